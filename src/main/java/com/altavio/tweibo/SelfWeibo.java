/*
 * Lazily created singleton that links a caller-supplied uid to a server account for TWeibo.SELF.
 * auth saves the uid and app id in SharedStorage, then compares the uid with the stored
 * SELF_OPEN_ID. A match sends a short notify request; otherwise banding sends a full bind request
 * and, on status 0, stores the uid as SELF_OPEN_ID. Both paths read the uid and app id back from
 * storage, POST JSON to the BIND_URL config entry through HttpCoreAsync, and report through
 * WeiboCallback.onAuthResult with a bundle of WEIBO_OPENID, WEIBO_NAME and WEIBO_ERR.
 */
package com.altavio.tweibo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.altavio.baselib.util.JsonBuilder;
import com.tencent.weibo.sdk.android.api.util.Util;

import httpClient.HttpCoreAsync;
import httpClient.HttpCoreListener;
import httpClient.HttpCoreParam;
import httpClient.HttpCoreRequest;
import httpClient.HttpCoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfWeibo implements WeiboInterface {
	/**
	 * Single shared instance, built on the first getInstance call.
	 */
	private static SelfWeibo selfWeibo;
	
	private SelfWeibo() {
	}
	
	public static SelfWeibo getInstance() {
		if(selfWeibo == null) {
			selfWeibo = new SelfWeibo();
		}
		return selfWeibo;
	}

	@Override
	public void auth(final Activity context, final WeiboCallback call, String appId, String uid) {
		SharedStorage.getInstance().put(context, "SELF_UID", uid);
		SharedStorage.getInstance().put(context, "SELF_APPID", appId);
		if (SharedStorage.getInstance().get(context, "SELF_OPEN_ID").equals(uid)) {
			notify(context, call);
		}
		else {
			banding(context, call);
		}
	}
	
	private void notify(final Activity context, final WeiboCallback callback) {
		Log.i("cocos2d-x debug info","开始 notify");
		final HttpCoreRequest req = new HttpCoreRequest();
		String url = Util.getConfig().getProperty("BIND_URL");
		Log.i("cocos2d-x debug info", "url=" + url);
		req.setReqUrl(url);
		req.setReqType(HttpCoreParam.ReqType.POST);
		final String uid = SharedStorage.getInstance().get(context, "SELF_UID");
		final String appId = SharedStorage.getInstance().get(context, "SELF_APPID");
    	// The uid itself serves as the open id, and the name sent back is always empty.
    	final String openId = uid;
		final String name = "";
		
		JsonBuilder builder = new JsonBuilder();
		builder.put("node", 1005);
		// Node 1005 marks a notify request, which carries only the app id, the type and the open
		// id. Integer.parseInt throws if the stored app id is not numeric, and that happens before
		// the request is queued, so the callback is then never called.
		builder.put("appID", Integer.parseInt(appId));
		builder.put("wbType", TWeibo.SELF);
		builder.put("wbOpenid", openId);
		
		req.setReqData(builder.toJsonString().getBytes());
		Log.i("cocos2d-x debug info","5");
		req.setListener(new HttpCoreListener() {
			@Override
			public void onResponse(HttpCoreResponse response) {
				// No response body gives code 1 and the message that user information could not be
				// fetched.
				if(response.getResContent() == null)  {
					Bundle bundle = new Bundle  ();              
	                bundle.putString ( "WEIBO_OPENID", openId );  
	                bundle.putString ( "WEIBO_NAME", name );  
	                bundle.putString ( "WEIBO_ERR", "无法获取用户信息" );
	                callback.onAuthResult(1, bundle);
				} else {
					String result = new String(response.getResContent());
					Log.i("cocos2d-x debug info", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A body missing node, status or state makes getInt or getString throw and
						// lands in the catch with code 1. Otherwise status goes straight to the
						// caller: a reply of {"node":1005,"status":3,"state":"x"} ends in
						// onAuthResult(3, bundle).
						int node = jsonObject.getInt("node");
						int status = jsonObject.getInt("status");
						String state = jsonObject.getString("state");
						Log.i("cocos2d-x info debug", "node = " + node + ",status=" + status +",state=" + state);
						
						Bundle bundle = new Bundle  ();              
                        bundle.putString ( "WEIBO_OPENID", openId );  
                        bundle.putString ( "WEIBO_NAME", name );  
                        bundle.putString ( "WEIBO_ERR", "" );
                        callback.onAuthResult(status, bundle);
					} catch (JSONException e) {
						Bundle bundle = new Bundle  ();              
                        bundle.putString ( "WEIBO_OPENID", openId );  
                        bundle.putString ( "WEIBO_NAME", name );  
                        bundle.putString ( "WEIBO_ERR", "" );
                        callback.onAuthResult(1, bundle);
						e.printStackTrace();
					} 
				}
			}
		 
		});
		HttpCoreAsync.getInstance().addRequest(req);
	}
	
	/**
	 * Node 1004 marks a bind request. The uid is sent as the open id, open key and token, with an
	 * empty user name, so the server sees one value in four fields.
	 */
	private void banding(final Activity context, final WeiboCallback callback) {
		Log.i("cocos2d-x debug info","开始 banding");
		
		final String uid = SharedStorage.getInstance().get(context, "SELF_UID");
		final String appId = SharedStorage.getInstance().get(context, "SELF_APPID");
		Log.i("cocos2d-x debug info","uid =" + uid+",appId = " + appId );
		final HttpCoreRequest req = new HttpCoreRequest();
		String url = Util.getConfig().getProperty("BIND_URL");
		Log.i("cocos2d-x debug info", "url=" + url);
		req.setReqUrl(url);
		req.setReqType(HttpCoreParam.ReqType.POST);
		final String openId = uid;
		final String openKey = uid;
		final String token = uid;
		final String name = "";
		
		JsonBuilder builder = new JsonBuilder();
		builder.put("node", 1004);
		builder.put("appID", Integer.parseInt(appId));
		builder.put("wbType", TWeibo.SELF);
		builder.put("uid", uid);
		builder.put("uname", name);
		builder.put("wbOpenid", openId);
		builder.put("wbOpenkey", openKey);
		builder.put("wbToken", token);
		
		// The request bytes use the platform default charset from getBytes().
		req.setReqData(builder.toJsonString().getBytes());
		Log.i("cocos2d-x debug info","5");
		req.setListener(new HttpCoreListener() {
			@Override
			public void onResponse(HttpCoreResponse response) {
				if(response.getResContent() == null)  {
					Bundle bundle = new Bundle  ();              
	                bundle.putString ( "WEIBO_OPENID", openId );  
	                bundle.putString ( "WEIBO_NAME", name );  
	                bundle.putString ( "WEIBO_ERR", "无法获取用户信息" );
	                callback.onAuthResult(1, bundle);
				} else {
					String result = new String(response.getResContent());
					Log.i("cocos2d-x debug info", result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						int node = jsonObject.getInt("node");
						int status = jsonObject.getInt("status");
						String state = jsonObject.getString("state");
						Log.i("cocos2d-x info debug", "node = " + node + ",status=" + status +",state=" + state);
						// Saved only when the server bound it, so the next auth takes the notify path.
						if (status == Error.RET_SUCCESS) {
							SharedStorage.getInstance().put(context, "SELF_OPEN_ID", openId);
						}
						
						Bundle bundle = new Bundle  ();              
                        bundle.putString ( "WEIBO_OPENID", openId );  
                        bundle.putString ( "WEIBO_NAME", name );  
                        bundle.putString ( "WEIBO_ERR", "" );
                        callback.onAuthResult(status, bundle);
					} catch (JSONException e) {
						Bundle bundle = new Bundle  ();              
                        bundle.putString ( "WEIBO_OPENID", openId );  
                        bundle.putString ( "WEIBO_NAME", name );  
                        bundle.putString ( "WEIBO_ERR", "" );
                        // An unparsable reply is reported as code 1, and SELF_OPEN_ID stays unset.
                        callback.onAuthResult(1, bundle);
						e.printStackTrace();
					} 
				}
			}
		 
		});
		HttpCoreAsync.getInstance().addRequest(req);
	}
	
	@Override
	public void addWeibo(Context context, String msg) {
	}

	@Override
	public void deleteWeibo(Context context) {
	}
	
}
