// Part of the stand-in server (StandInServer): registration, binding, deletion and the Facebook and Google sign-in pages.
package standin;

import com.sun.net.httpserver.HttpServer;

class AccountService {

    static void register(HttpServer server) {
    }
}
