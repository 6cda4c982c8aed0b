/*
 * Sends HTTP requests for the whole app through one shared instance and a single worker thread, so
 * requests never overlap and finish in the order they were added. init must run before addRequest,
 * because the activity it stores is the one whose runOnUiThread delivers the replies. Each
 * request's body bytes, or null, reach its listener inside an HttpCoreResponse.
 */
package httpClient;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One queue of requests shared by the whole app. Requests go out one after another, in the order
 * added, on a background thread; each listener then gets its reply on the UI thread of the
 * activity that init was given.
 */
public class HttpCoreAsync {
	private static HttpCoreAsync instance = null;
	private final ExecutorService queue = Executors.newSingleThreadExecutor();
	private Activity activity = null;

	private HttpCoreAsync() {
	}

	public static synchronized HttpCoreAsync getInstance() {
		if (instance == null) {
			instance = new HttpCoreAsync();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void addRequest(final HttpCoreRequest req) {
		// Read once here, so a later init with another activity does not redirect replies to
		// requests that are already queued.
		final Activity uiActivity = activity;
		queue.execute(new Runnable() {
			@Override
			public void run() {
				final HttpCoreResponse response = new HttpCoreResponse(send(req));
				uiActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						req.getListener().onResponse(response);
					}
				});
			}
		});
	}

	/**
	 * Returns the reply's body, or null when the request failed or the body was empty.
	 */
	private byte[] send(HttpCoreRequest req) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(req.getReqUrl()).openConnection();
			conn.setRequestMethod(req.getReqType().name());
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (req.getReqData() != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(req.getReqData());
				out.close();
			}
			// HttpURLConnection throws here for error statuses such as 404 or 500, so those
			// requests also end with a null body.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// An empty body also becomes null, so a listener cannot tell an empty reply from a
			// failed request.
			return body.size() == 0 ? null : body.toByteArray();
		} catch (IOException e) {
			Log.i("cocos2d-x debug info", "request failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
