/*
 * Runs the game's start-up once under Robolectric with native graphics and reports what it shows.
 * StandInServer.start and Accounts.pointSignInAtStandIn run first. Then the splash activity is
 * built, the main looper is advanced, and the activity the splash started is built from its
 * intent. Any permission request is granted. The test then waits until a dialog shows or the game
 * has received onSDKInitFinish, prints the recorded calls and any dialog's texts, and draws the
 * dialog's window, or else the game's, into the PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.sdkproxy.GameSplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.GameCalls;
import standin.StandInServer;
import testsupport.Accounts;
import testsupport.Await;

/**
 * The start (mvn -q test -Dtest=GameStart; the default test run skips it by its name): the game as a
 * player starts it, hosted by Robolectric, the publisher served by the stand-in server. Prints what the
 * game receives and what is on screen, and saves the screen as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Accounts.pointSignInAtStandIn();

        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        System.out.println("[start] on screen: " + splash.getClass().getSimpleName());
        // Advances the paused main looper by 1500 ms of virtual time so that delayed work the
        // splash posted can run; getNextStartedActivity returns null if nothing was started by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();

        // The system's permission dialog: the player allows what the game asks.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // Robolectric records the request instead of showing the system dialog, so the grant is
        // done by hand: the permissions are granted on the application, then the activity's
        // callback gets a result array of the same length with every entry PERMISSION_GRANTED.
        // When nothing was asked, asked is null and this is skipped.
        if (asked != null) {
            System.out.println("[system] permissions asked: " + Arrays.toString(asked.requestedPermissions) + ", allowed");
            shadowOf(game.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        // A first start shows the user agreement; a later one reaches onSDKInitFinish.
        Await.until("the user agreement or onSDKInitFinish", () -> shownDialog() != null
                || !GameCalls.named("onSDKInitFinish").isEmpty());

        // GameCalls.all lists every call recorded for the game so far, whichever way the wait
        // above ended.
        System.out.println("[start] the game received: " + GameCalls.all());
        System.out.println("[start] on screen: " + game.getClass().getSimpleName());
        // When a dialog is showing, its window is drawn instead of the game's, since it lies on
        // top; otherwise the game's decor view is used.
        Dialog dialog = shownDialog();
        View screen = game.getWindow().getDecorView();
        if (dialog != null) {
            System.out.println("[start] dialog: " + dialog.getClass().getSimpleName());
            screen = dialog.getWindow().getDecorView();
            printTexts(screen);
        }
        File png = new File("target/screens/start.png");
        png.getParentFile().mkdirs();
        // The bitmap takes the view's laid-out size, and Bitmap.createBitmap throws on a zero
        // width or height, so the view must already be laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved: " + png.getAbsolutePath());
    }

    /**
     * Only the latest dialog Robolectric saw is checked; an older dialog still showing beneath a
     * dismissed newer one is not found.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Walks the tree depth-first and prints every visible TextView with non-empty text; an
     * invisible or gone view is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[start]   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
