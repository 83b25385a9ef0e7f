// Working replacement for xUtils' RequestParams: the form of one request, url-encoded, or multipart/form-data when it holds a file.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final String charset;
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	/** A null value is left out of the request. */
	public void addBodyParameter(String name, String value) {
		if (value != null) {
			bodyParams.add(new String[] { name, value });
		}
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	/** Sets the content type on conn and writes the body. */
	public void writeTo(HttpURLConnection conn) throws IOException {
		// The whole body, file bytes included, is built in memory before anything is sent, unlike
		// xUtils, which streams its multipart entity, so a large file costs that much heap.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (fileParams.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			for (String[] p : bodyParams) {
				write(body, (body.size() > 0 ? "&" : "") + URLEncoder.encode(p[0], charset) + "="
						+ URLEncoder.encode(p[1], charset));
			}
		} else {
			String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (String[] p : bodyParams) {
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\n\r\n" + p[1] + "\r\n");
			}
			for (Map.Entry<String, File> e : fileParams.entrySet()) {
				File file = e.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						body.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				write(body, "\r\n");
			}
			write(body, "--" + boundary + "--\r\n");
		}
		conn.setFixedLengthStreamingMode(body.size());
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
	}

	private void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(charset));
	}
}
