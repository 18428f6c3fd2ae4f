/*
 * Supplies localized UI text by picking one of two literal resource names according to the global
 * TalsaRen.LANG value, read fresh on every call. TalsaRenRhelper.getStringResIDByName turns the
 * chosen name into a resource id. String methods then resolve that id with context.getString,
 * while Button methods pass the id straight to Button.setText. The only other state is the log
 * tag, so a change to LANG takes effect at the next call. When LANG matches neither branch, String
 * methods return an empty string and Button methods leave the button's text as it was.
 */
package com.quavoto.util;

import android.content.Context;
import android.widget.Button;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelper;

/**
 * Every lookup branches only on TalsaRen.LANG being exactly "ko-kr" or "us". The resource keys
 * use the prefixes "ko_kr_" and "us_" instead. Keys are plain strings, so the compiler does not
 * check them against the string resources. Each spelling must match the resource entry as it
 * stands. LANG must not be null, since equals is called on it.
 */
public class TalsaRenLemonLanguageManage {
	/**
	 * Non-final static, used only as the log tag in TalsaRenLanguageManageDownRescourse1.
	 */
	private static String TAG = "TalsaRenLemonLanguageManage";

	/*
	 * 此函数是对登陆页面上“提交”按钮进行语言改版的包装
	 */
	public static void TalsaRenLanguageManageSubmit(Context context, Button b){
		// The id goes to Button.setText(int), which resolves the text itself, so no getString call
		// is needed; the context serves only the name-to-id lookup.
		if(TalsaRen.LANG.equals("ko-kr")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_login_submit"));
		}else if(TalsaRen.LANG.equals("us")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_login_submit"));
		}
	}
	

