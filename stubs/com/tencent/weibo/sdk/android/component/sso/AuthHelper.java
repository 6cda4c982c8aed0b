/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/**
 * Sign-in through the Tencent Weibo client app. No such client is installed on this device, so
 * auth always reports onWeiBoNotInstalled.
 */
public class AuthHelper {
	private static OnAuthListener listener = null;

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		// Only the listener is kept; the SDK also uses the app id and secret.
		listener = authListener;
	}

	public static void auth(Context context, String extra) {
		if (listener != null) {
			listener.onWeiBoNotInstalled();
		}
	}
}
