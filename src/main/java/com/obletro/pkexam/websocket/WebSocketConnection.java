/*
 * Wraps one Java-WebSocket client at a time. connect checks the URI and stores it with the
 * handler, and open replaces the current client. Each library callback is posted to the main
 * thread and delivered only if its client is still the current one.
 */
package com.obletro.pkexam.websocket;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * 基于 Java-WebSocket 客户端的连接。不会自动重连；reconnect 使用上次 connect 的地址。
 * 只回调当前连接的事件，回调都转到主线程
 */
public class WebSocketConnection implements WebSocket {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private URI uri;
	private ConnectionHandler handler;
	/**
	 * Volatile, so isConnected and disconnect see the latest client without taking the lock.
	 */
	private volatile Client client;

	public void connect(String wsUri, ConnectionHandler handler) throws WebSocketException {
		if (isConnected()) {
			throw new WebSocketException("already connected");
		}
		URI target;
		try {
			target = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException("invalid WebSocket URI: " + wsUri);
		}
		if (!"ws".equals(target.getScheme()) && !"wss".equals(target.getScheme())) {
			throw new WebSocketException("unsupported scheme: " + target.getScheme());
		}
		this.uri = target;
		this.handler = handler;
		open();
	}

	/**
	 * 用上次的地址重新连接；没有连接过或仍在连接中时返回 false
	 */
	public boolean reconnect() {
		// Only an open socket blocks this; a client still in its handshake is replaced by a new
		// one.
		if (uri == null || isConnected()) {
			return false;
		}
		open();
		return true;
	}

	private synchronized void open() {
		Client old = client;
		// The new client is stored before the old one is closed, so the old client's close event
		// fails the check in post and never reaches the handler.
		client = new Client(uri);
		if (old != null) {
			old.close();
		}
		// connect returns at once; the handshake runs on the library's own thread and success
		// arrives through onOpen.
		client.connect();
	}

	public void disconnect() {
		Client c = client;
		if (c != null) {
			c.close();
		}
	}

	public boolean isConnected() {
		Client c = client;
		return c != null && c.isOpen();
	}

	private class Client extends WebSocketClient {

		Client(URI uri) {
			super(uri);
		}

		private void post(final Runnable event) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (client == Client.this && handler != null) {
						event.run();
					}
				}
			});
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			post(new Runnable() {
				@Override
				public void run() {
					handler.onOpen();
				}
			});
		}

		@Override
		public void onMessage(final String message) {
			post(new Runnable() {
				@Override
				public void run() {
					handler.onTextMessage(message);
				}
			});
		}

		@Override
		public void onMessage(ByteBuffer bytes) {
			// The bytes are copied on the socket thread, so the posted callback never reads the
			// buffer later.
			final byte[] payload = new byte[bytes.remaining()];
			bytes.get(payload);
			post(new Runnable() {
				@Override
				public void run() {
					handler.onBinaryMessage(payload);
				}
			});
		}

		@Override
		public void onClose(final int code, final String reason, boolean remote) {
			post(new Runnable() {
				@Override
				public void run() {
					handler.onClose(code, reason);
				}
			});
		}

		@Override
		public void onError(Exception ex) {
			// Errors are printed here and not passed to the handler.
			ex.printStackTrace();
		}
	}
}
