/*
 * Wraps the Tencent Weibo SDK behind WeiboInterface as a single shared instance. auth saves the
 * game's app id and uid to shared preferences. It then either runs the SDK sign-in through doauth
 * or, when a stored token is still valid, calls inform directly. A successful sign-in stores the
 * token fields and calls notifyServer, which posts them as JSON to the configured BIND_URL; inform
 * posts only the open id. Both report back through WeiboCallback.onAuthResult from an async HTTP
 * listener. getAccessToken reads the token through the held Activity and rebuilds the API objects
 * when it changes, so setActivity or auth must run before addWeibo.
 */
package com.altavio.tweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.altavio.baselib.util.JsonBuilder;
import com.tencent.weibo.sdk.android.Control.DataCache;
import com.tencent.weibo.sdk.android.Control.DataCallBack;
import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.LbsAPI;
import com.tencent.weibo.sdk.android.api.TimeLineAPI;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.GeneralDataShowActivity;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import httpClient.HttpCoreAsync;
import httpClient.HttpCoreListener;
import httpClient.HttpCoreParam;
import httpClient.HttpCoreRequest;
import httpClient.HttpCoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TSWeibo implements WeiboInterface {
	private WeiboAPI weiboAPI;
	/**
	 * Passed as the format argument of every addWeibo post.
	 */
	private String requestFormat = "json";
	
	/**
	 * Sent with every post; nothing in this class assigns them, so posts carry 0.0, 0.0.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	private Location mLocation;
	/**
	 * Result handler for addWeibo; each auth call builds and assigns a new one.
	 */
	private HttpCallback mCallBack;
	private Activity activity = null;
	
	/**
	 * Token the current API objects were built from; getAccessToken compares the stored token
	 * against it to decide whether to rebuild them.
	 */
	private String accessToken = null;
	private FriendAPI friendAPI;
	private TimeLineAPI timeLineAPI;
	private UserAPI userAPI;
	private LbsAPI lbsAPI;
	
	private static TSWeibo weibo = null;
	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static TSWeibo getInstance(){
		if(weibo == null)
			weibo =  new TSWeibo();
		return weibo;
	}
	
	private TSWeibo(){
		
	}
	
	
	/**
	 * The held activity is the context getAccessToken uses, and the one inform and notifyServer
	 * use to read OPEN_ID and the other token fields.
	 */
	public void setActivity(Activity activity){
		this.activity = activity;
	}

	@Override
	public void auth(Activity parent,WeiboCallback callBack,String appId,String uid) {
		final Context context = parent;
		this.activity = parent;
		// Saved before anything else because notifyServer and inform read this key back and
		// Integer.parseInt it, so appId must be a decimal int string or the request build throws.
		Util.saveSharePersistent(context, WeiboCallback.WEIBO_GAME_APPID,appId); //APPID 
		Util.saveSharePersistent(context, WeiboCallback.WEIBO_GAME_UID,uid);
		
		
		Log.i("cocos2d-x debug info", "appId = " + appId);
		Log.i("cocos2d-x debug info","uid =" + uid);
		
		
		// 判断是否授权
		if (this.getAccessToken() == null
				|| weiboAPI.isAuthorizeExpired(context)) {
			// 执行授权
			long appid = Long.parseLong(Util.getConfig().getProperty("APP_KEY"));
			// APP_KEY must be a decimal long or Long.parseLong throws before sign-in starts;
			// APP_KEY_SEC is handed to register as the app key.
			String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
			doauth(context, appid, app_secket,callBack);
		} else {
			// 已授权过执行通知服务器操作
			Log.i("cocos2d-x debug info","还在授权期内，不用重新授权");
			// Only the short inform request is sent here; token fields are sent by notifyServer
			// only after a fresh sign-in.
			inform(context, callBack);
		}
		
		// Assigned after the sign-in or inform request has started, and used only by addWeibo. A
		// non-null ModelResult with a non-null obj opens GeneralDataShowActivity with its text
		// under "data"; anything else shows an error toast.
		mCallBack = new HttpCallback() {
			@Override
			public void onResult(Object object) {
				ModelResult result = (ModelResult)object;
				if( result != null && null != result.getObj()){ 
					// 成功 
					Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show(); 
					Intent intent = new Intent(context,
							GeneralDataShowActivity.class);
					String str = result.getObj().toString(); 
					Log.i("", str);
					intent.putExtra("data",str);
					context.startActivity(intent);
					
					
				}else{
					//失败 
					Toast.makeText(context, "发生异常", Toast.LENGTH_SHORT).show();
				}   
			}
		};		
	}

	@Override
	public void addWeibo(Context context, String content) {
		if (this.getAccessToken() != null) {
			Log.i("cocos2d-x debug info", "add weibo");
			weiboAPI.addWeibo(context, content, this.requestFormat, this.longitude, this.latitude, 0, 0, mCallBack, null,4);
		} else {
			Log.i("cocos2d-x debug info"," no token add weibo fail");
		}
	}

	@Override
	public void deleteWeibo(Context context) {
		// Only clears the SDK store and shows a toast; the cached accessToken field and API
		// objects are left as they are.
		Util.clearSharePersistent(context);
		Toast.makeText(context,"注销成功", Toast.LENGTH_SHORT).show();
	}

	public void uploading(Context context,String uid,String appid){
	}
	
	/**
	 * Registers the listener before AuthHelper.auth starts sign-in. The two fallback paths (no
	 * client, version mismatch) launch the Authorize web activity and continue through a
	 * DataCallBack. onAuthFail reports Error.RET_AUTH_FAILED. onAuthPassed stores the token and
	 * then notifies the server.
	 */
	private void doauth(final Context context,long appId,String appKey,final WeiboCallback callback){
		
		Log.i("cocos2d-x debug info","doauth");
		// 注册该应用
		AuthHelper.register(context, appId, appKey,
				new OnAuthListener() {

					// 如果该设备没有安装腾讯微博客户端(重要)
					@Override
					public void onWeiBoNotInstalled() {
						Toast.makeText(context, "onWeiBoNotInstalled",
								1000).show();
						Intent i = new Intent(context, Authorize.class);
						DataCallBack call = new DataCallBack(){
							@Override
		                	public void callBack(){
								onAuthSucessReturn(context,callback);
								
								String openId = Util.getSharePersistent(
										context, "OPEN_ID");
								String expires_in = Util.getSharePersistent(context, "EXPIRES_IN");
								
								String s = "openId="+openId+",expries_in="
										+expires_in;
								System.out.println(s);
		                	}
			        	};
			        	// The Authorize activity receives this millisecond timestamp as
			        	// "callBackKey" and uses it to find the DataCallBack in DataCache.dataMap.
			        	String key = String.valueOf(System.currentTimeMillis());
			        	DataCache.dataMap.put(key, call);
			        	i.putExtra("callBackKey", key);
						// A failed launch here only prints the stack trace; the version-mismatch
						// path below does not catch it.
						try {
							context.startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 如果该设备安装了微博客户端的版本与第三方提供SDK版本不一致
					@Override
					public void onWeiboVersionMisMatch() {
						Toast.makeText(context, "onWeiboVersionMisMatch",
								1000).show();
						Intent i = new Intent(context, Authorize.class);
						DataCallBack call = new DataCallBack(){
							@Override
		                	public void callBack(){
								onAuthSucessReturn(context,callback);
		                	}
			        	};
			        	String key = String.valueOf(System.currentTimeMillis());
			        	DataCache.dataMap.put(key, call);
			        	i.putExtra("callBackKey", key);
						context.startActivity(i);
					}

					@Override
					public void onAuthFail(int result, String err) {
						Toast.makeText(context,
								"result : " + result, 1000).show();
						// The toast shows only the numeric result, while the error text reaches
						// the caller under WEIBO_ERR.
						Bundle bundle = new Bundle();
						bundle.putString(WeiboCallback.WEIBO_ERR, err);
						callback.onAuthResult(Error.RET_AUTH_FAILED, bundle);
					}

					@Override
					public void onAuthPassed(String name, WeiboToken token) {
						// 用户已登录，返回相应数据
						Toast.makeText(context, "passed", 1000)
								.show();
						// These keys are read back later: ACCESS_TOKEN by getAccessToken and
						// notifyServer, and OPEN_ID, OPEN_KEY and NAME by notifyServer and inform.
						// NAME and NICK both get the same name, and REFRESH_TOKEN is stored empty.
						Util.saveSharePersistent(context, "ACCESS_TOKEN",
								token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",
								String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID",
								token.openID);
						Util.saveSharePersistent(context, "OPEN_KEY",
								token.omasKey);
						Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
						Util.saveSharePersistent(context, "NAME", name);
						Util.saveSharePersistent(context, "NICK", name);
						Util.saveSharePersistent(context, "CLIENT_ID",
								Util.getConfig().getProperty("APP_KEY"));

						// Stored in whole seconds: for example, 123456789 ms becomes "123456".
						Util.saveSharePersistent(
								context,
								"AUTHORIZETIME",
								String.valueOf(System
										.currentTimeMillis() / 1000l));
						Log.v("OPEN_ID", token.openID);
						onAuthSucessReturn(context,callback);
					}
				});
		// Called after register so the listener above is already in place when results arrive.
		AuthHelper.auth(context, "");
	}
	
	/**
	 * Every successful sign-in path, including both web fallbacks, ends in notifyServer.
	 */
	private void onAuthSucessReturn(Context context,WeiboCallback callback){
		notifyServer(context, callback);
	}
	
	
	
	
	/**
	 * Returns null without an activity, or with a null or empty stored token (showing a toast).
	 * Otherwise it returns the stored token after making sure the API objects match it.
	 */
	private String getAccessToken(){
		
		if(activity == null){
			// No context to show a toast with
			return null;
		}
		String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
		if (accessToken == null || "".equals(accessToken)) {
			Toast.makeText(activity, "请先授权",
					Toast.LENGTH_SHORT).show();
			return null;
		}
		// The API objects are built again whenever the stored token differs from the one they hold.
		if (!accessToken.equals(this.accessToken)) {
			this.accessToken = accessToken;
			AccountModel account = new AccountModel(accessToken);
			friendAPI = new FriendAPI(account);
			timeLineAPI = new TimeLineAPI(account);
			weiboAPI = new WeiboAPI(account);
			userAPI = new UserAPI(account);

			lbsAPI = new LbsAPI(account);
			
		}
		return accessToken;
	}
	
	/**
	 * Posts node 1005, the saved app id as an int, wbType TS and the open id to BIND_URL. The
	 * listener turns the reply into onAuthResult. OPEN_ID is read through the held activity, while
	 * the app id is read through the given context.
	 */
	public void inform(Context context,final WeiboCallback callback){
		Log.i("cocos2d-x debug info","开始 info");
		HttpCoreRequest req = new HttpCoreRequest();
		String url = Util.getConfig().getProperty("BIND_URL");	
		Log.i("cocos2d-x debug info","url=" + url);
		req.setReqUrl(url);
		req.setReqType(HttpCoreParam.ReqType.POST);
		String openId = Util.getSharePersistent(activity, "OPEN_ID");		
		JsonBuilder builder = new JsonBuilder();
		String appID = Util.getSharePersistent(context, WeiboCallback.WEIBO_GAME_APPID); //APPID
		builder.put("node", 1005);
		builder.put("appID", Integer.parseInt(appID));
		builder.put("wbType", TWeibo.TS);
		builder.put("wbOpenid", openId);
		req.setReqData(builder.toJsonString().getBytes());
		Log.i("cocos2d-x debug info","5");
		req.setListener(new HttpCoreListener() {
			@Override
			public void onResponse(HttpCoreResponse response) {
				// An empty reply still reports result 1, with the stored open id and name.
				if(response.getResContent()==null){					
					Bundle bundle = new Bundle();
					bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
					bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
					
					bundle.putString(WeiboCallback.WEIBO_ERR,"");					
					callback.onAuthResult(1, bundle);
					return;
				}
				// Decoded with the platform default charset.
				String s = new String(response.getResContent());
				Log.i("cocos2d-x debug info", s);
				try {  
		             JSONObject jsonObject = new JSONObject(s);  
		             
		             // node and state are only logged; status alone becomes the callback result.
		             // For example, {"node":1005,"status":0,"state":"ok"} gives onAuthResult(0,
		             // bundle). A missing key throws JSONException and falls to result 1.
		             int node = jsonObject.getInt("node");
		             int status =  jsonObject.getInt("status");
		             String state = jsonObject.getString("state");
		             Log.i("cocos2d-x info debug","node = " + node + ",status=" + status + ",state="+state);
		             
		             
		             Bundle bundle = new Bundle();
						bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
						bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
						
						bundle.putString(WeiboCallback.WEIBO_ERR,"");					
						callback.onAuthResult(status, bundle);
		        } catch (JSONException e) {       
		            Bundle bundle = new Bundle();
					bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
					bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
					bundle.putString(WeiboCallback.WEIBO_ERR,"");					
					callback.onAuthResult(1, bundle);
		            e.printStackTrace();  
		         } 
				
			}
		});
		// Only queues the request, so auth returns before onAuthResult is called.
		HttpCoreAsync.getInstance().addRequest(req);
	}
	
	/**
	 * Same request shape as inform, but with node 1004 and extra fields: uid, uname, wbOpenkey and
	 * wbToken, all read from the values onAuthPassed or the web flow saved.
	 */
	public void notifyServer(Context context, final WeiboCallback callback){
		Log.i("cocos2d-x debug info","开始 notify");
		HttpCoreRequest req = new HttpCoreRequest();
		String url = Util.getConfig().getProperty("BIND_URL");
		
		Log.i("cocos2d-x debug info","url=" + url);
		req.setReqUrl(url);
		req.setReqType(HttpCoreParam.ReqType.POST);
		Log.i("cocos2d-x debug info","1");
		String openId = Util.getSharePersistent(activity, "OPEN_ID");
		Log.i("cocos2d-x debug info","2");
		String openKey = Util.getSharePersistent(activity, "OPEN_KEY");
		Log.i("cocos2d-x debug info","3");
		String accessToken = Util.getSharePersistent(activity, "ACCESS_TOKEN");
		Log.i("cocos2d-x debug info","4");
		
		JsonBuilder builder = new JsonBuilder();
		
		Log.i("cocos2d-x debug info","context=" +context);
		
		String appID = Util.getSharePersistent(context, WeiboCallback.WEIBO_GAME_APPID); //APPID
		
		Log.i("cocos2d-x debug info","5");
		
		
		builder.put("node", 1004);
		builder.put("appID", Integer.parseInt(appID));
		builder.put("wbType", TWeibo.TS);
		// The uid goes out as the saved string, unlike appID, which is parsed to an int.
		builder.put("uid", Util.getSharePersistent(context, WeiboCallback.WEIBO_GAME_UID)); 
		
		Log.i("cocos2d-x debug info","6");
		builder.put("uname", Util.getSharePersistent(context,"NAME"));
		
		builder.put("wbOpenid", openId);
		builder.put("wbOpenkey", openKey);
		builder.put("wbToken", accessToken);
		req.setReqData(builder.toJsonString().getBytes());
		Log.i("cocos2d-x debug info","7");
		req.setListener(new HttpCoreListener() {
			@Override
			public void onResponse(HttpCoreResponse response) {
				// Reply handling matches inform: null content or malformed JSON gives 1, otherwise
				// the server status.
				if(response.getResContent()==null){
					
					Bundle bundle = new Bundle();
					bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
					bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
					
					bundle.putString(WeiboCallback.WEIBO_ERR,"");					
					callback.onAuthResult(1, bundle);
					return;
				}
				String s = new String(response.getResContent());
				Log.i("cocos2d-x debug info", s);
				try {  
		             JSONObject jsonObject = new JSONObject(s);  
		             
		             int node = jsonObject.getInt("node");
		             int status =  jsonObject.getInt("status");
		             String state = jsonObject.getString("state");
		             Log.i("cocos2d-x info debug","node = " + node + ",status=" + status + ",state="+state);
		             
		             
		             Bundle bundle = new Bundle();
						bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
						bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
						
						bundle.putString(WeiboCallback.WEIBO_ERR,"");					
						callback.onAuthResult(status, bundle);
		        } catch (JSONException e) {       
		            Bundle bundle = new Bundle();
					bundle.putString(WeiboCallback.WEIBO_OPENID,Util.getSharePersistent(context, "OPEN_ID"));
					bundle.putString(WeiboCallback.WEIBO_NAME,Util.getSharePersistent(context, "NAME"));
					bundle.putString(WeiboCallback.WEIBO_ERR,"");					
					callback.onAuthResult(1, bundle);
		            e.printStackTrace();  
		         } 
				
			}
		});
		HttpCoreAsync.getInstance().addRequest(req);
	}

}
