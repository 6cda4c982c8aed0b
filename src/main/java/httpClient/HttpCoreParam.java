/*
 * Holds the ReqType enum, whose constant name is sent as the HTTP method.
 */
package httpClient;

/**
 * Parameters shared by the requests of HttpCoreAsync.
 */
public class HttpCoreParam {

	/**
	 * The HTTP method that a request is sent with.
	 */
	public enum ReqType {
		POST
	}
}
