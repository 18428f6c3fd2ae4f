/*
 * Shows a single image overlay in a window added directly through the WindowManager, and removes
 * it again. Both show and dismiss post their work to a main-thread Handler and take the same lock,
 * so they run one at a time in the order they were posted. The container and image views persist
 * in instance fields between calls: dismiss clears them, and the next show builds new ones. The
 * position and size come from dimension resources looked up by name.
 */
package com.quavoto.GradeSign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenGradeSign {
	private static String TAG = "TalsaRenGradeSign";
	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static TalsaRenGradeSign instance = new TalsaRenGradeSign();
	private WindowManager windowManager;
	/**
	 * A single params object is reused; each show overwrites the same fields before adding the
	 * window.
	 */
	private WindowManager.LayoutParams windowManagerParams = 
		      new WindowManager.LayoutParams();
	/**
	 * Bound to the main looper, so window work runs on the UI thread whatever thread calls show or
	 * dismiss.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by both posted runnables so the view fields are never changed by two of them at once.
	 */
	private static Object synObj = new Object();
	LinearLayout view;
	View mHandleView;
	private TalsaRenGradeSign() {
		
	}
	public static TalsaRenGradeSign getInstance() { return instance; }
	
	@SuppressLint("ResourceAsColor")  
	public void LMGradeSignShow(final Context context) {
		handler.post(new Runnable() {
			
			@Override public void run() {
				synchronized (synObj) {
					// Each show stores the WindowManager of its own context, and dismiss removes
					// the view through whichever one the last show stored.
					windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		            
		            windowManagerParams.format=PixelFormat.RGBA_8888;  
		            // Not focusable and not touch-modal, so touches outside the overlay and key
		            // input still go to the windows behind it.
		            windowManagerParams.flags=WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
		            		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  
		                    
		            windowManagerParams.gravity=Gravity.LEFT|Gravity.TOP;
		            windowManagerParams.width=WindowManager.LayoutParams.WRAP_CONTENT;   
		            windowManagerParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		            
		            if (view == null) {
		            	view = new LinearLayout(context);
					}
		            // The same params serve the container and the image; getDimension returns
		            // pixels as a float and the cast truncates, so 12.75 becomes 12.
		            LinearLayout.LayoutParams mPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					mPara.gravity = Gravity.CENTER_VERTICAL;
					mPara.leftMargin = (int) context.getResources().getDimension(TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_gradesign_x"));
					mPara.topMargin = (int) context.getResources().getDimension(TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_gradesign_y"));
					mPara.width = (int)context.getResources().getDimension(TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_gradesign_width"));
					mPara.height = (int)context.getResources().getDimension(TalsaRenRhelper.getDimenResIDByName(context, "com_talsaren_gradesign_height"));
					view.setLayoutParams(mPara);
					view.setOrientation(LinearLayout.HORIZONTAL);

		            if (mHandleView == null) {  
		                mHandleView = new ImageView(context);
		            }
		            mHandleView.setLayoutParams(mPara);
		            ((ImageView)mHandleView).setImageResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_ko_kr_gradesign"));
		            view.addView(mHandleView);


		            // The context must be an Activity, and the view is only attached while that
		            // Activity is not finishing. Otherwise the views are dropped, so a later dismiss
		            // has nothing to remove and a later show builds fresh ones.
		            if(context != null && !((Activity)context).isFinishing()){
						windowManager.addView(view, windowManagerParams);
					}else{
						mHandleView = null;
						view = null;
					}
				}
			}
		});
	}
	public void LMGradeSignDismiss(final Context context) {
		handler.post(new Runnable() {
			
			@Override public void run() {
				synchronized (synObj) {
					// With view null (never shown, or dropped because the Activity was finishing),
					// dismiss does nothing, so repeated calls are harmless.
					if (view != null) {
						Log.i(TAG, "removeWindowView");
						windowManager.removeView(view);
						mHandleView = null;
						view = null;
					}
				}
				
			}
		});
	}
}
