/*
 * Callback contract for a WebSocket client connection: open, close, and text or binary messages.
 */
package com.obletro.pkexam.websocket;

/**
 * WebSocket 客户端连接
 */
public interface WebSocket {

	/**
	 * 连接事件，都在主线程回调
	 */
	interface ConnectionHandler {
		void onOpen();

		/**
		 * 连接断开，连接或重连失败时也会回调
		 */
		void onClose(int code, String reason);

		void onTextMessage(String payload);

		void onRawTextMessage(byte[] payload);

		void onBinaryMessage(byte[] payload);
	}
}
