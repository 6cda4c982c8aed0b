package com.altavio.tweibo;

import android.os.Bundle;

/**
 * Keys for the Bundle passed to onAuthResult.
 */
public interface WeiboCallback {
	public static final String WEIBO_RESULT = "WEIBO_RESULT";
	public static final String WEIBO_ERR = "WEIBO_ERR";
	public static final String WEIBO_TYPE = "WEIBO_TYPE";
	public static final String WEIBO_TEXT = "WEIBO_TEXT";
	public static final String WEIBO_OPENID = "WEIBO_OPENID";
	public static final String WEIBO_NAME = "WEIBO_NAME";	
	public static final String WEIBO_GAME_APPID="WEIBO_GAME_APPID";
	public static final String WEIBO_GAME_UID = "WEIBO_GAME_UID";
	/**
	 * TSWeibo passes 1 when the reply is empty or malformed, Error.RET_AUTH_FAILED when sign-in
	 * fails, otherwise the server status.
	 */
	public void onAuthResult(int result,Bundle bundle); 

}
