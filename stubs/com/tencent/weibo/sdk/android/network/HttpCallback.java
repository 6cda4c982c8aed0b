/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.network;

/**
 * Gets the result of a Weibo API call.
 */
public interface HttpCallback {
	public void onResult(Object object);
}
