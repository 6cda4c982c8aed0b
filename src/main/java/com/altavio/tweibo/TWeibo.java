/*
 * Static front that routes auth and posting by a platform code to single shared handlers. TS goes
 * to TSWeibo, SELF auth goes to SelfWeibo, and other codes only log or do nothing.
 */
package com.altavio.tweibo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TWeibo {

	public static final int TS = 1; //腾讯微博
	public static final int SINA = 2; // 新浪微博
	public static final int QIHU = 3; // 奇虎微博
	public static final int SELF = 99;
	
	private static Activity activity = null;

	
	/**
	 * Also passes the activity to TSWeibo so its token lookup has a context before any auth call.
	 */
	public static void setActivity(Activity activity){
		TWeibo.activity = activity;
		TSWeibo.getInstance().setActivity(activity);
	}
	
	public static void auth(Activity context,int weibo,String appId,String uid,WeiboCallback callBack){
		// 进行auth
		switch(weibo){
		case TS:
			 Log.i("cocos2d-x debug info","TWeibo auth"); 
			TSWeibo.getInstance().auth(context,callBack,appId,uid);
			break;
		case QIHU:
			Log.i("cocos2d-x debug info","TIHU auth"); 
			break;
		case SELF:
			Log.i("cocos2d-x debug info","self auth"); 
			SelfWeibo.getInstance().auth(context,callBack,appId,uid);
			break;
		}		
	}
	
	public static void addWeibo(Context context, String content,int weibo){
		switch(weibo){
		case TS:
			TSWeibo.getInstance().addWeibo(context, content);
			break;
		case SINA:
			break;
		case QIHU:
			break;
		}
	}

	
	/**
	 * Always targets TSWeibo with the activity from setActivity, which is null if setActivity
	 * never ran.
	 */
	public static void deleteWeibo(){
		TSWeibo.getInstance().deleteWeibo(activity);
	}
}
