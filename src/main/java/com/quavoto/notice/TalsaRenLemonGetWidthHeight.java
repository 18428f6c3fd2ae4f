/*
 * Reads the screen size and density and writes them to the log. lemonGetWidth2 and lemonGetHeight2
 * read the context's resource display metrics, log the DPI, density and pixel size, log that size
 * converted to dp through px2dip, and return the raw pixel width or height. lemonGetWidthHeight1
 * and lemonGetWidthHeight3 read the Activity's default display instead and only log.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.talsaren.android.utils.TalsaRenLogUtil;

public class TalsaRenLemonGetWidthHeight {
	
	private static String TAG="TalsaRenLemonGetWidthHeight";
	/**
	 * The context must be an Activity; the size is only logged, not returned.
	 */
	public static void lemonGetWidthHeight1(Context context){
		Activity  activity = (Activity) context;
		int screenWidth = activity
				.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = activity
				.getWindowManager().getDefaultDisplay().getHeight();
		TalsaRenLogUtil.i(TAG + "  getDefaultDisplay", "screenWidth="
				+ screenWidth + "; screenHeight=" + screenHeight);
		
	}
	
	public static int lemonGetWidth2(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		// These metrics come from the context's resources rather than from a particular display.
		dm = context.getResources()
				.getDisplayMetrics();
		float density = dm.density; // density 是屏幕密度比例 logical density
		int densitydpi = dm.densityDpi; // densityDpi 是屏幕每英寸之间的像素点 dots per inch
		float xdpi = dm.xdpi; // X维度 每英寸之间的像素点
		float ydpi = dm.ydpi; // Y维度 每英寸之间的像素点
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "xdpi=" + xdpi + "; ydpi="
				+ ydpi);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "density=" + density + "; densityDPI="
				+ densitydpi);
		int screenWidthDip = dm.widthPixels; // 屏幕宽 像素
		int screenHeightDip = dm.heightPixels; // 屏幕高 像素
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "screenWidth=" + screenWidthDip
				+ "; screenHeight=" + screenHeightDip);
		
		// Logged only; e.g. 1080 pixels at density 3.0 logs Width=360.
		int Width=px2dip(context, screenWidthDip);
		int Height=px2dip(context, screenHeightDip);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "Width=" + Width
				+ "; Height=" + Height);
		
		// Returns pixels, not dp: widthPixels is returned as is.
		return screenWidthDip;
	}
	
	public static int lemonGetHeight2(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources()
				.getDisplayMetrics();
		float density = dm.density; // density 是屏幕密度比例 logical density
		int densitydpi = dm.densityDpi; // densityDpi 是屏幕每英寸之间的像素点 dots per inch
		float xdpi = dm.xdpi; // X维度 每英寸之间的像素点
		float ydpi = dm.ydpi; // Y维度 每英寸之间的像素点
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "xdpi=" + xdpi + "; ydpi="
				+ ydpi);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "density=" + density + "; densityDPI="
				+ densitydpi);
		int screenWidthDip = dm.widthPixels; // 屏幕宽 像素
		int screenHeightDip = dm.heightPixels; // 屏幕高 像素
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "screenWidth=" + screenWidthDip
				+ "; screenHeight=" + screenHeightDip);
		
		int Width=px2dip(context, screenWidthDip);
		int Height=px2dip(context, screenHeightDip);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(111)", "Width=" + Width
				+ "; Height=" + Height);
		
		// Likewise returns heightPixels in pixels; the dp values above are only logged.
		return screenHeightDip;
	}
    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */ 
    public static int px2dip(Context context, float pxValue) { 
         // Divides by the density scale and adds 0.5 before the int cast, so positive values round
         // to the nearest dp. For example, 1081 px at density 3.0 gives 360.33 + 0.5, truncated to
         // 360, while 1082 px gives 361.
         final float scale = context.getResources().getDisplayMetrics().density; 
         return (int) (pxValue / scale + 0.5f); 
    } 
	
	public static void lemonGetWidthHeight3(Context context){
		// getMetrics fills dm from the Activity's default display, so the context must be an
		// Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager()
				.getDefaultDisplay().getMetrics(dm);
		float density = dm.density; // density 是屏幕密度比例 logical density
		int densitydpi = dm.densityDpi; // densityDpi 是屏幕每英寸之间的像素点 dots per inch
		float xdpi = dm.xdpi; // X维度 每英寸之间的像素点
		float ydpi = dm.ydpi; // Y维度 每英寸之间的像素点
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(222)", "xdpi=" + xdpi + "; ydpi="
				+ ydpi);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(222)", "density=" + density + "; densityDPI="
				+ densitydpi);
		int screenWidthDip = dm.widthPixels; // 屏幕宽 像素
		int screenHeightDip = dm.heightPixels; // 屏幕高 像素
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(222)", "screenWidthDip=" + screenWidthDip
				+ "; screenHeightDip=" + screenHeightDip);
		
		// Multiplies the pixel count by density and adds 0.5 for rounding, so 1080 at density 3.0
		// logs 3240; these values are only logged.
		int screenWidth = (int) (dm.widthPixels * density + 0.5f);
		int screenHeight = (int) (dm.heightPixels * density + 0.5f);
		TalsaRenLogUtil.i(TAG  + "  DisplayMetrics(222)", "screenWidth=" + screenWidth
				+ "; screenHeight=" + screenHeight);
	}

}
