/*
 * Shows an update screen for a GameUpdate and reacts to numbered messages on msg_handler. onCreate
 * finds the layout and views by name through MResource and hides them. It builds the handler with
 * msg_control before passing it to GameUpdate.init. Messages update progress and sizes, show the
 * update dialog, or report "entergame" or "canclegame" through UpdateInstance.fireResult. The
 * activity closes itself after message 1 or 6.
 */
package com.example.libupdate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import compack.update.GameUpdate;

public class JarActivity extends Activity {
	private Handler msg_handler;
	private ProgressBar download_ProgressBar;
	private TextView download_TextVeiw;
	private ImageView download_bk;
	private GameUpdate _update_pack;
	
	/**
	 * Downloaded and total bytes from messages 4 and 5; the total stays 0 until message 5 arrives.
	 */
	long _down_size;
	long _total_size;
	
	void EnterGame() {
		UpdateInstance.fireResult("project10", "entergame");
	}
	
	/**
	 * Must run before GameUpdate.init in onCreate, which receives msg_handler. For messages 2, 4
	 * and 5, obj holds a number as text, which is parsed here.
	 */
	public void msg_control() {
		msg_handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result;
				int iProgress;
				
				switch (msg.what) {
				case 1 :
					EnterGame();
					finish();
					break;
				case 2 :
					result = msg.obj.toString();
					// For example "42" sets the bar to 42, and the bar is made visible on its
					// first update.
					iProgress = Integer.parseInt(result);
					download_ProgressBar.setProgress(iProgress);
					download_ProgressBar.setVisibility(View.VISIBLE);
					break;
				case 3 :
					UpdateInstance.fireResult("project10", "canclegame");
					break;
				case 4 :
					result = msg.obj.toString();
					_down_size = Long.parseLong(result);
					updateDwonloadText();
					break;
				case 5 :
					result = msg.obj.toString();
					// Only stores the total; the label refreshes on the next message 4.
					_total_size = Long.parseLong(result);
					break;
				case 6 :
					UpdateInstance.fireResult("project10", "canclegame");
					finish();
					break;
				case 7 :
					download_bk.setVisibility(View.VISIBLE);
					_update_pack.showDialog();
					break;
				}
			}
		};
	}
	
	/**
	 * Builds the label from the prefix, downloaded MB, "MB/", total MB and "MB)", converting both
	 * stored sizes with GameUpdate.covertSizeToMb.
	 */
	private void updateDwonloadText() {
		String msg = "安装包更新中(";
		msg += GameUpdate.covertSizeToMb(_down_size);
		msg += "MB/";
		msg += GameUpdate.covertSizeToMb(_total_size);
		msg += "MB)";
		download_TextVeiw.setText(msg);
		download_TextVeiw.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int resID;

		resID = MResource.getIdByName(this, "layout", "jar_layout");
		setContentView(resID);

		resID = MResource.getIdByName(this, "id", "imageView");
		download_bk = (ImageView) findViewById(resID);
		resID = MResource.getIdByName(this, "drawable", "loadingbk");
		download_bk.setImageResource(resID);
		download_bk.setVisibility(View.INVISIBLE);
		resID = MResource.getIdByName(this, "id", "progressBar");
		download_ProgressBar = (ProgressBar) findViewById(resID);
		resID = MResource.getIdByName(this, "id", "textView");
		download_TextVeiw = (TextView) findViewById(resID);
		download_TextVeiw.setVisibility(View.INVISIBLE);
		download_ProgressBar.setProgress(0);
		download_ProgressBar.setVisibility(View.INVISIBLE);
		msg_control();
		_update_pack = new GameUpdate();
		_update_pack.init(msg_handler, this, JarActivity.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu presses are consumed and go no further; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
