package com.quavoto.notice;

import android.content.Context;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Request listener that hands the answer on with a state object; transport errors are logged.
 */
public abstract class BaseRequestListener implements TalsaRen.IRequestWithoutTicketListener {
	private static final String TAG = "BaseRequestListener";
	protected Context context;

	public BaseRequestListener(Context context) {
		this.context = context;
	}

	public abstract void onComplete(String response, Object state);

	@Override
	public void onComplete(String response) {
		onComplete(response, context);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		TalsaRenLogUtil.i(TAG, "MalformedURLException:" + e.getMessage());
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		TalsaRenLogUtil.i(TAG, "FileNotFoundException:" + e.getMessage());
	}

	@Override
	public void onIOException(IOException e) {
		TalsaRenLogUtil.i(TAG, "IOException:" + e.getMessage());
	}
}
