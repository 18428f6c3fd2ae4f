package com.talsaren.android.personcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * A dialog with a web view on the given address. The back key (the dialog is cancelable) or the
 * close image in the corner closes it.
 */
public class TalsaRenWebview extends Dialog {

	@SuppressLint("SetJavaScriptEnabled")
	public TalsaRenWebview(Activity context, TalsaRen.IPersonCenterListener listener, String url) {
		super(context, TalsaRenRhelper.getStyleableResIDByName(context, "Translucent_NoTitle"));
		FrameLayout layout = new FrameLayout(context);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this web view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView close = new ImageView(context);
		close.setImageResource(TalsaRenRhelper.getDrawableResIDByName(context, "icon_close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}
}
