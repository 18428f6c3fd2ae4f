/*
 * At creation, sets up ToolNative and AliOSSApi, registers a call-state listener and starts the
 * permission request. Each lifecycle callback, the new intent and the activity result go to
 * ToolNative after the superclass call. PermissionHelper asks for the three permissions in
 * getPermissions under code 1000, and only results it does not claim go on to ToolNative. A denial
 * passes the same list to the SDK's permission flow.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenLemonPermissionUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity.
 */
public class AppActivity extends Cocos2dxActivity implements PermissionInterface {
    /** Not the SDK's code (TalsaRenLemonPermissionUtils.REQUEST_CODE_ASK_CALL_PHONE), so results can be told apart. */
    private static final int PERMISSIONS_REQUEST_CODE = 1000;
    /**
     * Created in onCreate before any permission result can arrive; onRequestPermissionsResult uses
     * it without a null check.
     */
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolNative is set up before the permission request, because results of that request can
        // be forwarded to it.
        ToolNative.init(this);
        AliOSSApi.init(this);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
    }

    @Override
    public int getPermissionsRequestCode() {
        return PERMISSIONS_REQUEST_CODE;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // Everything is granted: the game goes on.
    }

    /**
     * A denial hands over to the SDK's flow: its rationale dialog, a new request, or the settings
     * dialog for a permanent denial.
     */
    @Override
    public void requestPermissionsFail() {
        // The SDK gets the same three permissions from getPermissions(); its result code and data
        // are only logged.
        TalsaRenLemonPermissionUtils.TalsaRenLemonpermissionutils(this, getPermissions(), new TalsaRen.IPermissionUtilsListener() {
            @Override
            public void onComplete(int code, String data) {
                Log.i("AppActivity", "permissions: " + code + " " + data);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the helper does not claim a result, such as one with a request code other than
        // 1000, the result goes on to ToolNative.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            ToolNative.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        // Each lifecycle method calls super first and then tells ToolNative, so the native side
        // hears of a state only after the activity has entered it.
        super.onStart();
        ToolNative.onActivityStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ToolNative.onActivityRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolNative.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToolNative.onActivityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToolNative.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToolNative.onActivityDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToolNative.onActivityNewIntent(intent);
    }

    /** The proxy asks before leaving, so the activity does not finish here. */
    @Override
    public void onBackPressed() {
        ToolNative.onActivityBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToolNative.onActivityResult(requestCode, resultCode, data);
    }
}
