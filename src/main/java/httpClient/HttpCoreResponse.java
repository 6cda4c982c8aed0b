/*
 * Wraps only the body bytes that HttpCoreAsync read, with no status code or headers.
 */
package httpClient;

/**
 * The reply to one request.
 */
public class HttpCoreResponse {
	private byte[] resContent;

	public HttpCoreResponse(byte[] resContent) {
		this.resContent = resContent;
	}

	/**
	 * The reply's body, or null when the request failed or the body was empty.
	 */
	public byte[] getResContent() {
		return resContent;
	}
}
