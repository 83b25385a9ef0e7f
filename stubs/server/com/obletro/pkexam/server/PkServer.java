/*
 * Server stand-in, not part of the app: a small working replacement of PK Exam's business server
 * (HTTP on 127.0.0.1:18080, paths /pkexam/<Group>/<method>, form or multipart fields in, JSON in the
 * result DTOs' shape out) and of its competition server (websocket on 127.0.0.1:18081). State is
 * kept in memory and seeded from stubs/server/seed.json. Used by the tests (in-process, start()) and
 * by the start command (main). Business work lives in Biz (accounts, practice, classes, notices,
 * wrong book, collection), Social (wish wall, comments, praise, friends, chats) and Arena (rounds,
 * ranks).
 */
package com.obletro.pkexam.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PkServer {
	public static final int HTTP_PORT = 18080, WS_PORT = 18081;
	static final String OK = "10000";
	static final Object LOCK = new Object();
	static final Random RND = new Random();
	private static HttpServer http;
	private static Ws ws;

	static JSONObject seed;
	/** Seed indexes: question, knowledge point and subject by id (each point knows its chapter and subject). */
	static Map<String, JSONObject> Q, PT, SUBJ;
	static Map<String, User> users;
	static Map<String, String> tokens, dead, codes;
	static Map<String, byte[]> files;
	static Set<String> verified;
	static Map<String, int[]> qstat, ustat;
	static List<String> logs;
	static int seq;

	/** The request being handled (requests are handled one at a time under LOCK). */
	static Map<String, String> P;
	static Map<String, byte[]> F;
	static String host;

	static class User {
		String id, mobile, pass, openid, alias = "", photo, cbg, sex = "", name, school, grade, city, study = "0";
		int tidou;
		long wallSeen, replySeen;
		Set<String> friends = new LinkedHashSet<String>(), classes = new LinkedHashSet<String>();
		Map<String, String> subject = new HashMap<String, String>();
	}

	static class Fail extends RuntimeException {
		final JSONObject body;

		Fail(String code, Object... kv) {
			super(code);
			body = o(kv);
			body.put("resCode", code);
		}
	}

	// ---------------------------------------------------------------- test and start API

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("PK Exam server stand-in: http://127.0.0.1:" + HTTP_PORT + "/pkexam/ and ws://127.0.0.1:" + WS_PORT + "/");
		Thread.currentThread().join();
	}

	/** Starts both servers once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (http != null) return;
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
		http.createContext("/pkexam/", new HttpHandler() {
			public void handle(HttpExchange x) {
				serve(x);
			}
		});
		http.start();
		ws = new Ws();
		ws.setReuseAddr(true);
		ws.start();
		ws.started.await(5, TimeUnit.SECONDS);
	}

	public static synchronized void stop() throws Exception {
		if (http == null) return;
		http.stop(0);
		ws.stop(1000);
		http = null;
		ws = null;
	}

	/** Drops all state and reloads the seed. */
	public static void reset() {
		synchronized (LOCK) {
			seed = loadSeed();
			Q = new HashMap<String, JSONObject>();
			PT = new LinkedHashMap<String, JSONObject>();
			SUBJ = new LinkedHashMap<String, JSONObject>();
			users = new LinkedHashMap<String, User>();
			tokens = new HashMap<String, String>();
			dead = new HashMap<String, String>();
			codes = new HashMap<String, String>();
			files = new HashMap<String, byte[]>();
			verified = new HashSet<String>();
			qstat = new HashMap<String, int[]>();
			ustat = new HashMap<String, int[]>();
			logs = new ArrayList<String>();
			pending.clear();
			seq = 1000;
			for (JSONObject lv : objs(seed.getJSONArray("levels")))
				for (JSONObject s : objs(lv.getJSONArray("subjects"))) {
					s.put("study", lv.getString("id"));
					SUBJ.put(s.getString("id"), s);
					for (JSONObject c : objs(s.getJSONArray("chapters")))
						for (JSONObject p : objs(c.getJSONArray("points"))) {
							p.put("chapter", c.getString("name"));
							p.put("subject", s.getString("id"));
							PT.put(p.getString("id"), p);
							for (JSONObject q : objs(p.getJSONArray("questions"))) {
								q.put("point", p.getString("id"));
								Q.put(q.getString("id"), q);
							}
						}
				}
			Biz.reset();
			Social.reset();
			Arena.reset();
		}
	}

	/** The last verification code sent to this mobile, or null. */
	public static String lastCode(String mobile) {
		synchronized (LOCK) {
			return codes.get(mobile);
		}
	}

	public static List<String> logs() {
		synchronized (LOCK) {
			return new ArrayList<String>(logs);
		}
	}

	/** Creates (or updates) an account (study level "1"/"2", or "0" for none chosen), signs it in and returns the token. */
	public static String addUser(String mobile, String pass, String alias, String studyId) {
		synchronized (LOCK) {
			User u = Biz.byMobile(mobile);
			if (u == null) u = Biz.newUser(mobile, pass);
			u.pass = pass;
			u.alias = alias;
			u.study = studyId;
			return Biz.login(u).getString("token");
		}
	}

	public static String userId(String token) {
		synchronized (LOCK) {
			return tokens.get(token);
		}
	}

	/** The teacher marks every submitted, unmarked answer sheet of this homework. */
	public static void markHomework(String homeId) {
		synchronized (LOCK) {
			Biz.markAll(homeId);
		}
	}

	/** The teacher accepts every waiting application to this class. */
	public static void acceptApplications(String classId) {
		synchronized (LOCK) {
			Biz.acceptAll(classId);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private static void serve(HttpExchange x) {
		try {
			String path = x.getRequestURI().getPath().substring("/pkexam/".length());
			byte[] body = readAll(x.getRequestBody());
			if (path.startsWith("upload/") || path.startsWith("img/") || path.startsWith("page/")) {
				byte[] out = resource(path);
				String type = path.startsWith("page/") ? "text/html; charset=UTF-8" : path.endsWith(".png") ? "image/png" : "image/jpeg";
				send(x, out == null ? 404 : 200, type, out == null ? new byte[0] : out);
				return;
			}
			JSONObject res;
			synchronized (LOCK) {
				P = new HashMap<String, String>();
				F = new LinkedHashMap<String, byte[]>();
				String h = x.getRequestHeaders().getFirst("Host");
				host = h == null ? "127.0.0.1:" + HTTP_PORT : h;
				if (x.getRequestURI().getRawQuery() != null) form(x.getRequestURI().getRawQuery());
				parse(x.getRequestHeaders().getFirst("Content-Type"), body);
				try {
					res = route(path);
				} catch (Fail f) {
					res = f.body;
				} catch (RuntimeException e) {
					e.printStackTrace();
					res = o("resCode", "10001");
				}
				log(path + " " + P.keySet() + (F.isEmpty() ? "" : " files " + F.keySet()) + " -> " + (res == null ? 404 : res.getString("resCode")));
			}
			if (res == null) send(x, 404, "text/plain", new byte[0]);
			else send(x, 200, "application/json; charset=UTF-8", JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			x.close();
		}
	}

	private static JSONObject route(String path) {
		int i = path.indexOf('/');
		if (i < 0) return null;
		String g = path.substring(0, i), m = path.substring(i + 1);
		switch (g) {
		case "Member": return Biz.member(m);
		case "Exam": return Biz.exam(m);
		case "teacher": return Biz.teacher(m);
		case "Notice": return Biz.notice(m);
		case "Invite": return Biz.invite(m);
		case "WrongAnswer": return Biz.wrong(m, false);
		case "Collection": return Biz.wrong(m, true);
		case "ad": return Biz.ad(m);
		case "Community": return Social.community(m);
		case "Comment": return Social.comment(m);
		case "praise": return Social.praise(m);
		case "friend": return Social.friend(m);
		case "Arena": return Arena.arena(m);
		case "credits": return Arena.credits(m);
		default: return null;
		}
	}

	private static void send(HttpExchange x, int status, String type, byte[] out) throws Exception {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) x.getResponseBody().write(out);
	}

	/** Uploaded files, seed pictures (drawn as a plain square in a colour taken from the name) and small pages. */
	private static byte[] resource(String path) throws Exception {
		synchronized (LOCK) {
			if (path.startsWith("upload/")) return files.get(path);
		}
		if (path.startsWith("page/")) return ("<html><body><h3>PK Exam</h3><p>" + path.substring(5) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	private static void parse(String ctype, byte[] body) {
		if (ctype == null || !ctype.toLowerCase().startsWith("multipart/")) {
			form(new String(body, StandardCharsets.UTF_8));
			return;
		}
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
		if (!bm.find()) return;
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null) continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (file != null) F.put(name, bytes);
			else P.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static void form(String s) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0) continue;
			try {
				P.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				P.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
	}

	// ---------------------------------------------------------------- websocket

	static final Map<String, WebSocket> conns = new HashMap<String, WebSocket>();
	static final Map<String, List<Object[]>> pending = new HashMap<String, List<Object[]>>();

	/** Sends a frame to the user's open connection; kept for 5 s if the user is not connected yet. */
	static void push(String uid, JSONObject frame) {
		String text = JSON.toJSONString(frame, SerializerFeature.DisableCircularReferenceDetect);
		log("ws -> " + uid + " resType " + frame.getString("resType"));
		if (online(uid)) conns.get(uid).send(text);
		else {
			if (!pending.containsKey(uid)) pending.put(uid, new ArrayList<Object[]>());
			pending.get(uid).add(new Object[] { System.currentTimeMillis(), text });
		}
	}

	static boolean online(String uid) {
		WebSocket c = conns.get(uid);
		return c != null && c.isOpen();
	}

	static class Ws extends WebSocketServer {
		final CountDownLatch started = new CountDownLatch(1);

		Ws() {
			super(new InetSocketAddress("127.0.0.1", WS_PORT));
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake hs) {
			String d = hs.getResourceDescriptor();
			Matcher u = Pattern.compile("[?&]userId=([^&]*)").matcher(d), t = Pattern.compile("[?&]token=([^&]*)").matcher(d);
			synchronized (LOCK) {
				String uid = t.find() ? tokens.get(t.group(1)) : null;
				if (uid == null || !u.find() || !uid.equals(u.group(1))) {
					log("ws refused " + d.replaceAll("token=[^&]*", "token=*"));
					conn.close(1008, "token");
					return;
				}
				conn.setAttachment(uid);
				conns.put(uid, conn);
				log("ws open " + uid);
				List<Object[]> q = pending.remove(uid);
				if (q != null) for (Object[] f : q)
					if (System.currentTimeMillis() - (Long) f[0] < 5000) conn.send((String) f[1]);
			}
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			synchronized (LOCK) {
				Object uid = conn.getAttachment();
				if (uid != null && conns.get(uid) == conn) conns.remove(uid);
			}
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			System.out.println("ws error: " + ex);
		}

		@Override
		public void onStart() {
			started.countDown();
		}
	}

	// ---------------------------------------------------------------- helpers for the business classes

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i + 1 < kv.length; i += 2)
			if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject ok(Object... kv) {
		JSONObject j = o(kv);
		j.put("resCode", OK);
		return j;
	}

	static List<JSONObject> objs(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** A request field, or null when missing or empty. */
	static String p(String k) {
		String v = P.get(k);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	static String need(String k, String code) {
		String v = p(k);
		if (v == null) throw new Fail(code);
		return v;
	}

	static int num(String k, int def) {
		try {
			return Integer.parseInt(p(k));
		} catch (Exception e) {
			return def;
		}
	}

	static void check(boolean ok, String code) {
		if (!ok) throw new Fail(code);
	}

	/** The user of the request's token: 12014 after a password change, 12013 otherwise. */
	static User me() {
		String t = p("token");
		String uid = t == null ? null : tokens.get(t);
		if (uid == null) throw new Fail(t != null && dead.containsKey(t) ? dead.get(t) : "12013");
		return users.get(uid);
	}

	static User user(String id) {
		return id == null ? null : users.get(id);
	}

	static String id() {
		return String.valueOf(++seq);
	}

	static String time(long at) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static long secs() {
		return System.currentTimeMillis() / 1000;
	}

	/** Absolute address of a stored or seed picture (paths are kept relative to /pkexam/). */
	static String url(String path) {
		if (path == null) return null;
		return path.startsWith("http") ? path : "http://" + host + "/pkexam/" + path;
	}

	static String save(byte[] data) {
		String name = "upload/" + id() + (data.length > 3 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg");
		files.put(name, data);
		return name;
	}

	/** A page (from 1) of a list, and whether more follow. */
	static <T> List<T> page(List<T> all, int page, int count, boolean[] more) {
		int from = Math.max(0, (page - 1) * count), to = Math.min(all.size(), from + count);
		more[0] = to < all.size();
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
	}

	static void log(String s) {
		String line = now() + " " + s;
		logs.add(line);
		System.out.println("[pkexam-server] " + line);
	}

	/** Comment and correction texts arrive URL-encoded when they hold non-ASCII text (StringUtils.utf8Encode). */
	static String decode(String s) {
		if (s == null || !s.matches("(?s).*%[89A-Fa-f][0-9A-Fa-f].*")) return s;
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Answer as the app sends it (option numbers from 1, comma-separated), sorted: "3,1" and "31" give "1,3". */
	static String norm(String a) {
		if (a == null) return "";
		List<String> l = new ArrayList<String>();
		for (String s : a.contains(",") ? a.split(",") : a.trim().split(""))
			if (s.trim().matches("\\d+") && !l.contains(s.trim())) l.add(s.trim());
		Collections.sort(l);
		StringBuilder b = new StringBuilder();
		for (String s : l) b.append(b.length() > 0 ? "," : "").append(s);
		return b.toString();
	}

	static boolean right(String qid, String answer) {
		String key = norm(Q.get(qid).getString("a")), a = norm(answer);
		return !a.isEmpty() && a.equals(key);
	}

	static int[] stat(Map<String, int[]> m, String k) {
		int[] s = m.get(k);
		if (s == null) m.put(k, s = new int[2]);
		return s;
	}

	static void record(User u, String qid, boolean ok) {
		for (int[] s : new int[][] { stat(qstat, qid), stat(ustat, u.id + "/" + qid) }) {
			s[0]++;
			if (ok) s[1]++;
		}
	}

	static String rate(int[] s) {
		return s[0] == 0 ? "0" : String.valueOf(s[1] * 100 / s[0]);
	}

	/** A question in the app's Question shape, with its statistics. */
	static JSONObject question(String qid) {
		JSONObject q = Q.get(qid);
		int[] s = stat(qstat, qid);
		return o("id", qid, "type", q.getString("t"), "title", q.getString("q"), "options", q.getJSONArray("o"),
				"answers", q.getString("a"), "solution", q.getString("s"), "know", new String[] { PT.get(q.getString("point")).getString("name") },
				"statistics", o("count", String.valueOf(s[0]), "correct_rate", rate(s)));
	}

	static List<String> pointQuestions(String pointId) {
		List<String> l = new ArrayList<String>();
		for (JSONObject q : objs(PT.get(pointId).getJSONArray("questions")))
			if (!"6".equals(q.getString("t"))) l.add(q.getString("id"));
		return l;
	}

	private static JSONObject loadSeed() {
		try {
			String prop = System.getProperty("pkexam.seed");
			InputStream in = prop != null ? new FileInputStream(prop) : PkServer.class.getResourceAsStream("/seed.json");
			if (in == null) in = new FileInputStream(new File("stubs/server/seed.json").exists() ? "stubs/server/seed.json" : "../stubs/server/seed.json");
			try {
				return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not found (set -Dpkexam.seed=path)", e);
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toByteArray();
	}
}
