/*
 * Test screen that wires three buttons to TWeibo: authorise, delete and publish a post. onCreate
 * registers the activity with TWeibo and initialises the shared HttpCoreAsync queue before any
 * listener is attached, so every network call made from a button press finds both ready. The
 * remaining fields are declared but not read in this file.
 */
package com.altavio.tweibo;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.LbsAPI;
import com.tencent.weibo.sdk.android.api.TimeLineAPI;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import httpClient.HttpCoreAsync;

public class MainActivity extends Activity {
	private TimeLineAPI timeLineAPI;
	private WeiboAPI weiboAPI;
	private FriendAPI friendAPI;
	private UserAPI userAPI;
	private LbsAPI lbsAPI;
	private HttpCallback mCallBack; 
	private String accessToken = null;
	private PopupWindow loadingWindow = null;
	private ProgressBar progressBar = null;
	private Context context = null;		
	private String requestFormat = "json";
	
	private double longitude = 0;
	private double latitude = 0;
	private Location mLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		
		// Both registrations run before the listeners are set, because SelfWeibo later posts its
		// requests through HttpCoreAsync.getInstance() and expects the queue to have been set up
		// with this activity.
		TWeibo.setActivity(this);	
		HttpCoreAsync.getInstance().init(this);

		Button auth = findViewById(R.id.Auth);
		auth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The callback body is empty, so the result code and bundle from authorisation are
				// dropped on this screen.
				TWeibo.auth(MainActivity.this, TWeibo.TS, "1234", "1111", new WeiboCallback() {
					@Override
					public void onAuthResult(int errorCode, Bundle data) {
					}
				});
			}
		});

		Button deleteAuth=findViewById(R.id.deleteAuth);
		deleteAuth.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				TWeibo.deleteWeibo();
			}
		});
		
		Button publishWeibo=findViewById(R.id.publishWeibo);
		publishWeibo.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				TWeibo.addWeibo(MainActivity.this, "12345", TWeibo.TS);
			}
		});
	}
}
