/*
 * Server stand-in (see PkServer): accounts and profile (Member/), practice (Exam/), classes and
 * homework (teacher/), notices (Notice/), invitations (Invite/), wrong book (WrongAnswer/),
 * collection (Collection/) and ads (ad/).
 */
package com.obletro.pkexam.server;

import static com.obletro.pkexam.server.PkServer.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the app's request methods from in-memory state, dispatching on a method name per area and
 * answering with ok(...) JSON, failing through check/need error codes, or null when no case
 * matches. reset() must run first: it rebuilds every static map from seed, tags each homework with
 * its class id and creates players via newUser. login() issues a token and moves the user's other
 * tokens into dead with a reason code. A verification stored by doverify as type plus mobile is
 * consumed once by register ("1"), setPass ("2") or editMobile ("3"). Homework sheets are filed in
 * subs under uid/home and marked at once unless they contain a photo question.
 */
class Biz {
	static class Exam {
		String id, uid, home;
		List<String> qids;
		boolean done;
	}

	/** One pupil's answer sheet of one homework. */
	static class Sub {
		String examId, useTime, finish, markTime;
		int right;
		boolean marked, commentRead;
		Map<String, String> answers = new HashMap<String, String>();
		Map<String, List<String[]>> images = new HashMap<String, List<String[]>>();
	}

	static Map<String, Exam> exams;
	static Map<String, JSONObject> classes, homework, teachers;
	static Map<String, Sub> subs;
	/** Uploaded answer pictures before the sheet is submitted: uid/home/question -> {hash, path}. */
	static Map<String, List<String[]>> drafts;
	static List<JSONObject> notices;
	static Map<String, String> read;
	static Map<String, Map<String, String>> wrongs, collects;
	static Map<String, Integer> clicks;
	/** Class applications waiting for the teacher: class id -> applicant ids. */
	static Map<String, List<String>> applied;

	static void reset() {
		exams = new HashMap<String, Exam>();
		classes = new LinkedHashMap<String, JSONObject>();
		homework = new LinkedHashMap<String, JSONObject>();
		teachers = new HashMap<String, JSONObject>();
		subs = new HashMap<String, Sub>();
		drafts = new HashMap<String, List<String[]>>();
		notices = new ArrayList<JSONObject>(objs(seed.getJSONArray("notices")));
		read = new HashMap<String, String>();
		wrongs = new HashMap<String, Map<String, String>>();
		collects = new HashMap<String, Map<String, String>>();
		clicks = new HashMap<String, Integer>();
		applied = new HashMap<String, List<String>>();
		for (JSONObject t : objs(seed.getJSONArray("teachers"))) teachers.put(t.getString("id"), t);
		for (JSONObject c : objs(seed.getJSONArray("classes"))) {
			classes.put(c.getString("id"), c);
			for (JSONObject h : objs(c.getJSONArray("homework"))) {
				h.put("class", c.getString("id"));
				homework.put(h.getString("id"), h);
			}
		}
		for (JSONObject s : objs(seed.getJSONArray("players"))) {
			User u = newUser(s.getString("mobile"), s.getString("pass"));
			u.alias = s.getString("alias");
			u.sex = s.getString("sex");
			u.study = s.getString("study");
			u.school = s.getString("school");
			u.grade = s.getString("grade");
			u.classes.addAll(s.getJSONArray("classes").toJavaList(String.class));
		}
	}

	static User newUser(String mobile, String pass) {
		User u = new User();
		u.id = id();
		u.mobile = mobile;
		u.pass = pass;
		users.put(u.id, u);
		notify(u, "欢迎来到 PK Exam", "练习、竞技、作业，一起进步吧！");
		return u;
	}

	static User byMobile(String mobile) {
		for (User u : users.values())
			if (mobile.equals(u.mobile)) return u;
		return null;
	}

