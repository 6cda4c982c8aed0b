/*
 * Contract TSWeibo implements: sign-in reported through WeiboCallback, text posting, and
 * deleteWeibo.
 */
package com.altavio.tweibo;

import android.app.Activity;
import android.content.Context;

public interface WeiboInterface {
	public void auth(Activity context,WeiboCallback callBack,String gameId,String uid);
	
	public void addWeibo(Context context, String content);
	
	public void deleteWeibo(Context context);
}
