// Working replacement for xUtils' HttpUtils: posts a RequestParams form over HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	private String responseTextCharset = "UTF-8";

	public void configResponseTextCharset(String charset) {
		responseTextCharset = charset;
	}

	/** Replies to POST are never cached, so the expiry has nothing to act on. */
	public void configCurrentHttpCacheExpiry(long expiryMillis) {
	}

	/**
	 * Sends through HttpURLConnection, not the Apache HttpClient that xUtils uses, and always
	 * writes params as the request body.
	 */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			params.writeTo(conn);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			return new ResponseStream(conn, responseTextCharset);
		} catch (IOException e) {
			if (conn != null) {
				conn.disconnect();
			}
			throw new HttpException(method + " " + url + ": " + e.getMessage(), e);
		}
	}
}
