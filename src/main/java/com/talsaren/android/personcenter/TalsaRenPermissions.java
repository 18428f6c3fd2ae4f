/*
 * Builds a non-cancelable dialog from layout resources found by name. It shows a localized intro
 * text followed by one line per permission, and closes the dialog before passing the user's choice
 * to the listener.
 */
package com.talsaren.android.personcenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * The rationale dialog shown before permissions are asked again.
 */
public class TalsaRenPermissions {

	/**
	 * Lists the permissions (by their short names) and answers 0 on confirm, -1 on cancel.
	 */
	public static void talsaRenPermissions(Context context, String[] permissions, final TalsaRen.IPermissions listener) {
		final Dialog dialog = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
		dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_permissions"));
		// Not cancelable, so the back key cannot close it and only the two buttons give the
		// listener its answer.
		dialog.setCancelable(false);
		StringBuilder message = new StringBuilder(TalsaRenLemonLanguageManage.TalsaRenLanguageManagePermissions(context));
		for (String permission : permissions) {
			// Only the part after the last dot is shown, so android.permission.CAMERA becomes "-
			// CAMERA". A name with no dot is shown whole, because lastIndexOf gives -1 and
			// substring then starts at 0.
			message.append("\n- ").append(permission.substring(permission.lastIndexOf('.') + 1));
		}
		((TextView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "message"))).setText(message);
		Button confirm = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "com_talsaren_permissions_confirm"));
		Button cancel = (Button) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "btn_cancel"));
		confirm.setText(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageOK(context));
		cancel.setText(TalsaRenLemonLanguageManage.TalsaRenLanguageManageClosePageCancel(context));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onComplete(0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onComplete(-1);
			}
		});
		dialog.show();
	}
}
