/*
 * Asks the user for a set of Android runtime permissions and reports the outcome to a listener.
 * TalsaRenLemonpermissionutils stores the listener and the set in static fields, then either
 * requests the set or reports 0 at once and records agreement through
 * TalsaRenPermissionSharedPreferences. The host activity must pass its permission result to
 * onRequestPermissionss, which counts denials with CheckPermissions. On a permanent denial it
 * shows a full-screen dialog offering settings or quitting; otherwise it asks
 * TalsaRen.Permissionsr and, on 0, re-requests the denied entries, so results come back through
 * the same path. All state is static and shared by every call.
 */
package com.talsaren.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talsaren.android.utils.TalsaRenRhelper;

import java.util.Arrays;

public class TalsaRenLemonPermissionUtils {
    /**
     * Every request here uses this code, and onRequestPermissionss ignores results with any other
     * code.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Replaced by each call of TalsaRenLemonpermissionutils; CheckPermissions calls it, so that
     * method must have run before a result is forwarded.
     */
    static TalsaRen.IPermissionUtilsListener callbackListeners;
    public static int                         checkResult;
    /**
     * The last set asked for; the dialog icons and the TalsaRen.Permissionsr call read it even
     * after only part of it was re-requested.
     */
    public static String[] requestedPermissions;
    public static String                      checkedPermission;
    public static boolean misRequirePermission;
    /**
     * Kept across calls so a later permanent denial can reuse the same dialog.
     */
    public static Dialog rootView;


    /**
     * On API 23 and up the context is cast to Activity, so it must be one.
     */
    public static void TalsaRenLemonpermissionutils(Context context, String[] str, TalsaRen.IPermissionUtilsListener listener){
        callbackListeners = listener;
        Log.i("aaaa", "aaaaaa" + str);
        requestedPermissions = str;

        // After the loop, checkedPermission holds the first entry of str that is not granted, or the
        // last entry when all are granted. An empty str leaves checkedPermission as the previous call
        // set it.
        for (String item : str) {
            Log.i("aaaa", "aaaaaa" + item);
            checkedPermission = item;
            if (ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        // So the whole set is requested when any entry is not granted. If all are granted, the
        // listener gets 0 at once.
        checkResult = ContextCompat.checkSelfPermission(context, checkedPermission);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                // The answer reaches the activity's onRequestPermissionsResult with code 123,
                // which must forward it to onRequestPermissionss.
                ActivityCompat.requestPermissions((Activity) context, str,
                        REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callbackListeners.onComplete(0, "同意权限");

                TalsaRenPermissionSharedPreferences.TalsaRenPermissionSetBool(context, true);
                return;
            }
        }else {
            // Below API 23 permissions are granted at install, so success is reported without
            // asking.
            callbackListeners.onComplete(0, "同意权限");

            TalsaRenPermissionSharedPreferences.TalsaRenPermissionSetBool(context, true);

        }
    }
    public static void onRequestPermissionss(int requestCode, String permissions[], int[] grantResults,Context context) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                // When nothing was denied, CheckPermissions has already reported success, and the
                // block below is skipped.
                final int checkPermissionsNum = CheckPermissions(permissions, grantResults,context);
                if (checkPermissionsNum > 0) {
                    boolean neverAskAgain = false;
                    // i indexes grantResults in step with permissions; j fills needPermissions
                    // with the denied entries in order.
                    int i = 0,j=0;
                    final String[] needPermissions = new String[checkPermissionsNum];
                    // Stops at the first denial whose rationale is not to be shown, so
                    // needPermissions may end partly filled. Example: permissions [A, B, C],
                    // results [granted, denied, denied], rationale true for B and false for C:
                    // count 2, needPermissions [B, C], neverAskAgain true.
                    for (String permission : permissions) {

                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            needPermissions[j] = permission;
                            j++;
                            // After a denial, false here means the system will not show the prompt
                            // for this permission again.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                                neverAskAgain = true;
                                break;
                            }

                        }
                        i++;

                    }
                    if (neverAskAgain) {
                        // The dialog is reused for later denials while they come from the same context;
                        // another context (a new or recreated activity) gets a new one.
                        if (rootView == null || ((ContextWrapper) rootView.getContext()).getBaseContext() != context) {
                            // The style is looked up by name at runtime rather than through R.
                            rootView = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
                        }
                        // Back and outside taps do nothing, so the user must pick one of the two
                        // buttons.
                        rootView.setCancelable(false); // 设置点击屏幕Dialog不消失

                        rootView.show();

                        Window window = rootView.getWindow();

                        window.getDecorView().setPadding(0,0,0,0);
                        window.setGravity( Gravity.CENTER);

                        /**设置contentView*/
                        window.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_permi"));
                        WindowManager.LayoutParams lp = window.getAttributes();

                        // The dialog fills the screen both ways.
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);

