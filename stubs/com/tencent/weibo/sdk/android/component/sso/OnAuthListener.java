/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.component.sso;

/**
 * What AuthHelper reports of a sign-in through the Weibo client.
 */
public interface OnAuthListener {
	public void onWeiBoNotInstalled();

	public void onWeiboVersionMisMatch();

	public void onAuthFail(int result, String err);

	public void onAuthPassed(String name, WeiboToken token);
}
