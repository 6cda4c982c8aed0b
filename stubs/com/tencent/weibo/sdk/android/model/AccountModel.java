/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.model;

/**
 * The signed-in account that the API objects act for.
 */
public class AccountModel {
	private String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}
}
