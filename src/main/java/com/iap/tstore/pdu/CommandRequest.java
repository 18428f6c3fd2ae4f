/*
 * Builds the request that a Converter turns into JSON: a method name plus a Parameter holding
 * appid, an optional action and a list of product ids. Through GsonConverter the field names
 * themselves become the JSON keys.
 */
package com.iap.tstore.pdu;

import java.util.ArrayList;
import java.util.List;

public class CommandRequest {
    public final String method;
    public final Parameter param;

    private CommandRequest(String method, Parameter param) {
        this.method = method;
        this.param = param;
    }

    public static CommandRequest makeRequest(String method, Parameter param) {
        return new CommandRequest(method, param);
    }

    public static class Parameter {
        /**
         * This list is never null. It is empty when no ids or a null array is given, and it keeps
         * duplicates in the order they were passed.
         */
        public final List<String> product_id = new ArrayList<>();
        public final String appid;
        public final String action;


        private Parameter(String appid, String action, String... product_ids) {
            this.appid = appid;
            this.action = action;
            if (product_ids != null) {
                for (String id: product_ids) {
                    product_id.add(id);
                }
            }
        }
        /**
         * Here action stays null, and Gson leaves null fields out of the JSON by default.
         */
        private Parameter(String appid, String... product_ids) {
            this.appid = appid;
            this.action = null;
            if (product_ids != null) {
                for (String id: product_ids) {
                    product_id.add(id);
                }
            }
        }


        public static Parameter makeParam(String appid, String... product_ids) {
            return new Parameter(appid, product_ids);
        }

        /**
         * The product ids must be given as an explicit array here. For example, makeParam("a",
         * "b", "c") picks the varargs overload above, giving a null action and ids [b, c].
         */
        public static Parameter makeParam(String appid, String action, String[] product_ids) {
            return new Parameter(appid, action, product_ids);
        }

    }

}
