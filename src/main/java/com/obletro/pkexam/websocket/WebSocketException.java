/*
 * Checked exception thrown by connect for an invalid URI, a scheme other than ws or wss, or an
 * existing open connection.
 */
package com.obletro.pkexam.websocket;

public class WebSocketException extends Exception {

	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}
}