                        // imageview opens the app settings; imageview_out ends the process.
                        ImageView imageview_close = (ImageView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "imageview"));
                        ImageView imageview_close_view = (ImageView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "imageview_out"));
                        ImageView microphone_view = (ImageView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "microphone"));
                        ImageView folder_view = (ImageView) rootView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "folder"));
                        // Icons are shown only for permissions in requestedPermissions, the last requested set.
                        if( !Arrays.asList(requestedPermissions).contains(Manifest.permission.RECORD_AUDIO)){
                            microphone_view.setVisibility(View.GONE);
                        }
                        if( !Arrays.asList(requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            folder_view.setVisibility(View.GONE);
                        }
                        imageview_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rootView.dismiss();
                                startAppSettings(context);

                            }
                        });
                        imageview_close_view.setOnClickListener(new View.OnClickListener(){
                            public void onClick(View view){
                                rootView.dismiss();
                                // Kills the process and then exits the VM with status 1.
                                Process.killProcess(Process.myPid());
                                System.exit(1);
                            }
                        });

                    }else{
                        // Only a ret of 0 re-requests the denied entries; other values end the
                        // flow here without calling the listener.
                        TalsaRen.Permissionsr(context, requestedPermissions, new TalsaRen.IPermissions() {
                            @Override
                            public void onComplete(int ret) {
                                if(ret == 0){
                                    // Only the denied entries are asked for again, and their
                                    // answer returns to onRequestPermissionss, so the cycle
                                    // repeats until none are denied or one is permanently denied.
                                    ConfirmPermission(needPermissions,context);

                                }

                            }
                        });
                    }

                }
                break;
            default:
                break;
        }
    }
    /**
     * Re-requests with the same code so the answer is handled by onRequestPermissionss.
     */
    public static void ConfirmPermission( String[] permissions, Context context) {
        ActivityCompat.requestPermissions((Activity) context, permissions,
                REQUEST_CODE_ASK_CALL_PHONE);
    }
    /**
     * An empty grantResults, as when the request is interrupted, counts zero denials and is
     * reported as success.
     */
    private static int CheckPermissions( String[] permissions, int[] grantResults,Context context) {
        int requestPermissionsNum = 0;
        for (int grantResultIndex = 0; grantResultIndex < grantResults.length; grantResultIndex++) {
            if (grantResults[grantResultIndex] != PackageManager.PERMISSION_GRANTED) {
                requestPermissionsNum++;

            }
        }
        if(requestPermissionsNum == 0) {
            TalsaRenPermissionSharedPreferences.TalsaRenPermissionSetBool(context, true);
            callbackListeners.onComplete(0, "成功");
        }
        return requestPermissionsNum;
    }
    /**
     * Builds a message dialog whose one button opens the app settings; touches outside it do not
     * close it.
     */
    private static void showPermissionsAlert( Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("죄송합니다. 권한에 동의하셔야 정상적으로 게임을 플레이 할 수 있습니다.")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startAppSettings( context);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 启动应用的设置
     */

    private static void startAppSettings( Context context) {
        // Set to true before leaving for the settings screen; this class never clears it.
        misRequirePermission = true;
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page in the system settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }



}
