/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.api;

import com.tencent.weibo.sdk.android.model.AccountModel;

/**
 * Built by TSWeibo for the signed-in account; nothing calls it further.
 */
public class UserAPI {
	/**
	 * This stub drops the account, which the SDK keeps for its calls.
	 */
	public UserAPI(AccountModel account) {
	}
}
