/*
 * Walks the update check started by ToolNative.download_NewVersion through each outcome, with
 * UpdateService setting the newest version, the package bytes and whether the server fails.
 * startUpdate catches the intent for JarActivity and builds that activity from it, awaitDialog
 * checks the Korean update dialog, and the codes UpdateInstance passes to the callback are
 * collected in order. When nothing is newer or the check fails, the game goes on. When a newer
 * version is offered, accepting downloads it and opens the installer, while cancelling closes the
 * game and kills the process.
 */
package compack.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.libupdate.JarActivity;
import com.example.libupdate.UpdateInstance;
import com.talsaren.android.R;
import com.talsaren.android.TalsaRen;

import org.cocos2dx.cpp.ToolNative;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdkproxy.GameSplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.StandInServer;
import standin.UpdateService;
import testsupport.Accounts;
import testsupport.Await;

/** The update from ToolNative.download_NewVersion, each path; results through UpdateInstance. */
@RunWith(RobolectricTestRunner.class)
public class GameUpdateTest {
    private final List<String> results = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Version 1 and an empty package are the defaults: nothing newer and nothing to download.
        UpdateService.newestVersion = 1;
        UpdateService.apk = new byte[0];
        UpdateService.down = false;
        TalsaRen.LANG = "ko-kr";
        // GameSplashActivity registers its callback through the bridge; here the test listens.
        UpdateInstance.setCallback((project, code) -> results.add(code));
        // The Cocos2dxActivity is the activity the bridge starts JarActivity from, read back
        // through its shadow.
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    private JarActivity startUpdate() {
        ToolNative.download_NewVersion();
        // Robolectric only records the start request, so the test builds JarActivity from the
        // recorded intent itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(JarActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(JarActivity.class, intent).setup().get();
    }

    private AlertDialog awaitDialog(JarActivity jar) throws Exception {
        Await.until("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(jar.getString(R.string.ko_kr_com_talsaren_version_update_notice),
                shadowOf(dialog).getTitle().toString());
        // The message is the two update texts joined by a newline.
        assertEquals(jar.getString(R.string.ko_kr_com_talsaren_version_update_text1) + "\n"
                + jar.getString(R.string.ko_kr_com_talsaren_version_update_text2), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void nothingNewerEntersTheGame() throws Exception {
        JarActivity jar = startUpdate();
        Await.until("entergame", () -> results.contains("entergame"));
        assertTrue(jar.isFinishing());
    }

    @Test
    public void newerAcceptedDownloadsWithProgressAndAsksTheInstaller() throws Exception {
        // 300000 bytes from a fixed seed, so the saved file can be compared byte for byte.
        byte[] apk = new byte[300000];
        new Random(8).nextBytes(apk);
        UpdateService.apk = apk;
        UpdateService.newestVersion = 2;
        JarActivity jar = startUpdate();
        awaitDialog(jar).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] installer = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        Await.until("installer", () -> (installer[0] = shadowOf(jar).getNextStartedActivity()) != null);

        File file = new File(jar.getFilesDir(), "update.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        // The installer reads the file through the app's provider, as another app must.
        assertEquals("content://com.talsaren.android.fileprovider/update/update.apk", installer[0].getData().toString());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // 300000 bytes is 300000 / 1048576 ≈ 0.286 MB, shown to two places as 0.29 for both done
        // and total; progress reaches 100 and the callback hears nothing.
        assertEquals("安装包更新中(0.29MB/0.29MB)", ((TextView) jar.findViewById(R.id.textView)).getText().toString());
        assertEquals(100, ((ProgressBar) jar.findViewById(R.id.progressBar)).getProgress());
        assertTrue(results.isEmpty());
    }

    @Test
    public void newerCancelledClosesTheGame() throws Exception {
        // Builds the splash first so that its own callback is registered and handles the cancel.
        Robolectric.buildActivity(GameSplashActivity.class).setup(); // the splash's callback hears the update
        game = Accounts.start();
        UpdateService.newestVersion = 2;
        JarActivity jar = startUpdate();
        awaitDialog(jar).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.until("the game closed", () -> game.isFinishing());
        assertTrue(jar.isFinishing());
        // Cancelling finishes the game activity and JarActivity and kills the process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aFailedCheckLetsTheGameGoOn() throws Exception {
        // With the server failing, the check fails and the game goes on as when nothing is newer.
        UpdateService.down = true;
        JarActivity jar = startUpdate();
        Await.until("entergame", () -> results.contains("entergame"));
        assertTrue(jar.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndCloses() throws Exception {
        UpdateService.newestVersion = 2;
        JarActivity jar = startUpdate();
        AlertDialog dialog = awaitDialog(jar);
        // Failing the server only after the dialog shows lets the check succeed and makes the
        // download fail.
        UpdateService.down = true;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until("canclegame", () -> results.contains("canclegame"));
        assertTrue(jar.isFinishing());
        // A failed download shows the network-error toast, reports canclegame and starts no
        // installer.
        assertEquals(jar.getString(R.string.ko_kr_network_is_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(jar).getNextStartedActivity());
    }
}
