// Working replacement for xUtils' HTTP failure: a request that could not be sent or got no 2xx reply.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
