// Working replacement for xUtils' ResponseStream: the body of one reply, read once and kept.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private final HttpURLConnection connection;
	private final String charset;
	private String text;

	public ResponseStream(HttpURLConnection connection, String charset) {
		this.connection = connection;
		this.charset = charset;
	}

	/** Reads the whole body on the first call; later calls return the same text. */
	public String readString() throws IOException {
		if (text == null) {
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				text = out.toString(charset);
			} finally {
				in.close();
				connection.disconnect();
			}
		}
		return text;
	}
}
