/*
 * Tests the competition's websocket client: connect failures and their retry must reach onClose, a
 * good connect must reach onOpen, and disconnect must reach onClose again. One handler records
 * every event in a shared list for all three connections, so the counts waited on add up across
 * the test.
 */
package com.obletro.pkexam.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.server.PkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The competition's websocket client: the match screen's retries rest on onClose. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketConnectionTest extends AppTest {

	private final List<String> events = new ArrayList<String>();

	/**
	 * Only open and close are recorded; the message callbacks are ignored.
	 */
	private final WebSocket.ConnectionHandler handler = new WebSocket.ConnectionHandler() {
		public void onOpen() {
			events.add("open");
		}

		public void onClose(int code, String reason) {
			events.add("close");
		}

		public void onTextMessage(String payload) {}

		public void onRawTextMessage(byte[] payload) {}

		public void onBinaryMessage(byte[] payload) {}
	};

	// Rule: a failed connect and its retry each end in onClose on the main thread; a good one opens, and disconnect closes it.
	@Test
	public void failedConnectsCloseAndAGoodOneOpens() throws Exception {
		WebSocketConnection nobody = new WebSocketConnection();
		// Nothing listens on port 1, so the connect fails and reports it through onClose.
		nobody.connect("ws://127.0.0.1:1/?userId=1&token=x", handler);
		waitUntil(() -> events.size() == 1);
		// reconnect returns true for a started attempt, which fails again with a second close.
		assertTrue(nobody.reconnect());
		waitUntil(() -> events.size() == 2);
		assertEquals(Arrays.asList("close", "close"), events);
		assertFalse(nobody.isConnected());
		signIn();
		WebSocketConnection good = new WebSocketConnection();
		// The local server's websocket port wants the user id that belongs to the signed-in token.
		good.connect("ws://127.0.0.1:18081/?userId=" + PkServer.userId(token) + "&token=" + token, handler);
		waitUntil(() -> events.size() == 3);
		assertTrue(good.isConnected());
		// A client-side disconnect must still report onClose, making the fourth event.
		good.disconnect();
		waitUntil(() -> events.size() == 4);
		assertEquals(Arrays.asList("close", "close", "open", "close"), events);
	}
}
