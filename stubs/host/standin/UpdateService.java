// Part of the stand-in server (StandInServer): stands in for the publisher's update service, the
// update check (the newest version code, the APK's address and size) and the APK file.
package standin;

import com.sun.net.httpserver.HttpServer;

public class UpdateService {
    /** The newest version code; 1 is the manifest's versionCode, so by default nothing is newer. */
    public static int newestVersion = 1;
    /** The newest version's APK. */
    public static byte[] apk = new byte[0];
    /** While true the service is down and answers 503. */
    public static boolean down;

    static void register(HttpServer server) {
        server.createContext("/update/check", ex -> {
            if (down) {
                StandInServer.send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            StandInServer.sendJson(ex, "{\"version_code\":" + newestVersion + ",\"apk_url\":\""
                    + StandInServer.BASE + "/update/app.apk\",\"apk_size\":" + apk.length + "}");
        });
        server.createContext("/update/app.apk", ex -> {
            if (down) {
                StandInServer.send(ex, 503, "text/plain", new byte[0]);
                return;
            }
            StandInServer.send(ex, 200, "application/vnd.android.package-archive", apk);
        });
    }
}
