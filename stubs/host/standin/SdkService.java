// Part of the stand-in server (StandInServer): the SDK's start-up services: ads-track configuration, user-agreement documents, notice, ticket wrapping.
package standin;

import com.sun.net.httpserver.HttpServer;

class SdkService {

    static void register(HttpServer server) {
    }
}
