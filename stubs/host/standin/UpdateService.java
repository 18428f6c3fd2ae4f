// Part of the stand-in server (StandInServer): the update check and the APK file.
package standin;

import com.sun.net.httpserver.HttpServer;

class UpdateService {

    static void register(HttpServer server) {
    }
}
