// Stand-in for the Naver Cafe (Glink) SDK, which is not served: keeps its settings and listeners and records what it is asked.
package com.naver.glink.android.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Glink {

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String filePath);
    }

    /** Every call, in order, as "name(args)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The listener set last; a test plays the widget's screenshot button through it. */
    public static OnWidgetScreenshotClickListener screenshotClickListener;

    private static int cafeId;

    private static void record(String call) {
        calls.add(call);
        System.out.println("Glink: " + call);
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.cafeId = cafeId;
        record("init(" + clientId + "," + clientSecret + "," + cafeId + ")");
    }

    public static void syncGameUserId(Activity activity, String userId) {
        record("syncGameUserId(" + userId + ")");
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        record("setUseVideoRecord(" + use + ")");
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
        record("setUseScreenshot(" + use + ")");
    }

    public static void startHome(Activity activity) {
        record("startHome(" + cafeId + ")");
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        screenshotClickListener = listener;
        record("setOnWidgetScreenshotClickListener");
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        record("setOnRecordFinishListener");
    }

    public static void startImageWrite(Activity activity, String imageUri) {
        record("startImageWrite(" + imageUri + ")");
    }

    public static void startVideoWrite(Activity activity, String videoPath) {
        record("startVideoWrite(" + videoPath + ")");
    }
}
