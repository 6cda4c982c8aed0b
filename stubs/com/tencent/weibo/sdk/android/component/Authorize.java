/*
 * Stand-in for the Tencent Weibo Android SDK, which no registry serves; written from its callers
 * in this project. See README.md.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.weibo.sdk.android.Control.DataCache;
import com.tencent.weibo.sdk.android.Control.DataCallBack;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The sign-in screen: an account field and a button. Tencent's sign-in service can't be had here,
 * so any account entered is signed in, with new random keys and an open id kept for that account.
 * The DataCallBack stored under the Intent's "callBackKey" is then called.
 */
public class Authorize extends Activity {
	/**
	 * A fixed week, where the SDK saves the lifetime that Tencent's sign-in returns.
	 */
	private static final long EXPIRES_IN = 7 * 24 * 3600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(this);
		account.setId(android.R.id.edit);
		account.setHint("帐号");
		Button login = new Button(this);
		login.setId(android.R.id.button1);
		login.setText("登录");
		layout.addView(account);
		layout.addView(login);
		setContentView(layout);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = account.getText().toString().trim();
				if (name.length() == 0) {
					return;
				}
				signIn(name);
			}
		});
	}

	private void signIn(String name) {
		String openId = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
		// Random keys, where the SDK saves the access token and open key that come from Tencent.
		Util.saveSharePersistent(this, "ACCESS_TOKEN", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(this, "OPEN_KEY", UUID.randomUUID().toString().replace("-", ""));
		Util.saveSharePersistent(this, "OPEN_ID", openId);
		Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
		Util.saveSharePersistent(this, "NAME", name);
		Util.saveSharePersistent(this, "NICK", name);
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000));
		DataCallBack call = DataCache.dataMap.remove(getIntent().getStringExtra("callBackKey"));
		if (call != null) {
			call.callBack();
		}
		finish();
	}
}
