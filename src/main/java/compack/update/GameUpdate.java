package compack.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * The app update: check, dialog, download, install.
 */
public class GameUpdate {

	public void init(Handler handler, Context context, Activity activity) {
		// Written by issue 8 (update).
	}

	public void showDialog() {
		// Written by issue 8 (update).
	}

	public static String covertSizeToMb(long size) {
		// Written by issue 8 (update).
		return "";
	}
}
