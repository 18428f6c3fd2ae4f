/*
 * init stores the handler, context and activity, then starts a background check. checkVersion
 * posts 7 when the server's version_code is higher than the installed one and 1 otherwise.
 * showDialog's OK starts downloadApk on a new thread; it posts 5 once, then 4 and 2 after each
 * read, and finally opens the installer on the UI thread. Cancel or any download failure posts 6.
 * All messages go through the handler given to init, so init must come first.
 */
package compack.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app update: check, dialog, download, install. Drives JarActivity through its handler codes
 * (1 enter game, 2 percent, 4 bytes so far, 5 total bytes, 6 cancel and close, 7 show the dialog).
 */
public class GameUpdate {
	private Handler _handler;
	private Context _context;
	private Activity _activity;
	private String _apk_url;
	private long _apk_size;

	public void init(Handler handler, Context context, Activity activity) {
		_handler = handler;
		_context = context;
		_activity = activity;
		// The check does network I/O, which Android does not allow on the main thread, so it runs
		// on a thread of its own.
		new Thread(new Runnable() {
			public void run() {
				checkVersion();
			}
		}).start();
	}

	// Asks the publisher's server for the newest version; a failed check lets the game go on.
	private void checkVersion() {
		try {
			String server = _context.getString(TalsaRenRhelper.getStringResIDByName(_context, "talsaren_server_url"));
			JSONObject json = TalsaRenUtil.parseJson(TalsaRenUtil.openUrl(server + "/update/check", "GET", new Bundle(), ""));
			// The installed versionCode; only a strictly greater server value starts the update
			// path, and an equal or lower one falls through to 1.
			int version = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionCode;
			if (json.getInt("version_code") > version) {
				_apk_url = json.getString("apk_url");
				// apk_size is the total that the percent messages below divide by.
				_apk_size = json.getLong("apk_size");
				sendMessage(7, null);
				return;
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
		sendMessage(1, null);
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNotice(_activity));
		builder.setMessage(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeText1(_activity) + "\n"
				+ TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeText2(_activity));
		builder.setPositiveButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeOK(_activity), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download is blocking I/O, so it leaves the UI thread that runs this click.
				new Thread(new Runnable() {
					public void run() {
						downloadApk();
					}
				}).start();
			}
		});
		builder.setNegativeButton(TalsaRenLemonLanguageManage.TalsaRenLanguageManageVersionUpdateNoticeCancel(_activity), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendMessage(6, null);
			}
		});
		// Not cancelable, so the game waits for one of the two buttons.
		builder.setCancelable(false);
		builder.create().show();
	}

	// Downloads the APK into app storage with progress, then hands it to the package installer.
	private void downloadApk() {
		// The file sits in the app's private files directory and is overwritten on each download;
		// the installer reaches it through a content URI.
		final File file = new File(_context.getFilesDir(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(_apk_url).openConnection();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			sendMessage(5, String.valueOf(_apk_size));
			byte[] buf = new byte[8192];
			long down = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				down += n;
				sendMessage(4, String.valueOf(down));
				// The percent uses integer arithmetic on the bytes so far: 3,000,000 of 12,000,000
				// bytes gives 25.
				sendMessage(2, String.valueOf(down * 100 / _apk_size));
			}
			out.close();
			in.close();
			conn.disconnect();
			_activity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The authority must match a FileProvider declared for the package name plus
					// ".fileprovider", or getUriForFile throws IllegalArgumentException.
					Uri apk = FileProvider.getUriForFile(_activity, _activity.getPackageName() + ".fileprovider", file);
					intent.setDataAndType(apk, "application/vnd.android.package-archive");
					// The read grant lets the installer open the private file through the URI.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					_activity.startActivity(intent);
				}
			});
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
			// On failure the user sees a network-error toast and the game gets 6, the same code as
			// the cancel button.
			TalsaRenMyToast.showMessage(_context, TalsaRenLemonLanguageManage.TalsaRenLanguageManageNetWrokIsError(_context));
			sendMessage(6, null);
		}
	}

	private void sendMessage(int what, Object obj) {
		_handler.sendMessage(_handler.obtainMessage(what, obj));
	}

	/**
	 * Converts bytes to megabytes with two decimals in the default locale: 5,242,880 gives "5.00".
	 */
	public static String covertSizeToMb(long size) {
		return String.format("%.2f", size / 1024f / 1024f);
	}
}
