/*
 * A mutable, unchecked holder that HttpCoreAsync reads on its worker thread; set the url, type and
 * listener before addRequest, and leave reqData null to send no body.
 */
package httpClient;

/**
 * One request for HttpCoreAsync: where it goes, how, with what body and who gets the reply.
 */
public class HttpCoreRequest {
	private String reqUrl;
	private HttpCoreParam.ReqType reqType;
	private byte[] reqData;
	private HttpCoreListener listener;

	public String getReqUrl() {
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public HttpCoreParam.ReqType getReqType() {
		return reqType;
	}

	public void setReqType(HttpCoreParam.ReqType reqType) {
		this.reqType = reqType;
	}

	public byte[] getReqData() {
		return reqData;
	}

	/**
	 * The array is kept without a copy, so changing it before the request runs changes what is
	 * sent.
	 */
	public void setReqData(byte[] reqData) {
		this.reqData = reqData;
	}

	public HttpCoreListener getListener() {
		return listener;
	}

	public void setListener(HttpCoreListener listener) {
		this.listener = listener;
	}
}
