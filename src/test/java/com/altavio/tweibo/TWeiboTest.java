/*
 * Each test gets a fresh BindServer on a free port, points the config's BIND_URL at it and builds
 * MainActivity under Robolectric. authTs goes through the Authorize screen by filling in its
 * account field and clicking, while authSelf calls TWeibo.auth for SELF with a uid and shows no
 * screen. Both return a Result that await fills by idling the main looper, because the callback
 * arrives later on the UI thread. The numbered jobs then drive the buttons and the shared storage,
 * and the later tests cover expiry, a missing server and bad replies.
 */
package com.altavio.tweibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.GeneralDataShowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bindserver.BindServer;

/**
 * The jobs of TWeibo as a game and the screen run them, against the bind-server stand-in, then
 * the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TWeiboTest {
	private BindServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port; getPort reads the port it chose.
		server = new BindServer(0);
		pointAt(server.getPort());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void pointAt(int port) {
		// The /bind path needs no matching context, since BindServer and replyWith both serve
		// every path under /.
		Util.getConfig().setProperty("BIND_URL", "http://localhost:" + port + "/bind");
	}

	/** Keeps what a callback was given; await idles the UI thread until it has been called. */
	private static class Result implements WeiboCallback {
		/**
		 * Boxed, so that null means the callback has not been called yet, which a result code of 0
		 * could not show.
		 */
		Integer code = null;
		Bundle bundle = null;

		@Override
		public void onAuthResult(int result, Bundle bundle) {
			this.code = result;
			this.bundle = bundle;
		}

		Result await() throws InterruptedException {
			// Up to 500 rounds of 20 ms, about 10 seconds in all; the sleep gives the background
			// request time, and idle runs the tasks it posted to the main looper.
			for (int i = 0; i < 500 && code == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull("the callback got no result", code);
			return this;
		}
	}

	private void assertSignInOpened() {
		// getNextStartedActivity removes the intent it returns, so each start is seen once and a
		// later call sees only newer ones.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity was started", next);
		assertEquals(Authorize.class.getName(), next.getComponent().getClassName());
	}

	private Result authTs(String account) throws InterruptedException {
		Result result = new Result();
		TWeibo.auth(activity, TWeibo.TS, "1234", "1111", result);
		// Assumes no sign-in is current: while one is still valid, TWeibo.auth starts nothing, as
		// the expiry test shows, and this intent would be null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		Authorize authorize = Robolectric.buildActivity(Authorize.class, intent).setup().get();
		((EditText) authorize.findViewById(android.R.id.edit)).setText(account);
		authorize.findViewById(android.R.id.button1).performClick();
		return result.await();
	}

	private Result authSelf(String uid) throws InterruptedException {
		Result result = new Result();
		TWeibo.auth(activity, TWeibo.SELF, "1234", uid, result);
		return result.await();
	}

	// Job 1
	@Test
	public void screenShowsThreeButtonsAndAuthOpensSignIn() {
		assertEquals("Auth", ((Button) activity.findViewById(R.id.Auth)).getText().toString());
		assertEquals("deleteAuth", ((Button) activity.findViewById(R.id.deleteAuth)).getText().toString());
		assertEquals("publishWeibo", ((Button) activity.findViewById(R.id.publishWeibo)).getText().toString());
		activity.findViewById(R.id.Auth).performClick();
		assertSignInOpened();
	}

	// Job 2
	@Test
	public void tsAuthSignsInAndBinds() throws InterruptedException {
		Result result = authTs("alice");
		assertEquals(0, (int) result.code);
		assertFalse(Util.getSharePersistent(activity, "OPEN_ID").isEmpty());
		// Authorize saves OPEN_ID derived from the account name, and the callback bundle must
		// carry that same value.
		assertEquals(Util.getSharePersistent(activity, "OPEN_ID"), result.bundle.getString(WeiboCallback.WEIBO_OPENID));
		assertEquals("alice", result.bundle.getString(WeiboCallback.WEIBO_NAME));
	}

	// Job 3
	@Test
	public void publishAfterSignInShowsThePost() throws InterruptedException {
		authTs("alice");
		activity.findViewById(R.id.publishWeibo).performClick();
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(GeneralDataShowActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getStringExtra("data").contains("12345"));
	}

	// Job 4
	@Test
	public void deleteAuthSignsOut() throws InterruptedException {
		authTs("alice");
		activity.findViewById(R.id.deleteAuth).performClick();
		// The toasts say that sign-out succeeded and then that authorization must come first, and
		// no post screen is started.
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.publishWeibo).performClick();
		assertEquals("请先授权", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.Auth).performClick();
		assertSignInOpened();
	}

	// Job 5
	@Test
	public void selfAuthBindsThenNotifies() throws InterruptedException {
		assertEquals(0, (int) authSelf("u42").code);
		// The first SELF call binds the uid and stores it under SELF_OPEN_ID; the second finds it
		// stored and, as notifyOfUnboundOpenIdGetsTheServersFive shows, only asks whether it is
		// bound.
		assertEquals("u42", SharedStorage.getInstance().get(activity, "SELF_OPEN_ID"));
		Result second = authSelf("u42");
		assertEquals(0, (int) second.code);
		assertEquals("u42", second.bundle.getString(WeiboCallback.WEIBO_OPENID));
	}

	// Job 6
	@Test
	public void sharedStorageKeepsValuesUntilCleared() {
		SharedStorage storage = SharedStorage.getInstance();
		storage.put(activity, "s", "text");
		storage.put(activity, "l", 42L);
		storage.put(activity, "b", true);
		assertEquals("text", storage.get(activity, "s"));
		assertEquals(42L, storage.getLong(activity, "l"));
		assertTrue(storage.getBoolean(activity, "b"));
		storage.clear(activity, "s");
		// clear is given only the key s, yet every value is expected to be gone, with the getters
		// then giving empty text, 0 and false.
		assertEquals("", storage.get(activity, "s"));
		assertEquals(0L, storage.getLong(activity, "l"));
		assertFalse(storage.getBoolean(activity, "b"));
	}

	@Test
	public void tsAuthInformsWhileSignedInAndSignsInAgainOnceExpired() throws InterruptedException {
		authTs("alice");
		Result again = new Result();
		TWeibo.auth(activity, TWeibo.TS, "1234", "1111", again);
		// While a sign-in is still valid, no screen opens and the callback still reports 0.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, (int) again.await().code);

		// An AUTHORIZETIME of 0 seconds plus the 604800-second week that Authorize saves falls
		// long before now, so WeiboAPI.isAuthorizeExpired reports the sign-in expired.
		Util.saveSharePersistent(activity, "AUTHORIZETIME", "0");
		TWeibo.auth(activity, TWeibo.TS, "1234", "1111", new Result());
		assertSignInOpened();
	}

	@Test
	public void noServerGivesOne() throws InterruptedException {
		server.stop();
		// Sign-in itself works without the server, but the request to BIND_URL fails and gives
		// code 1.
		assertEquals(1, (int) authTs("alice").code);
		Result self = authSelf("u42");
		assertEquals(1, (int) self.code);
		assertEquals("无法获取用户信息", self.bundle.getString(WeiboCallback.WEIBO_ERR));
	}

	/** Starts a server that answers every request with body, and points BIND_URL at it. */
	private static HttpServer replyWith(final String body) throws IOException {
		HttpServer fixed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		fixed.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = body.getBytes();
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		fixed.start();
		pointAt(fixed.getAddress().getPort());
		return fixed;
	}

	@Test
	public void replyWithoutStateGivesOne() throws IOException, InterruptedException {
		// A reply that parses but has no state field still counts as a failure, and SELF_OPEN_ID
		// stays empty.
		HttpServer bad = replyWith("{\"node\":1004,\"status\":0}");
		try {
			assertEquals(1, (int) authTs("alice").code);
			assertEquals(1, (int) authSelf("u42").code);
			assertEquals("", SharedStorage.getInstance().get(activity, "SELF_OPEN_ID"));
		} finally {
			bad.stop(0);
		}
	}

	@Test
	public void refusedBindLeavesSelfUnbound() throws IOException, InterruptedException {
		HttpServer refusing = replyWith("{\"node\":1004,\"status\":4,\"state\":\"inner error\"}");
		try {
			// The server's refusal reaches the callback as Error.RET_SEVER_INNER_ERROR, and a
			// failed bind stores nothing.
			assertEquals(Error.RET_SEVER_INNER_ERROR, (int) authSelf("u42").code);
			assertEquals("", SharedStorage.getInstance().get(activity, "SELF_OPEN_ID"));
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void notifyOfUnboundOpenIdGetsTheServersFive() throws InterruptedException {
		SharedStorage.getInstance().put(activity, "SELF_OPEN_ID", "u7");
		// SELF_OPEN_ID is preset to u7, which this fresh server never bound, so the RET_USER_ERROR
		// answer to node 1005 comes back as the code.
		assertEquals(Error.RET_USER_ERROR, (int) authSelf("u7").code);
	}
}
