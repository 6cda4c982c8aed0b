/*
 * Called once for each request given to HttpCoreAsync.addRequest, failed ones included.
 */
package httpClient;

/**
 * Gets the reply of one request, on the UI thread.
 */
public interface HttpCoreListener {
	public void onResponse(HttpCoreResponse response);
}
