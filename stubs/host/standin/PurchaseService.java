// Part of the stand-in server (StandInServer): product lists, purchase verification and delivery for Google Play and One store.
package standin;

import com.sun.net.httpserver.HttpServer;

class PurchaseService {

    static void register(HttpServer server) {
    }
}
