/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts for the signed-in account. The Weibo server can't be had here: this stands in for it and
 * takes every post that has text.
 */
public class WeiboAPI {
	public WeiboAPI(AccountModel account) {
	}

	/**
	 * True once AUTHORIZETIME plus EXPIRES_IN, both in seconds, has passed.
	 */
	public boolean isAuthorizeExpired(Context context) {
		String time = Util.getSharePersistent(context, "AUTHORIZETIME");
		String expiresIn = Util.getSharePersistent(context, "EXPIRES_IN");
		if ("".equals(time) || "".equals(expiresIn)) {
			return true;
		}
		return Long.parseLong(time) + Long.parseLong(expiresIn) < System.currentTimeMillis() / 1000;
	}

	/**
	 * Hands the callback the post built from its arguments, or a null obj for an empty text.
	 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		if (callback == null) {
			return;
		}
		if (content == null || "".equals(content)) {
			callback.onResult(new ModelResult(null));
			return;
		}
		// The SDK sends the post to the Weibo server; this stub builds it locally and calls back
		// at once, on the caller's thread.
		try {
			JSONObject post = new JSONObject();
			post.put("text", content);
			post.put("format", format);
			post.put("longitude", longitude);
			post.put("latitude", latitude);
			callback.onResult(new ModelResult(post));
		} catch (JSONException e) {
			callback.onResult(new ModelResult(null));
		}
	}
}
