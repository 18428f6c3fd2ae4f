/*
 * Holds the Facebook Graph API 3.2 and Google OAuth 2.0 endpoints for the login dialog, token
 * exchange, user profile and Facebook feed sharing, plus the Google scope and redirect URI. Only
 * the redirect URI is final; every other field can be reassigned at run time.
 */
package com.quavoto.authorization.httpconst;

public class TalsaRenHttpConstant {
	public static String fb_share="https://graph.facebook.com/v3.2/me/feed/";
	public static String fb_Token="https://www.facebook.com/v3.2/dialog/oauth?";
	public static String fb_ACCESS_TOKEN="https://graph.facebook.com/v3.2/oauth/access_token?";
	public static String fb_user="https://graph.facebook.com/v3.2/me";
	public static String requestForTokenUrl = "https://accounts.google.com/o/oauth2/auth";
	public static String requestForAccessToken = "https://accounts.google.com/o/oauth2/token";
	public static String requestForUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo";
	public static String googleScope = "email profile";
	public static final String googleRedirectUri = "https://oauth-app.example/__/auth/handler";

}