	/*
	 * 此函数是对下载资源提示文字的语言取值
	 */
	public static String TalsaRenLanguageManageDownRescourse1(Context context){
		// Starts as the empty string, so an unhandled LANG returns "" rather than null and callers
		// can show the result without a null check.
		String downRescourse1="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Logged only in the Korean branch; the English branch fetches without logging.
			TalsaRenLogUtil.i(TAG, "开始取数据");
			// If the looked-up id has no string resource, getString throws
			// Resources.NotFoundException instead of falling back to the empty default, so the key
			// must match exactly.
			downRescourse1=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_downResourse"));
		}else if(TalsaRen.LANG.equals("us")){
			downRescourse1=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_downResourse"));
		}	
		return downRescourse1;
	}

	/*
	 * 此函数是对下载资源第二段提示文字的语言取值
	 */
	public static String TalsaRenLanguageManageDownRescourse2(Context context){
		// Second part of the download prompt, fetched separately from the first part, which uses
		// the same key stem without the trailing 2.
		String downRescourse2="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key is spelled downResourse2, matching the downResourse stem of the first part;
			// any other spelling names a different resource.
			downRescourse2=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_downResourse2"));
		}else if(TalsaRen.LANG.equals("us")){
			downRescourse2=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_downResourse2"));
		}	
		return downRescourse2;
	}
	
	/*
	 * 此函数是对网络是否异常提示
	 */
	public static String TalsaRenLanguageManageNetWrokIsError(Context context){
		String netWrokIsError="";
		// Example: with LANG "us" the first test fails and the second passes, so the text for
		// us_network_is_error is returned; with LANG "en" both fail and "" comes back.
		if(TalsaRen.LANG.equals("ko-kr")){
			netWrokIsError=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_network_is_error"));
		}else if(TalsaRen.LANG.equals("us")){
			netWrokIsError=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_network_is_error"));
		}	
		return netWrokIsError;
	}
	
	/*
	 * 此函数是对找回密码的提示
	 */
	public static String TalsaRenLanguageManageFindPwdEmailIsNotExist(Context context){
		String findPwdEmailIsNotExist="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Both the Korean and English entries must exist under these exact names, or the
			// matching branch throws at getString.
			findPwdEmailIsNotExist=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_forget_password_input_email_is_not_exist"));
		}else if(TalsaRen.LANG.equals("us")){
			findPwdEmailIsNotExist=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_forget_password_input_email_is_not_exist"));
		}	
		return findPwdEmailIsNotExist;
	}

	/*
	 * 此函数是对界面的 其它账号登陆 的语言取值
	 */
	public static String TalsaRenLanguageManageOtherAccountLogin(Context context){
		String otherAccountLogin="";
		if(TalsaRen.LANG.equals("ko-kr")){
			otherAccountLogin=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_name_other_account"));
		}else if(TalsaRen.LANG.equals("us")){
			otherAccountLogin=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_name_other_account"));
		}	
		return otherAccountLogin;
	}
	
	/*
	 * 此函数是对界面的 关闭页面 提示的语言取值
	 */
	public static String TalsaRenLanguageManageClosePage(Context context){
		// Same empty-string default as the other getters, so a dialog assembled from several of
		// them shows blank text in every slot for an unhandled LANG.
		String closePage="";
		if(TalsaRen.LANG.equals("ko-kr")){
			closePage=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_close_page"));
		}else if(TalsaRen.LANG.equals("us")){
			closePage=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_close_page"));
		}	
		return closePage;
	}

	/*
	 * 此函数是对权限说明文字的语言取值
	 */
	public static String TalsaRenLanguageManagePermissions(Context context){
		String permissions="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Returned as one plain string, so any line breaks or formatting in the permission
			// text must come from the resource itself.
			permissions=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_permissions"));
		}else if(TalsaRen.LANG.equals("us")){
			permissions=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_permissions"));
		}
		return permissions;
	}

	/*
	 * 此函数是对关闭页面的 确认 按钮的语言取值
	 */
	public static String TalsaRenLanguageManageClosePageOK(Context context){
		String closePageOK="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Confirm label for the close-page dialog, fetched separately from its message
			// (TalsaRenLanguageManageClosePage) and its cancel label.
			closePageOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_close_page_ok"));
		}else if(TalsaRen.LANG.equals("us")){
			closePageOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_close_page_ok"));
		}	
		return closePageOK;
	}

	/*
	 * 此函数是对关闭页面的 取消 按钮的语言取值
	 */
	public static String TalsaRenLanguageManageClosePageCancel(Context context){
		String closePageCancel="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key is spelled close_page_canel in both branches and must stay that way to match
			// the resource entry.
			closePageCancel=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_close_page_canel"));
		}else if(TalsaRen.LANG.equals("us")){
			closePageCancel=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_close_page_canel"));
		}	
		return closePageCancel;
	}

	/*
	 * 此函数是对界面的 获取商品失败 提示
	 */
	public static String TalsaRenLanguageManageGetProductFail(Context context){
		String getProductFail="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key carries a close_ prefix although it holds a product-fetch failure message;
			// it is used as it stands.
			getProductFail=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_close_get_product_fail"));
		}else if(TalsaRen.LANG.equals("us")){
			getProductFail=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_close_get_product_fail"));
		}	
		return getProductFail;
	}

	/*
	 * 此函数是对界面的 删除账号 提示
	 */
	public static String TalsaRenLanguageManageDelAccount(Context context){
		String delAccount="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Also under the close_ prefix; changing the key to follow the method name would make
			// the lookup miss.
			delAccount=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_close_del_account"));
		}else if(TalsaRen.LANG.equals("us")){
			delAccount=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_close_del_account"));
		}	
		return delAccount;
	}

	
	/*
	 * 此函数是对界面的 快速登陆进行语言改版的包装
	 */
	public static void TalsaRenLanguageManageFastLogin(Context context, Button b){
		// Like TalsaRenLanguageManageSubmit, this sets the text directly and returns nothing, so a
		// caller cannot tell whether either branch ran.
		if(TalsaRen.LANG.equals("ko-kr")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_fastlogin"));
		}else if(TalsaRen.LANG.equals("us")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_fastlogin"));
		}
	}

	/*
	 * 此函数是对界面的登陆进行语言改版的包装
	 */
	public static void TalsaRenLanguageManageLogin(Context context, Button b){
		// For an unhandled LANG the button keeps whatever text it already had, for example the
		// text from its layout.
		if(TalsaRen.LANG.equals("ko-kr")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_login"));
		}else if(TalsaRen.LANG.equals("us")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_login"));
		}	
	}
	/*
	 * 此函数是对界面的 注册进行语言改版的包装
	 */
	public static void TalsaRenLanguageManageRegist(Context context, Button b){
		if(TalsaRen.LANG.equals("ko-kr")){
			// Pressing the button is not affected; only the label is replaced.
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_regist"));
		}else  if (TalsaRen.LANG.equals("us")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_regist"));
		}
	}
	
	/*
	 * 此函数是对界面的 名字不能为空 提示的包装
	 */
	public static String TalsaRenLanguageManageAccountIsNull(Context context){
		String accountIsNull="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Reads the name_is_null entry; the method name plays no part in the lookup, only the
			// key string does.
			accountIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_name_is_null"));
		}else if(TalsaRen.LANG.equals("us")){
			accountIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_name_is_null"));
		}	
		return accountIsNull;
	}
	
	/*
	 * 此函数是对找回密码界面上 验证码未填 提示的包装
	 */
	public static String TalsaRenLanguageManageRegCodeIsNull(Context context){
		String regCodeIsNull="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// This key belongs to the forget_password_ group rather than com_talsaren_, so
			// renaming either group means editing both branches.
			regCodeIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_forget_password_email_regcode_isnull"));
		}else if(TalsaRen.LANG.equals("us")){
			regCodeIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_forget_password_email_regcode_isnull"));
		}	
		return regCodeIsNull;
	}

	
	/*
	 * 此函数是对界面的 email地址不符合规范 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageAccountIsNotEmail(Context context){
		String isNotEmail="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Only fetches the message text for a bad email address; no format check happens in
			// this method.
			isNotEmail=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_input_email_err"));
		}else if(TalsaRen.LANG.equals("us")){
			isNotEmail=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_input_email_err"));
		}	
		return isNotEmail;
	}
	
	/*
	 * 此函数是对界面的 密码不一致 提示 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageAccountPwdIsNotSame(Context context){
		String pwdIsNotSame="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Only the message text; this method compares no passwords.
			pwdIsNotSame=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_pwd_isnot_same"));
		}else if(TalsaRen.LANG.equals("us")){
			pwdIsNotSame=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_pwd_isnot_same"));
		}	
		return pwdIsNotSame;
	}

	/*
	 * 此函数是对界面的 密码不能为空 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageEmailPwdIsNull(Context context){
		String emailPwdIsNull="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key comes from the forget_password_ group, so this returns the empty-password
			// prompt stored there.
			emailPwdIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_forget_password_pwd_isnull"));
		}else if(TalsaRen.LANG.equals("us")){
			emailPwdIsNull=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_forget_password_pwd_isnull"));
		}	
		return emailPwdIsNull;
	}
	
	/*
	 * 此函数是对界面的 输入邮箱 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageInputName(Context context){
		String inputName="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Although the method is named InputName, it fetches the input_email entry.
			inputName=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_input_email"));
		}else if(TalsaRen.LANG.equals("us")){
			inputName=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_input_email"));
		}	
		return inputName;
	}
	
	/*
	 * 此函数是对界面的 输入密码 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageInputPwd(Context context){
		String inputPwd="";
		if(TalsaRen.LANG.equals("ko-kr")){
			inputPwd=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_input_pwd"));
		}else if(TalsaRen.LANG.equals("us")){
			inputPwd=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_input_pwd"));
		}	
		return inputPwd;
	}
	
	/*
	 * 此函数是对界面的 再次输入密码 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageInputRePwd(Context context){
		String inputRePwd="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Prompt for the second password entry, paired with TalsaRenLanguageManageInputPwd,
			// which reads input_pwd.
			inputRePwd=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_input_repwd"));
		}else if(TalsaRen.LANG.equals("us")){
			inputRePwd=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_input_repwd"));
		}	
		return inputRePwd;
	}
	
	/*
	 * 此函数是对界面的 绑定账号 进行语言改版的包装
	 */
	public static void TalsaRenLanguageManageBindAccount(Context context, Button b){
		if(TalsaRen.LANG.equals("ko-kr")){
			// Same pattern as the other Button methods: the id from the name lookup is passed to
			// setText, which resolves it.
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_bind_account"));
		}else if(TalsaRen.LANG.equals("us")){
			b.setText(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_bind_account"));
		}	
	}

	/*
	 * 此函数是对界面的 公告 进行语言改版的包装
	 */
	public static String TalsaRenLanguageManageVersionUpdateNotice(Context context){
		String notice="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Title of the version update notice; its two text paragraphs and both buttons come
			// from the next four getters, each a separate lookup.
			notice=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_notice"));
		}else if(TalsaRen.LANG.equals("us")){
			notice=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_notice"));
		}	
		return notice;
	}

	
	/*
	 * 此函数是对版本更新公告第一段文字的语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeText1(Context context){
		String noticeT1="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// text1 and text2 are separate resources, so any spacing between the two paragraphs is
			// up to the caller that displays them.
			noticeT1=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_text1"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeT1=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_text1"));
		}	
		return noticeT1;
	}

	/*
	 * 此函数是对版本更新公告第二段文字的语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeText2(Context context){
		String noticeT2="";
		if(TalsaRen.LANG.equals("ko-kr")){
			noticeT2=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_text2"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeT2=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_text2"));
		}	
		return noticeT2;
	}
	
	/*
	 * 此函数是对界面的 确认 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeOK(Context context){
		String noticeOK="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The OK label for the update notice is its own entry, separate from close_page_ok
			// used by the close-page dialog.
			noticeOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_ok"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_ok"));
		}	
		return noticeOK;
	}
	
	/*
	 * 此函数是对界面的 取消 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateNoticeCancel(Context context){
		String noticeCan="";
		if(TalsaRen.LANG.equals("ko-kr")){
			noticeCan=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_cancel"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeCan=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_cancel"));
		}	
		return noticeCan;
	}
	
	/*
	 * 此函数是对界面的 用户中心公告 界面语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountNotice(Context context){
		String noticeA="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Account notice group: this title, a Facebook note, a Sina note and OK/Cancel labels,
			// all stored under the version_update_account keys.
			noticeA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_notice"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_account_notice"));
		}	
		return noticeA;
	}

	/*
	 * 此函数是对界面的 用户中心公告 facebook账号说明 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateFBAccountNotice(Context context){
		String noticeFBA="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Key suffix text_facebook; it is the account notice's Facebook paragraph, looked up
			// like any other entry.
			noticeFBA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_text_facebook"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeFBA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_account_text_facebook"));
		}	
		return noticeFBA;
	}
	
	/*
	 * 此函数是对界面的 用户中心公告 微博账号说明 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateSinaAccountNotice(Context context){
		String noticeWBA="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Key suffix text_sina, kept exactly as spelled to match the resource entry.
			noticeWBA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_text_sina"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeWBA=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_account_text_sina"));
		}	
		return noticeWBA;
	}
	
	

	/*
	 * 此函数是对界面的 用户中心公告 的确定按钮 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountOK(Context context){
		String noticeAOK="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Distinct from version_update_ok, so the update notice and the account notice can
			// show different confirm text.
			noticeAOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_ok"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeAOK=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_account_ok"));
		}	
		return noticeAOK;
	}

	/*
	 * 此函数是对界面的 用户中心公告 的取消按钮 语言取值
	 */
	public static String TalsaRenLanguageManageVersionUpdateAccountCancel(Context context){
		String noticeACan="";
		if(TalsaRen.LANG.equals("ko-kr")){
			noticeACan=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_version_update_account_cancel"));
		}else if(TalsaRen.LANG.equals("us")){
			noticeACan=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_version_update_account_cancel"));
		}	
		return noticeACan;

	}

	/*
	 * 此函数是对悬浮窗中论坛按钮显示
	 */
	public static String TalsaRenLanguageManageFloatForum(Context context){
		String forum="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The seven floating-window getters below are separate calls, so filling all seven
			// labels does fourteen lookups: one name-to-id and one getString each.
			forum=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_forum"));
		}else if(TalsaRen.LANG.equals("us")){
			forum=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_forum"));
		}	
		return forum;
	}

	/*
	 * 此函数是对悬浮窗中用户中心按钮显示
	 */
	public static String TalsaRenLanguageManageFloatUserCenter(Context context){
		String userCenter="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Key float_user_center uses underscores between words, unlike the camel-case method
			// name.
			userCenter=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_user_center"));
		}else if(TalsaRen.LANG.equals("us")){
			userCenter=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_user_center"));
		}	
		return userCenter;
	}

	/*
	 * 此函数是对悬浮窗中问题提交按钮显示
	 */
	public static String TalsaRenLanguageManageFloatAskQuestion(Context context){
		String askQuestion="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key orders its words question_ask, the reverse of the method name; keep it as
			// spelled.
			askQuestion=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_question_ask"));
		}else if(TalsaRen.LANG.equals("us")){
			askQuestion=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_question_ask"));
		}	
		return askQuestion;
	}
	
	/*
	 * 此函数是对悬浮窗中FaceBook按钮显示
	 */
	public static String TalsaRenLanguageManageFloatFaceBook(Context context){
		String faceBook="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key is all lower case (float_facebook), and resource names are matched
			// case-sensitively.
			faceBook=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_facebook"));
		}else if(TalsaRen.LANG.equals("us")){
			faceBook=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_facebook"));
		}	
		return faceBook;
	}
	
	/*
	 * 此函数是对悬浮窗中Home按钮显示
	 */
	public static String TalsaRenLanguageManageFloatHome(Context context){
		String home="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Label text only; the action behind the Home button is set up elsewhere.
			home=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_home"));
		}else if(TalsaRen.LANG.equals("us")){
			home=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_home"));
		}	
		return home;
	}
	
	/*
	 * 此函数是对悬浮窗中客户服务按钮显示
	 */
	public static String TalsaRenLanguageManageFloatCustomService(Context context){
		String customService="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Key float_custom_service, matched exactly in both language branches.
			customService=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_custom_service"));
		}else if(TalsaRen.LANG.equals("us")){
			customService=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_custom_service"));
		}	
		return customService;
	}
	
	/*
	 * 此函数是对悬浮窗中问题列表按钮显示
	 */
	public static String TalsaRenLanguageManageFloatQuestionList(Context context){
		String questionList="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Key question_list, the counterpart of question_ask used by
			// TalsaRenLanguageManageFloatAskQuestion.
			questionList=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_float_question_list"));
		}else if(TalsaRen.LANG.equals("us")){
			questionList=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_float_question_list"));
		}	
		return questionList;
	}
	
	
	/*
	 * 此函数是对问题提交界面显示  “没有sd卡”
	 */
	public static String TalsaRenLanguageManageHaveNoSDcard(Context context){
		String haveNoSDcard="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// Only returns the message; this method checks no storage state.
			haveNoSDcard=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_have_no_sdcard"));
		}else if(TalsaRen.LANG.equals("us")){
			haveNoSDcard=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_have_no_sdcard"));
		}	
		return haveNoSDcard;
	}
	
	/*
	 * 此函数是对问题提交界面显示  “上传图片失败”
	 */
	public static String TalsaRenLanguageManageUploadImgFailure(Context context){
		String uploadImgF="";
		if(TalsaRen.LANG.equals("ko-kr")){
			// The key ends in uploadfile_file; that is the entry this method reads for the
			// upload-failure text.
			uploadImgF=context.getString(TalsaRenRhelper.getStringResIDByName(context, "ko_kr_com_talsaren_uploadfile_file"));
		}else if(TalsaRen.LANG.equals("us")){
			uploadImgF=context.getString(TalsaRenRhelper.getStringResIDByName(context, "us_com_talsaren_uploadfile_file"));
		}	
		return uploadImgF;
	}
}
