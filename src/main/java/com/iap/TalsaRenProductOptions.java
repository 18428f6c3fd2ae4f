package com.iap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.dialog.TalsaRenProgressDialogUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A store's product list from the server, shown in com_talsaren_options for the user to pick one.
 * The progress dialog stops while the list is shown and starts again with the chosen product.
 */
public class TalsaRenProductOptions {
	private static String TAG = "TalsaRenProductOptions";

	public interface IProductListener {
		/** list is the server's data (products, the store's app id), product the row picked. */
		void onChosen(JSONObject list, JSONObject product);

		void onFailed(String message);
	}

	public static void choose(final Context context, String url, String serverId, final IProductListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("product_id", TalsaRen.GAME_ID);
		bundle.putString("server_id", serverId);
		TalsaRen.asyncRequestWithoutTicket(url, bundle, "GET", new TalsaRen.IRequestWithoutTicketListener() {
			@Override
			public void onComplete(String response) {
				TalsaRenLogUtil.i(TAG, response);
				TalsaRenResponse resp = new TalsaRenResponse(response);
				try {
					final JSONObject list = new JSONObject(resp.getData());
					final JSONArray products = list.getJSONArray("products");
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							show(context, list, products, listener);
						}
					});
				} catch (Exception e) {
					// A code other than 0 leaves the data empty, which does not parse either.
					failed(context, listener);
				}
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				failed(context, listener);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				failed(context, listener);
			}

			@Override
			public void onIOException(IOException e) {
				failed(context, listener);
			}
		});
	}

	private static void failed(Context context, IProductListener listener) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		String message = TalsaRenLemonLanguageManage.TalsaRenLanguageManageGetProductFail(context);
		TalsaRenMyToast.showMessage(context, message);
		listener.onFailed(message);
	}

	private static void show(final Context context, final JSONObject list, final JSONArray products,
			final IProductListener listener) {
		TalsaRenProgressDialogUtil.getInstance().stopProgressDialog();
		final Dialog dialog = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "my_dialog"));
		dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_options"));
		TextView title = (TextView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "text_title"));
		title.setText(TalsaRen.gamename);
		ListView listView = (ListView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "list"));
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return products.length();
			}

			@Override
			public Object getItem(int position) {
				return products.optJSONObject(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_options_item"), parent, false);
				}
				JSONObject product = products.optJSONObject(position);
				((TextView) convertView.findViewById(TalsaRenRhelper.getIdResIDByName(context, "item_text")))
						.setText(product.optString("name"));
				((TextView) convertView.findViewById(TalsaRenRhelper.getIdResIDByName(context,
						"com_talsaren_options_item_price"))).setText(product.optString("price") + " "
						+ product.optString("currency"));
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				TalsaRenProgressDialogUtil.getInstance().startProgressDialog(context);
				listener.onChosen(list, products.optJSONObject(position));
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				listener.onFailed("取消");
			}
		});
		dialog.show();
	}
}
