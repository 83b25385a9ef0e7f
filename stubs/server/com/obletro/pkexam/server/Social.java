/*
 * Server stand-in (see PkServer): wish-wall boards and posts (Community/), comments and replies
 * (Comment/), praise (praise/), friends, requests and chats (friend/).
 */
package com.obletro.pkexam.server;

import static com.obletro.pkexam.server.PkServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Social {
	/** A post (pid null) or a comment on post tid (pid "0", or the comment it answers; root is its top comment). */
	static class Item {
		String id, uid, board, tid, pid, root, by, title, content;
		long at;
		List<String> pics = new ArrayList<String>();
		Map<String, Long> praise = new LinkedHashMap<String, Long>();
	}

	static class Conv {
		String id, a, b, request, requestText;
		List<JSONObject> msgs = new ArrayList<JSONObject>();
		List<String> hidden = new ArrayList<String>(), ignored = new ArrayList<String>();

		String other(String uid) {
			return uid.equals(a) ? b : a;
		}
	}

	static Map<String, Item> posts, comments;
	static Map<String, Conv> convs;

	static void reset() {
		posts = new LinkedHashMap<String, Item>();
		comments = new LinkedHashMap<String, Item>();
		convs = new LinkedHashMap<String, Conv>();
		for (JSONObject s : objs(seed.getJSONArray("posts"))) {
			Item p = new Item();
			p.id = s.getString("id");
			p.uid = Biz.byMobile(s.getString("by")).id;
			p.board = s.getString("board");
			p.title = s.getString("title");
			p.content = s.getString("content");
			p.at = s.getDate("time").getTime();
			posts.put(p.id, p);
		}
	}

	static String alias(String uid) {
		return user(uid) == null ? "" : user(uid).alias;
	}

	static String avatar(String uid) {
		return user(uid) == null ? null : url(user(uid).photo);
	}

	static boolean hasNewTheme(User u) {
		for (Item p : posts.values())
			if (!p.uid.equals(u.id) && p.at > u.wallSeen) return true;
		return false;
	}

	static int replies(String tid) {
		int n = 0;
		for (Item c : comments.values()) n += tid.equals(c.tid) ? 1 : 0;
		return n;
	}

	static JSONArray pics(Item p, boolean thumb) {
		JSONArray l = new JSONArray();
		for (String s : p.pics) l.add(o("pic_path", "/pkexam/" + s, thumb ? "pic_thumb_path" : "pic_mid_path", "/pkexam/" + s));
		return l;
	}

	static JSONObject theme(Item p) {
		String abs = p.content.length() > 60 ? p.content.substring(0, 60) + "…" : p.content;
		return o("attr", "0", "comm_id", p.board, "ct_abstract", abs, "ct_praise_num", p.praise.size(), "ct_reply_num", replies(p.id),
				"ct_send_time", time(p.at), "ct_title", p.title, "label", board(p.board).getString("name"), "me", o("me_alias", alias(p.uid), "me_thumb_avatar", avatar(p.uid)),
				"pic", pics(p, true), "pk_ct", p.id, "pk_me", p.uid, "sort", "0", "type", "1");
	}

	static JSONObject board(String id) {
		for (JSONObject b : objs(seed.getJSONArray("boards")))
			if (b.getString("id").equals(id)) return b;
		return null;
	}

	static JSONObject list(List<Item> all, int page) {
		Collections.reverse(all);
		boolean[] more = new boolean[1];
		JSONArray l = new JSONArray();
		for (Item p : page(all, page, 10, more)) l.add(theme(p));
		return ok("msg", "2", "data", o("host", host, "currentPage", String.valueOf(page), "lastPage", more[0] ? "0" : "1", "totalCount", String.valueOf(all.size()), "themes", l));
	}

	static Item post(String id) {
		Item p = id == null ? null : posts.get(id);
		check(p != null, "80000");
		return p;
	}

	// ---------------------------------------------------------------- Community/

	static JSONObject community(String m) {
		User u = me();
		switch (m) {
		case "community": {
			JSONArray l = new JSONArray();
			for (JSONObject b : objs(seed.getJSONArray("boards"))) {
				int n = 0;
				for (Item p : posts.values()) n += p.board.equals(b.getString("id")) ? 1 : 0;
				l.add(o("id", b.getString("id"), "name", b.getString("name"), "description", b.getString("description"), "pic", url(b.getString("pic")), "num", String.valueOf(n)));
			}
			return ok("data", l, "isNewReply", events(u).isEmpty() || events(u).get(0).getLongValue("at") <= u.replySeen ? "0" : "1");
		}
		case "index": {
			String cid = p("cid");
			boolean mine = "2".equals(p("type"));
			List<Item> all = new ArrayList<Item>();
			for (Item p : posts.values())
				if (mine ? p.uid.equals(u.id) : p.board.equals(cid)) all.add(p);
			u.wallSeen = System.currentTimeMillis();
			return list(all, num("page", 1));
		}
		case "searchTheme": {
			String k = need("keywords", "70002");
			List<Item> all = new ArrayList<Item>();
			for (Item p : posts.values())
				if (p.title.contains(k) || p.content.contains(k)) all.add(p);
			return list(all, num("page", 1));
		}
		case "listTheme": {
			Item p = post(p("id"));
			return ok("msg", "2", "data", o("host", host, "comm_id", p.board, "ct_title", p.title, "ct_content", p.content, "pic", pics(p, false), "pk_ct", p.id,
					"ct_send_time", time(p.at), "me", o("me_alias", alias(p.uid), "me_thumb_avatar", avatar(p.uid)), "pk_me", p.uid,
					"ct_reply_num", replies(p.id), "ct_praise_num", p.praise.size(), "sort", "0"));
		}
		case "publish": {
			check(board(p("commId")) != null, "80000");
			Item p = new Item();
			p.id = id();
			p.uid = u.id;
			p.board = p("commId");
			p.title = decode(p("title") == null ? "" : p("title"));
			p.content = decode(p("content") == null ? "" : p("content"));
			check(!(p.title + p.content).isEmpty(), "70010");
			p.at = System.currentTimeMillis();
			for (int i = 0; F.containsKey("pic[" + i + "]"); i++) p.pics.add(save(F.get("pic[" + i + "]")));
			posts.put(p.id, p);
			return ok();
		}
		}
		return null;
	}

	// ---------------------------------------------------------------- Comment/

	/** Replies to my posts ("2") and comments ("3"), praise of my comments ("1") and posts ("4"), newest first. */
	static List<JSONObject> events(User u) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Item c : comments.values()) {
			Item target = "0".equals(c.pid) ? posts.get(c.tid) : comments.get(c.pid);
			if (!c.uid.equals(u.id) && target.uid.equals(u.id))
				l.add(event("0".equals(c.pid) ? "2" : "3", c, c.uid, c.at, c.content, "0".equals(c.pid) ? target.title : target.content));
			if (c.uid.equals(u.id)) for (Map.Entry<String, Long> e : c.praise.entrySet())
				if (!e.getKey().equals(u.id)) l.add(event("1", c, e.getKey(), e.getValue(), "", c.content));
		}
		for (Item p : posts.values())
			if (p.uid.equals(u.id)) for (Map.Entry<String, Long> e : p.praise.entrySet())
				if (!e.getKey().equals(u.id)) l.add(event("4", p, e.getKey(), e.getValue(), "", p.title));
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return Long.compare(y.getLongValue("at"), x.getLongValue("at"));
			}
		});
		return l;
	}

	static JSONObject event(String type, Item on, String actor, long at, String text, String target) {
		return o("type", type, "pk_cr", on.tid == null ? null : on.id, "send_time", time(at), "me_alias", alias(actor), "me_thumb_avatar", avatar(actor),
				"replyContent", text, "byReplyContent", target, "ct_id", on.tid == null ? on.id : on.tid, "me_id", actor, "at", at);
	}

	static JSONObject reply(Item c, boolean nested) {
		JSONObject r = o("me_alias", alias(c.uid), "me_thumb_avatar", avatar(c.uid), "me_avatar", avatar(c.uid), "pk_cr", c.id, "cr_send_time", time(c.at),
				"cr_content", c.content, "pk_id", c.uid, "cr_pid", c.pid, "cr_praise_num", c.praise.size(), "cr_reply_num", 0);
		for (Item x : comments.values()) {
			if (c.id.equals(x.pid)) r.put("cr_reply_num", r.getIntValue("cr_reply_num") + 1);
			if (!nested && c.id.equals(x.root)) {
				JSONObject w = reply(x, true);
				w.put("replywho", alias(x.by));
				w.put("me_mark", String.valueOf(user(x.uid).tidou));
				if (!r.containsKey("reply")) r.put("reply", new JSONArray());
				r.getJSONArray("reply").add(w);
			}
		}
		return r;
	}

	static JSONObject comment(String m) {
		User u = me();
		switch (m) {
		case "Comment": {
			Item p = post(p("tid"));
			Item c = new Item();
			c.id = id();
			c.uid = u.id;
			c.tid = p.id;
			c.content = decode(need("content", "70010"));
			Item parent = p("pid") == null || "0".equals(p("pid")) ? null : comments.get(p("pid"));
			c.pid = parent == null ? "0" : parent.id;
			c.root = parent == null ? null : parent.root == null ? parent.id : parent.root;
			c.by = parent == null ? p.uid : parent.uid;
			c.at = System.currentTimeMillis();
			comments.put(c.id, c);
			return ok("msg", "2");
		}
		case "commentList": {
			Item p = post(p("tid"));
			List<Item> top = new ArrayList<Item>();
			for (Item c : comments.values())
				if (p.id.equals(c.tid) && "0".equals(c.pid)) top.add(0, c);
			boolean[] more = new boolean[1];
			JSONArray l = new JSONArray();
			int page = num("page", 1);
			for (Item c : page(top, page, num("count", 5), more)) l.add(reply(c, false));
			return ok("msg", "2", "data", o("host", host, "currentPage", String.valueOf(page), "lastPage", more[0] ? "1" : "0", "reply", l));
		}
		case "replyMe":
		case "myReply": {
			List<JSONObject> all;
			if ("replyMe".equals(m)) {
				all = events(u);
				u.replySeen = all.isEmpty() ? u.replySeen : all.get(0).getLongValue("at");
				for (JSONObject e : all) e.put("byAlias", u.alias);
			} else {
				all = new ArrayList<JSONObject>();
				for (Item c : comments.values())
					if (c.uid.equals(u.id)) {
						Item t = "0".equals(c.pid) ? posts.get(c.tid) : comments.get(c.pid);
						JSONObject e = event("0".equals(c.pid) ? "2" : "3", c, u.id, c.at, c.content, "0".equals(c.pid) ? t.title : t.content);
						e.put("byAlias", alias(t.uid));
						all.add(0, e);
					}
			}
			boolean[] more = new boolean[1];
			int page = num("page", 1);
			List<JSONObject> l = page(all, page, num("count", 10), more);
			for (JSONObject e : l) e.remove("at");
			return ok("currentPage", String.valueOf(page), "lastPage", more[0] ? "1" : "0", "data", l);
		}
		case "replyMeDetails": {
			Item p = post(p("tid"));
			String other = need("replyUid", "70008");
			JSONArray l = new JSONArray();
			for (Item c : comments.values()) {
				Item parent = "0".equals(c.pid) ? null : comments.get(c.pid);
				String to = parent == null ? p.uid : parent.uid;
				if (p.id.equals(c.tid) && (c.uid.equals(other) || c.uid.equals(u.id) && to.equals(other)))
					l.add(o("pk_cr", c.id, "cr_content", c.content, "cr_send_time", time(c.at), "byCid", c.pid, "me_id", c.uid, "replyAlias", alias(c.uid), "byReplyAlias", alias(to)));
			}
			return ok("pk_ct", p.id, "ct_title", p.title, "ct_send_time", time(p.at), "me_alias", alias(p.uid), "me_thumb_avatar", avatar(p.uid), "data", l);
		}
		}
		return null;
	}

	// ---------------------------------------------------------------- praise/

	static JSONObject praise(String m) {
		User u = me();
		Item it;
		if ("add".equals(m)) it = post(p("tid"));
		else if ("praiseReply".equals(m)) {
			it = p("crid") == null ? null : comments.get(p("crid"));
			check(it != null, "80000");
		} else return null;
		if (it.praise.containsKey(u.id)) throw new Fail("40301", "msg", "40301");
		it.praise.put(u.id, System.currentTimeMillis());
		return ok("msg", "2");
	}

	// ---------------------------------------------------------------- friend/

	static JSONObject friendRow(User x) {
		return o("uid", x.id, "name", x.alias, "avatar", url(x.photo));
	}

	static Conv conv(User u, String other) {
		for (Conv c : convs.values())
			if (c.a.equals(u.id) && c.b.equals(other) || c.b.equals(u.id) && c.a.equals(other)) return c;
		Conv c = new Conv();
		c.id = id();
		c.a = u.id;
		c.b = other;
		convs.put(c.id, c);
		return c;
	}

	static Conv myConv(User u) {
		Conv c = p("chatId") == null ? null : convs.get(p("chatId"));
		check(c != null, "70005");
		check(u.id.equals(c.a) || u.id.equals(c.b), "70009");
		return c;
	}

	static JSONObject say(Conv c, User u, String type, String text) {
		JSONObject msg = o("id", id(), "type", type, "uid", u.id, "text", text, "add_time", now(), "at", System.currentTimeMillis());
		c.msgs.add(msg);
		c.hidden.clear();
		return msg;
	}

	static JSONObject chatRow(JSONObject msg) {
		JSONObject r = o("avatar", avatar(msg.getString("uid")));
		r.putAll(msg);
		r.remove("at");
		return r;
	}

	static JSONObject friend(String m) {
		User u = me();
		switch (m) {
		case "lists": {
			JSONArray l = new JSONArray();
			for (String f : u.friends) l.add(friendRow(user(f)));
			return ok("data", l);
		}
		case "search": {
			String k = need("keyword", "70002");
			JSONArray l = new JSONArray();
			for (User x : users.values())
				if (x != u && (x.alias.contains(k) || k.equals(x.mobile))) l.add(friendRow(x));
			return ok("data", l);
		}
		case "listTalk": {
			List<Conv> all = new ArrayList<Conv>();
			for (Conv c : convs.values())
				if ((u.id.equals(c.a) || u.id.equals(c.b)) && !c.msgs.isEmpty() && !c.hidden.contains(u.id)) all.add(c);
			Collections.sort(all, new Comparator<Conv>() {
				public int compare(Conv x, Conv y) {
					return Long.compare(last(y).getLongValue("at"), last(x).getLongValue("at"));
				}
			});
			boolean[] more = new boolean[1];
			JSONArray l = new JSONArray();
			for (Conv c : page(all, num("currentPage", 1), num("count", 20), more)) {
				String o = c.other(u.id);
				l.add(o("id", c.id, "name", alias(o), "text", last(c).getString("text"), "avatar", avatar(o), "last_time", last(c).getString("add_time"),
						"type", c.ignored.contains(u.id) ? "-1" : o.equals(c.request) ? "0" : "1"));
			}
			return ok("isLastPage", more[0] ? "1" : "0", "data", l);
		}
		case "addFriend": {
			User x = user(need("uid", "70003"));
			check(x != null && x != u, "70004");
			check(!u.friends.contains(x.id), "70007");
			Conv c = conv(u, x.id);
			c.request = u.id;
			c.requestText = p("msg") == null ? "我是" + u.alias : p("msg");
			c.ignored.remove(x.id);
			say(c, u, "0", c.requestText);
			return ok();
		}
		case "deleteFriend": {
			User x = user(need("uid", "70003"));
			check(x != null && u.friends.remove(x.id), "70012");
			x.friends.remove(u.id);
			return ok();
		}
		case "bootChat": {
			User x = user(need("uid", "70008"));
			check(x != null && x != u, "70008");
			return ok("chatId", conv(u, x.id).id);
		}
		case "getchat": {
			Conv c = myConv(u);
			long last = num("lastId", 0);
			List<JSONObject> older = new ArrayList<JSONObject>();
			for (JSONObject msg : c.msgs)
				if (last <= 0 || msg.getLongValue("id") < last) older.add(msg);
			int n = num("count", 20), from = Math.max(0, older.size() - n);
			JSONArray l = new JSONArray();
			for (JSONObject msg : older.subList(from, older.size())) l.add(chatRow(msg));
			String o = c.other(u.id);
			return ok("friendProfile", o("name", alias(o), "uid", o), "isLastPage", from == 0 ? "0" : "1", "isApplication", o.equals(c.request) ? "1" : "0", "data", l);
		}
		case "chat": {
			String text = need("msg", "70010");
			check(p("chatId") != null || user(p("uid")) != null, "70008");
			Conv c = p("chatId") != null ? myConv(u) : conv(u, p("uid"));
			String o = c.other(u.id);
			if (!u.friends.contains(o)) {
				Calendar day = Calendar.getInstance();
				day.set(Calendar.HOUR_OF_DAY, 0);
				day.set(Calendar.MINUTE, 0);
				int sent = 0;
				for (JSONObject msg : c.msgs)
					if (u.id.equals(msg.getString("uid")) && "1".equals(msg.getString("type")) && msg.getLongValue("at") >= day.getTimeInMillis()) sent++;
				check(sent < 3, "70014");
			}
			return ok("chatId", c.id, "data", chatRow(say(c, u, "1", text)));
		}
		case "agreeFriend": {
			Conv c = myConv(u);
			String o = c.other(u.id);
			check(o.equals(c.request), "70006");
			c.request = null;
			if (!"1".equals(p("agree"))) {
				c.ignored.add(u.id);
				return ok("chatId", c.id);
			}
			u.friends.add(o);
			user(o).friends.add(u.id);
			return ok("chatId", c.id, "data", chatRow(say(c, u, "2", "我们已经是好友了，开始聊天吧")));
		}
		case "getAgreeMsg": {
			Conv c = myConv(u);
			check(c.requestText != null, "70009");
			return ok("name", alias(c.request == null ? c.other(u.id) : c.request), "text", c.requestText);
		}
		case "deleteTalk":
			myConv(u).hidden.add(u.id);
			return ok();
		}
		return null;
	}

	static JSONObject last(Conv c) {
		return c.msgs.get(c.msgs.size() - 1);
	}

}
