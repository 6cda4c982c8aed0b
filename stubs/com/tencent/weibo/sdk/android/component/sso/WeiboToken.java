/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.component.sso;

/**
 * The token that a sign-in through the Weibo client hands back.
 */
public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
	public String omasKey;
}
