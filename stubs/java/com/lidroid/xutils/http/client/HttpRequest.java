// Working replacement for xUtils' request type holder: the HTTP method HttpUtils.sendSync sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
