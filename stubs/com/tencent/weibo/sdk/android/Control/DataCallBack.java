/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.Control;

/**
 * Called by Authorize once somebody has signed in.
 */
public interface DataCallBack {
	public void callBack();
}