	/** A new token for the user; its other sessions end ("logged in on another device"). */
	static JSONObject login(User u) {
		revoke(u, "12013", null);
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.id);
		return ok("pk_id", u.id, "me_mark", String.valueOf(u.tidou), "me_mobile", u.mobile, "status", "self", "me_alias", u.alias,
				"photo", url(u.photo), "token", t, "study_id", u.study, "serverTime", String.valueOf(secs()));
	}

	static void revoke(User u, String code, String keep) {
		for (Iterator<Map.Entry<String, String>> i = tokens.entrySet().iterator(); i.hasNext();) {
			Map.Entry<String, String> e = i.next();
			if (e.getValue().equals(u.id) && !e.getKey().equals(keep)) {
				dead.put(e.getKey(), code);
				i.remove();
			}
		}
	}

	static void notify(User u, String title, String text) {
		notices.add(o("id", "p" + id(), "type", "person", "uid", u.id, "title", title, "digest", text, "content", text, "time", now()));
	}

	// ---------------------------------------------------------------- Member/

	static JSONObject member(String m) {
		switch (m) {
		case "sverify": {
			String type = need("type", "14001"), mob = need("mobile", "11011");
			check(mob.matches("1\\d{10}"), "11003");
			check("2".equals(type) ? byMobile(mob) != null : byMobile(mob) == null, "2".equals(type) ? "12005" : "11004");
			String code = String.format("%06d", RND.nextInt(1000000));
			codes.put(mob, code);
			verified.remove(type + mob);
			log("SMS to " + mob + ": 您的验证码是 " + code + " (type " + type + ")");
			return ok();
		}
		case "doverify": {
			String type = need("type", "14001"), mob = need("mobile", "11011"), code = need("code", "14003");
			check(code.equals(codes.get(mob)), "14002");
			verified.add(type + mob);
			return ok();
		}
		case "register": {
			String mob = need("mobile", "11011"), pass = need("pass", "11007"), qr = need("qrpass", "11009");
			check(pass.equals(qr), "11008");
			check(pass.length() >= 6 && pass.length() <= 24, "11010");
			check(byMobile(mob) == null, "11004");
			check(verified.remove("1" + mob), "14002");
			return login(newUser(mob, pass));
		}
		case "login": {
			String acc = need("account", "12001"), pw = need("password", "12002");
			User u = byMobile(acc);
			check(u != null, "12005");
			check(pw.equals(u.pass), "12006");
			return login(u);
		}
		case "oauth": {
			String key = need("type", "12010") + ":" + need("openid", "12009");
			for (User u : users.values())
				if (key.equals(u.openid)) return login(u);
			User u = newUser(null, null);
			u.openid = key;
			u.alias = p("nick") == null ? "" : p("nick");
			u.photo = p("pic");
			return login(u);
		}
		case "setPass": {
			String np = need("newpass", "17001"), rp = need("repass", "17002"), mob = need("mobile", "11011");
			check(np.equals(rp), "17003");
			check(np.matches("[0-9A-Za-z]{6,24}"), "17004");
			User u = byMobile(mob);
			check(u != null, "12005");
			check(verified.remove("2" + mob), "14002");
			u.pass = np;
			revoke(u, "12014", null);
			return ok();
		}
		}
		User u = me();
		switch (m) {
		case "editMobile": {
			String pass = need("pass", "11007"), qr = need("qrpass", "11009"), mob = need("mobile", "11011");
			check(pass.equals(qr), "11008");
			check(pass.equals(u.pass), "12006");
			check(byMobile(mob) == null, "11004");
			check(verified.remove("3" + mob), "14002");
			u.mobile = mob;
			return ok();
		}
		case "editPass": {
			String old = need("oldPass", "13001"), np = need("newPass", "13002"), rp = need("newrepass", "13003");
			check(np.equals(rp), "13004");
			check(old.equals(u.pass), "12006");
			check(np.length() >= 6 && np.length() <= 24, "11010");
			u.pass = np;
			revoke(u, "12014", p("token"));
			return ok();
		}
		case "setStudy":
			check("1".equals(p("studyId")) || "2".equals(p("studyId")), "15000");
			u.study = p("studyId");
			return ok();
		case "loginOut":
			tokens.remove(p("token"));
			return ok();
		case "uploadAvatar": {
			byte[] f = F.get("upkey");
			check(f != null && f.length > 0, "130001");
			u.photo = save(f);
			JSONObject pic = o("url", url(u.photo));
			return ok("small", pic, "middle", pic, "large", pic);
		}
		case "customBackground": {
			byte[] f = F.get("pic");
			check(f != null && f.length > 0, "130002");
			u.cbg = save(f);
			return ok("data", o("me_cbg_path", url(u.cbg)));
		}
		case "setSex":
			check("1".equals(p("sexId")) || "2".equals(p("sexId")), "19001");
			u.sex = p("sexId");
			return ok();
		case "getUserInfo":
			return ok("grade", u.grade, "meTidou", String.valueOf(u.tidou), "meLevel", Arena.level(u.tidou), "cbg_path", url(u.cbg),
					"cbg_mig_path", url(u.cbg), "city", u.city, "large", url(u.photo), "small", url(u.photo), "mepo_name", u.name,
					"mepo_sex", u.sex, "me_alias", u.alias, "newNotice", unread(u, null) > 0 ? "1" : "0",
					"hasNewTheme", Social.hasNewTheme(u) ? "1" : "0", "school", u.school);
		case "setAliasName": {
			String a = need("alias_name", "11005");
			for (User x : users.values()) check(x == u || !a.equals(x.alias), "11006");
			u.alias = a;
			return ok();
		}
		case "setArea":
			u.city = need("city", "30001");
			return ok();
		case "setGrade":
			u.grade = need("gradeStr", "10001");
			return ok();
		case "getSchoolsByArea":
		case "getSchoolsByCity": {
			// The app sends a city's id as area_id when no district is chosen; region ids are unique.
			String place = p("getSchoolsByCity".equals(m) ? "city_id" : "area_id");
			List<String> all = new ArrayList<String>();
			for (JSONObject s : objs(seed.getJSONArray("schools")))
				if ((s.getString("city_id").equals(place) || s.getString("area_id").equals(place))
						&& (p("schoolStr") == null || s.getString("name").contains(p("schoolStr")))) all.add(s.getString("name"));
			boolean[] more = new boolean[1];
			List<String> l = page(all, num("currentPage", 1), num("count", 20), more);
			return ok("schoolList", l, "lastPage", more[0] ? "1" : "0");
		}
		case "setSchool":
			u.school = need("school", "10001");
			return ok();
		case "editName":
			u.name = need("name", "13006");
			return ok();
		case "getApps": {
			JSONArray l = new JSONArray();
			for (JSONObject a : objs(seed.getJSONArray("apps")))
				l.add(o("id", a.getString("id"), "app_link", url(a.getString("link")), "app_name", a.getString("name"),
						"app_logo", url(a.getString("logo")), "app_desc", a.getString("desc"), "app_score", a.getString("score")));
			return ok("appList", l);
		}
		case "appClick": {
			String a = need("app_id", "10001");
			clicks.put(a, clicks.containsKey(a) ? clicks.get(a) + 1 : 1);
			return ok();
		}
		case "inviteFriend": {
			String y = need("ymobile", "16000"), f = need("fmobile", "16001"), link = need("url", "16002");
			check(f.matches("1\\d{10}"), "70000");
			log("SMS to " + f + ": " + u.alias + "(" + y + ") 邀请你加入 PK Exam " + link);
			return ok();
		}
		}
		return null;
	}

	// ---------------------------------------------------------------- Exam/

	static String study(User u) {
		String s = p("studyId") != null ? p("studyId") : u.study;
		check("1".equals(s) || "2".equals(s), "15001");
		return s;
	}

	/** The subject chosen for a group ("1" practice, "2" competition), or the level's first. */
	static String subject(User u, String group, String study) {
		String s = u.subject.get(group);
		if (s != null && study.equals(SUBJ.get(s).getString("study"))) return s;
		for (JSONObject x : SUBJ.values())
			if (study.equals(x.getString("study"))) return x.getString("id");
		return null;
	}

	static JSONObject exam(String m) {
		User u = me();
		switch (m) {
		case "subjectList": {
			String g = need("groupId", "20011"), st = study(u), sel = subject(u, g, st);
			JSONArray l = new JSONArray();
			for (JSONObject s : SUBJ.values())
				if (st.equals(s.getString("study")))
					l.add(o("subjectId", s.getString("id"), "subjectName", s.getString("name"), "isSelect", s.getString("id").equals(sel) ? "1" : "2"));
			return ok("groupId", g, "subjectList", l);
		}
		case "setSubject": {
			String g = need("groupId", "20011"), s = need("subjectId", "20014");
			check(SUBJ.containsKey(s) && SUBJ.get(s).getString("study").equals(u.study), "20015");
			u.subject.put(g, s);
			return ok();
		}
		case "typeList": {
			String g = need("groupId", "20011");
			JSONArray l = new JSONArray();
			for (JSONObject c : objs(SUBJ.get(subject(u, g, study(u))).getJSONArray("chapters"))) {
				JSONArray small = new JSONArray();
				int[] tot = new int[4];
				for (JSONObject pt : objs(c.getJSONArray("points"))) {
					int[] s = new int[4];
					for (String q : pointQuestions(pt.getString("id"))) {
						int[] us = stat(ustat, u.id + "/" + q);
						s[0]++;
						s[1] += us[0] > 0 ? 1 : 0;
						s[2] += us[0];
						s[3] += us[1];
					}
					for (int i = 0; i < 4; i++) tot[i] += s[i];
					small.add(course(pt.getString("id"), pt.getString("name"), s));
				}
				JSONObject large = course(c.getString("id"), c.getString("name"), tot);
				large.put("typeList", small);
				l.add(large);
			}
			return ok("serverTime", String.valueOf(secs()), "groupId", g, "typeList", l);
		}
		case "practiceExam": {
			String t = need("typeId", "20001");
			check(PT.containsKey(t), "20002");
			List<String> q = pointQuestions(t);
			Collections.shuffle(q, RND);
			Exam e = newExam(u, q.subList(0, Math.min(q.size(), Math.max(1, num("questionCount", 5)))), null);
			return ok("examId", e.id, "questionList", questions(e.qids));
		}
		case "submitExam":
			return submit(u, null);
		case "pendquestion": {
			String q = need("question", "20501");
			log("纠错 by " + u.id + " on question " + q + ": " + decode(p("content")));
			return ok();
		}
		}
		return null;
	}

	static JSONObject course(String id, String name, int[] s) {
		return o("typeId", id, "typeName", name, "allCount", String.valueOf(s[0]), "practiceCount", String.valueOf(s[1]), "correctRate", rate(new int[] { s[2], s[3] }));
	}

	static JSONArray questions(List<String> qids) {
		JSONArray l = new JSONArray();
		for (String q : qids) l.add(question(q));
		return l;
	}

	static Exam newExam(User u, List<String> qids, String home) {
		Exam e = new Exam();
		e.id = id();
		e.uid = u.id;
		e.qids = new ArrayList<String>(qids);
		e.home = home;
		exams.put(e.id, e);
		return e;
	}

	static Map<String, String> book(Map<String, Map<String, String>> all, User u) {
		if (!all.containsKey(u.id)) all.put(u.id, new LinkedHashMap<String, String>());
		return all.get(u.id);
	}

	/** Scores a submitted sheet (testResult {answerInfo:[{id, options | image}]}) against the keys. */
	static JSONObject submit(User u, String home) {
		Exam e = exams.get(need("examId", "20008"));
		check(e != null, "20008");
		check(u.id.equals(e.uid), "20005");
		check(!e.done, "20010");
		check(home == null || home.equals(e.home), "60006");
		Map<String, JSONObject> ans = new HashMap<String, JSONObject>();
		try {
			for (JSONObject a : objs(JSON.parseObject(need("testResult", "20009")).getJSONArray("answerInfo"))) ans.put(a.getString("id"), a);
		} catch (Fail f) {
			throw f;
		} catch (RuntimeException x) {
			throw new Fail("20009");
		}
		Sub s = new Sub();
		s.examId = e.id;
		boolean photo = false;
		JSONArray list = new JSONArray();
		for (String qid : e.qids) {
			JSONObject a = ans.get(qid);
			if ("6".equals(Q.get(qid).getString("t"))) {
				photo = true;
				List<String[]> imgs = new ArrayList<String[]>(), draft = drafts.get(u.id + "/" + home + "/" + qid);
				JSONArray hashes = a == null ? null : a.getJSONArray("image");
				if (draft != null) for (String[] i : draft)
					if (hashes == null || hashes.contains(i[0])) imgs.add(i);
				s.images.put(qid, imgs);
				JSONObject qj = question(qid);
				qj.put("image", images(imgs));
				list.add(qj);
				continue;
			}
			String opt = norm(a == null ? null : a.getString("options"));
			boolean ok = right(qid, opt);
			record(u, qid, ok);
			if (ok) {
				s.right++;
				u.tidou++;
			} else book(wrongs, u).put(qid, opt);
			s.answers.put(qid, opt);
			JSONObject qj = question(qid);
			qj.put("is_correct", ok ? "1" : "0");
			qj.put("wrongAnswer", opt);
			list.add(qj);
		}
		e.done = true;
		String know;
		if (home == null) know = PT.get(Q.get(e.qids.get(0)).getString("point")).getString("name");
		else {
			know = homework.get(home).getString("name");
			s.useTime = p("useTime") != null && p("useTime").matches("\\d+") ? p("useTime") : "0";
			s.finish = now();
			subs.put(u.id + "/" + home, s);
			if (!photo) mark(u, home, s);
		}
		return ok("knowName", know, "questionList", list);
	}

	static JSONArray images(List<String[]> imgs) {
		JSONArray l = new JSONArray();
		for (int i = 0; i < imgs.size(); i++)
			l.add(o("id", i, "name", url(imgs.get(i)[1]), "thumb_name", url(imgs.get(i)[1]), "hash_id", imgs.get(i)[0]));
		return l;
	}

	static void mark(User u, String home, Sub s) {
		s.marked = true;
		s.markTime = now();
		for (List<String[]> imgs : s.images.values()) s.right += imgs.isEmpty() ? 0 : 1;
		notify(u, "作业已批改", "《" + homework.get(home).getString("name") + "》已批改，快去看看老师的点评吧。");
	}

	static void markAll(String home) {
		for (Map.Entry<String, Sub> e : subs.entrySet())
			if (e.getKey().endsWith("/" + home) && !e.getValue().marked)
				mark(users.get(e.getKey().substring(0, e.getKey().indexOf('/'))), home, e.getValue());
	}

	static void acceptAll(String cid) {
		JSONObject c = classes.get(cid);
		if (applied.containsKey(cid)) for (String uid : applied.remove(cid)) {
			User u = users.get(uid);
			u.classes.add(cid);
			notify(u, "加入班级成功", teachers.get(c.getString("teacher")).getString("name") + "已同意你加入" + c.getString("name") + "。");
		}
	}

	/** A submitted sheet's questions with the pupil's answers, photos and marks. */
	static JSONArray sheet(JSONObject hw, Sub s, boolean wrongOnly) {
		JSONArray l = new JSONArray();
		for (Object o : hw.getJSONArray("questions")) {
			String qid = o.toString();
			JSONObject qj = question(qid);
			String ok;
			if ("6".equals(Q.get(qid).getString("t"))) {
				List<String[]> imgs = s.images.get(qid);
				qj.put("image", images(imgs));
				ok = s.marked ? (imgs.isEmpty() ? "0" : "1") : null;
				if (s.marked) qj.put("mark", hw.getString("mark"));
			} else {
				qj.put("wrongAnswer", s.answers.get(qid));
				ok = right(qid, s.answers.get(qid)) ? "1" : "0";
			}
			qj.put("is_correct", ok);
			if (!wrongOnly || !"1".equals(ok)) l.add(qj);
		}
		return l;
	}

	// ---------------------------------------------------------------- teacher/

	static JSONObject classRow(String cid, User u, boolean checked) {
		JSONObject c = classes.get(cid);
		return o("id", cid, "class_name", c.getString("name"), "teacher_name", teachers.get(c.getString("teacher")).getString("name"),
				"class_code", c.getString("code"), "in_class", u.classes.contains(cid), "checked", checked);
	}

	static JSONObject teacher(String m) {
		User u = me();
		switch (m) {
		case "myClass": {
			check(!u.classes.isEmpty(), "60000");
			JSONArray l = new JSONArray();
			for (String c : u.classes) l.add(classRow(c, u, l.isEmpty()));
			return ok("data", l, "isLastPage", "0");
		}
		case "searchClass":
		case "recommendClass": {
			String k = "searchClass".equals(m) ? need("keywords", "60001") : null;
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject c : classes.values()) {
				String t = teachers.get(c.getString("teacher")).getString("name");
				if (k == null ? !u.classes.contains(c.getString("id")) && c.getString("study").equals(u.study)
						: c.getString("name").contains(k) || c.getString("code").equals(k) || t.contains(k))
					all.add(classRow(c.getString("id"), u, false));
			}
			if (k == null) {
				Collections.shuffle(all, RND);
				check(!all.isEmpty(), "60013");
			}
			boolean[] more = new boolean[1];
			List<JSONObject> l = page(all, k == null ? 1 : num("currentPage", 1), k == null ? 3 : num("count", 20), more);
			return ok("data", l, "isLastPage", more[0] ? "1" : "0");
		}
		case "classInfo": {
			JSONObject c = classes.get(need("class_id", "60002"));
			check(c != null, "60002");
			JSONObject t = teachers.get(c.getString("teacher"));
			return ok("teacher_id", t.getString("id"), "teacher_name", t.getString("name"), "class_description", c.getString("description"),
					"class_name", c.getString("name"), "teacher_mobile", t.getString("mobile"), "in_class", u.classes.contains(c.getString("id")));
		}
		case "acceptClass": {
			// The application waits until the teacher accepts it (acceptAll).
			JSONObject c = classes.get(need("class_id", "60002"));
			check(c != null, "60002");
			check(c.getString("teacher").equals(need("teacher_id", "60003")), "60003");
			applied.computeIfAbsent(c.getString("id"), k -> new ArrayList<String>()).add(u.id);
			log("class " + c.getString("id") + " application from " + u.id + ": " + decode(p("content")));
			return ok();
		}
		case "exitClass":
			check(u.classes.remove(need("class_id", "60002")), "60002");
			return ok();
		case "homeWork": {
			check(!u.classes.isEmpty(), "60005");
			String cid = p("class_id"), sel = p("select_id") == null ? "0" : p("select_id");
			List<JSONObject> all = new ArrayList<JSONObject>();
			int unfinished = 0, unread = 0;
			for (JSONObject h : homework.values()) {
				String c = h.getString("class");
				if (!u.classes.contains(c) || cid != null && !cid.equals(c)) continue;
				Sub s = subs.get(u.id + "/" + h.getString("id"));
				if (s == null) unfinished++;
				if (s != null && s.marked && !s.commentRead) unread++;
				if ("1".equals(sel) && s != null || "2".equals(sel) && (s == null || !s.marked)) continue;
				all.add(0, o("id", h.getString("id"), "name", h.getString("name"), "finish", s == null ? "1" : "2", "ismark", s != null && s.marked ? "1" : "0",
						"add_time", h.getString("add"), "expiration_time", h.getString("expire"), "class_name", classes.get(c).getString("name")));
			}
			String uf = String.valueOf(unfinished), ur = String.valueOf(unread);
			if (all.isEmpty()) throw new Fail("60004", "unfinishWork", uf, "unreadMark", ur);
			boolean[] more = new boolean[1];
			List<JSONObject> l = page(all, num("currentPage", 1), num("count", 10), more);
			return ok("data", l, "isLastPage", more[0] ? "1" : "0", "unfinishWork", uf, "unreadMark", ur);
		}
		}
		JSONObject hw = homework.get(need("home_id", "60006"));
		check(hw != null, "60006");
		check(u.classes.contains(hw.getString("class")), "60005");
		String hid = hw.getString("id");
		Sub s = subs.get(u.id + "/" + hid);
		List<String> qids = hw.getJSONArray("questions").toJavaList(String.class);
		switch (m) {
		case "goHomeWork": {
			if (s == null) {
				Exam e = newExam(u, qids, hid);
				return ok("examId", e.id, "questionList", questions(qids), "home_id", hid, "home_name", hw.getString("name"), "question_count", String.valueOf(qids.size()));
			}
			int photos = 0;
			for (String q : qids) photos += "6".equals(Q.get(q).getString("t")) ? 1 : 0;
			return ok("examId", s.examId, "questionList", sheet(hw, s, false), "home_id", hid, "home_name", hw.getString("name"),
					"right_count", String.valueOf(s.right), "finish_time", s.finish, "user_time", s.useTime, "question_count", String.valueOf(qids.size()),
					"unmarkCount", s.marked ? "1" : "0", "unreadCount", s.marked ? "0" : String.valueOf(photos));
		}
		case "submitHomeWork":
			check(s == null, "20010");
			return submit(u, hid);
		case "analytical": {
			check(s != null, "60009");
			JSONArray l = sheet(hw, s, "1".equals(need("type", "60008")));
			check(!l.isEmpty(), "60009");
			return ok("questionList", l);
		}
		case "mark":
			check(s != null && s.marked, "60007");
			s.commentRead = true;
			return ok("mark_content", hw.getString("comment"), "mark_time", s.markTime);
		case "answerUpload": {
			String key = u.id + "/" + hid + "/" + need("question_id", "20501");
			if (!drafts.containsKey(key)) drafts.put(key, new ArrayList<String[]>());
			List<String[]> d = drafts.get(key), added = new ArrayList<String[]>();
			for (Map.Entry<String, byte[]> f : F.entrySet())
				if (f.getKey().startsWith("pic")) added.add(new String[] { UUID.randomUUID().toString().substring(0, 8), save(f.getValue()) });
			check(!added.isEmpty(), "60011");
			check(d.size() + added.size() <= 9, "60010");
			d.addAll(added);
			return ok("image", images(added));
		}
		case "deleteAnswer": {
			List<String[]> d = drafts.get(u.id + "/" + hid + "/" + need("question_id", "20501"));
			int i = num("index_id", -1);
			check(d != null && i >= 0 && i < d.size(), "60012");
			d.remove(i);
			return ok();
		}
		}
		return null;
	}

	// ---------------------------------------------------------------- Notice/, Invite/, ad/

	static List<JSONObject> notices(User u, String type) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : notices)
			if ((type == null || type.equals(n.getString("type"))) && (n.getString("uid") == null || u.id.equals(n.getString("uid")))) l.add(0, n);
		return l;
	}

	static int unread(User u, String type) {
		int n = 0;
		for (JSONObject x : notices(u, type)) n += read.containsKey(u.id + "/" + x.getString("id")) ? 0 : 1;
		return n;
	}

	static JSONObject notice(String m) {
		User u = me();
		if ("NoticeList".equals(m)) {
			boolean[] more = new boolean[1];
			JSONArray l = new JSONArray();
			for (JSONObject n : page(notices(u, need("type", "50101")), num("currentPage", 1), num("count", 10), more)) {
				String r = read.get(u.id + "/" + n.getString("id"));
				l.add(o("noticeId", n.getString("id"), "readTime", r == null ? "0" : r, "publishTime", n.getString("time"), "title", n.getString("title"), "digest", n.getString("digest")));
			}
			return ok("unRead", o("system", String.valueOf(unread(u, "system")), "person", String.valueOf(unread(u, "person")), "broadcast", String.valueOf(unread(u, "broadcast"))),
					"lastPage", more[0] ? "1" : "0", "noticeList", l);
		}
		if ("NoticeDetail".equals(m)) {
			String id = need("noticeId", "50100");
			for (JSONObject n : notices(u, null))
				if (id.equals(n.getString("id"))) {
					if (!read.containsKey(u.id + "/" + id)) read.put(u.id + "/" + id, now());
					return ok("title", n.getString("title"), "publishTime", n.getString("time"), "content", n.getString("content"));
				}
			throw new Fail("50102");
		}
		return null;
	}

	static JSONObject invite(String m) {
		User u = me();
		if ("getUrl".equals(m)) return ok("url", url(seed.getString("invite") + "?uid=" + u.id));
		if ("getRewardInfo".equals(m)) return ok("rewardInfo", seed.getString("reward"));
		return null;
	}

	static JSONObject ad(String m) {
		me();
		if (!"adlist".equals(m)) return null;
		JSONArray l = new JSONArray();
		for (JSONObject a : objs(seed.getJSONArray("ads")))
			if (p("mid") == null || p("mid").equals(a.getString("mid")))
				l.add(o("pic", url(a.getString("pic")), "target", a.getString("target"), "ct_id", a.getString("post"), "target_url", url(a.getString("url"))));
		return ok("data", l);
	}

	// ---------------------------------------------------------------- WrongAnswer/ and Collection/

	static JSONObject wrong(String m, boolean collection) {
		User u = me();
		Map<String, String> book = book(collection ? collects : wrongs, u);
		switch (m) {
		case "wrongList":
		case "collectionList": {
			Map<String, Map<String, Integer>> groups = new LinkedHashMap<String, Map<String, Integer>>();
			for (String q : book.keySet()) {
				JSONObject pt = PT.get(Q.get(q).getString("point"));
				String ch = pt.getString("chapter");
				if (!groups.containsKey(ch)) groups.put(ch, new LinkedHashMap<String, Integer>());
				Integer n = groups.get(ch).get(pt.getString("id"));
				groups.get(ch).put(pt.getString("id"), n == null ? 1 : n + 1);
			}
			JSONArray l = new JSONArray();
			for (Map.Entry<String, Map<String, Integer>> g : groups.entrySet()) {
				JSONArray rooms = new JSONArray();
				for (Map.Entry<String, Integer> r : g.getValue().entrySet())
					rooms.add(o("id", r.getKey(), "name", PT.get(r.getKey()).getString("name"), "qCount", String.valueOf(r.getValue())));
				l.add(o("name", g.getKey(), "roomList", rooms));
			}
			return ok("data", l);
		}
		case "questionInfo": {
			String rid = need("rid", "20001");
			JSONArray l = new JSONArray();
			for (Map.Entry<String, String> e : book.entrySet())
				if (rid.equals(Q.get(e.getKey()).getString("point"))) {
					JSONObject qj = question(e.getKey());
					qj.put("wrongAnswer", e.getValue());
					l.add(qj);
				}
			return ok("examId", rid, "questionList", l);
		}
		case "addCollection": {
			String q = need("q_id", "20501");
			check(Q.containsKey(q), "20501");
			check(!book.containsKey(q), "40001");
			book.put(q, norm(p("me_answer")));
			return ok();
		}
		case "deleteWrongQuestion":
		case "cancelCollectionQuestion":
			book.remove(need("qid", "20501"));
			return ok();
		}
		return null;
	}
}
