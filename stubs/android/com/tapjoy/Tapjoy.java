// Stand-in for the Tapjoy SDK, which is not served: keeps its state and records what it is asked.
package com.tapjoy;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tapjoy {

    /** Every call, in order, as "name(args)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The placements handed out, by name (the last one for each name). */
    public static final Map<String, TJPlacement> placements = new LinkedHashMap<String, TJPlacement>();

    private static boolean pushNotificationDisabled;

    static void record(String call) {
        calls.add(call);
        System.out.println("Tapjoy: " + call);
    }

    public static boolean isPushNotificationDisabled() {
        record("isPushNotificationDisabled() -> " + pushNotificationDisabled);
        return pushNotificationDisabled;
    }

    public static void setPushNotificationDisabled(boolean disabled) {
        pushNotificationDisabled = disabled;
        record("setPushNotificationDisabled(" + disabled + ")");
    }

    public static void trackEvent(String name) {
        record("trackEvent(" + name + ")");
    }

    public static void onActivityStart(Activity activity) {
        record("onActivityStart(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onActivityStop(Activity activity) {
        record("onActivityStop(" + activity.getClass().getSimpleName() + ")");
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        TJPlacement placement = new TJPlacement(name, listener);
        synchronized (placements) {
            placements.put(name, placement);
        }
        record("getPlacement(" + name + ")");
        return placement;
    }

    public static void setUserID(String id) {
        record("setUserID(" + id + ")");
    }

    public static void trackPurchase(String productId, String currencyCode, double price, String campaignId) {
        record("trackPurchase(" + productId + "," + currencyCode + "," + price + "," + campaignId + ")");
    }
}
