/*
 * Server stand-in (see PkServer): the competition (Arena/) and the rankings (credits/). Two players
 * waiting on one topic are paired, or in robot mode (mode "2") a stand-in opponent plays. A round
 * has up to 6 questions answered in turn (the first player takes the 1st, 3rd, ...), 30 s each;
 * progress goes out as websocket frames "100" (matched), "110" (last answer, next question) and "130"
 * (end). Ranks are computed from the rounds played.
 */
package com.obletro.pkexam.server;

import static com.obletro.pkexam.server.PkServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

class Arena {
	static class Round {
		String mode;
		String[] uid = new String[2], ans, result = new String[2];
		JSONObject robot;
		List<String> qs;
		int cur, robotTime;
		long start;
		boolean over;
		boolean[] ok;
		int[] sec, correct = new int[2], used = new int[2], points = new int[2];
	}

	/** One player's finished round: uid, result ("1" win, "2" lose, "3" draw), points, time. */
	static List<Object[]> recs;
	static Map<String, Round> rounds;
	static Map<String, String> waiting;

	static void reset() {
		recs = new ArrayList<Object[]>();
		rounds = new HashMap<String, Round>();
		waiting = new HashMap<String, String>();
	}

	/** The experience bar of MineF: the title reached and the next one. */
	static JSONObject level(int credit) {
		List<JSONObject> t = objs(seed.getJSONArray("titles"));
		int i = 0;
		while (i + 1 < t.size() && t.get(i + 1).getIntValue("credit") <= credit) i++;
		JSONObject next = t.get(Math.min(i + 1, t.size() - 1));
		int max = i + 1 < t.size() ? next.getIntValue("credit") : t.get(i).getIntValue("credit") + 1000;
		return o("credit", String.valueOf(credit), "minCredit", t.get(i).getString("credit"), "maxCredit", String.valueOf(max),
				"minName", t.get(i).getString("name"), "maxName", next.getString("name"));
	}

	// ---------------------------------------------------------------- Arena/

	static JSONObject arena(String m) {
		User u = me();
		switch (m) {
		case "matchOpponent": {
			String t = need("typeId", "20001");
			check(PT.containsKey(t), "20100");
			Round r = rounds.get(u.id);
			if (r != null) {
				tick(r);
				if (!r.over) return ok();
			}
			waiting.values().remove(u.id);
			String w = waiting.get(t);
			if ("2".equals(p("mode"))) start(t, u.id, null);
			else if (w != null && online(w)) {
				waiting.remove(t);
				start(t, w, u.id);
			} else waiting.put(t, u.id);
			return ok();
		}
		case "opponentInfo":
			return profile(u, user(need("uid", "15002")));
		case "analytic": {
			Round r = rounds.get(u.id);
			check(r != null, "20105");
			JSONArray l = new JSONArray();
			for (int i = 0; i < r.qs.size(); i++) {
				JSONObject q = question(r.qs.get(i));
				if (i < r.cur && i % 2 == (u.id.equals(r.uid[0]) ? 0 : 1)) {
					q.put("wrongAnswer", r.ans[i]);
					q.put("is_correct", r.ok[i] ? "1" : "0");
				}
				l.add(q);
			}
			return ok("questionList", l);
		}
		}
		Round r = rounds.get(u.id);
		if ("quitQuestion".equals(m)) {
			waiting.values().remove(u.id);
			if (r == null) return ok();
		}
		check(r != null, "20105");
		tick(r);
		int me = u.id.equals(r.uid[0]) ? 0 : 1;
		switch (m) {
		case "getProgress":
			return frame(r.over ? "130" : "110", r, me);
		case "quitQuestion":
			if (!r.over) {
				finish(r, me);
				if (r.uid[1 - me] != null) push(r.uid[1 - me], frame("130", r, 1 - me));
			}
			return frame("130", r, me);
		case "submitQuestion": {
			check(!r.over, "20105");
			check(r.cur % 2 == me && String.valueOf(r.cur + 1).equals(p("questionSort")) && r.qs.get(r.cur).equals(p("questionId")), "20110");
			answer(r, p("questionAnswer"), (int) Math.max(0, Math.min(30, (System.currentTimeMillis() - r.start) / 1000)));
			for (int i = 0; i < 2; i++)
				if (r.uid[i] != null) push(r.uid[i], frame(r.over ? "130" : "110", r, i));
			return ok();
		}
		case "autoSubmitQuestion":
			// A late or repeated call for a robot question already answered gets the present state.
			if (!r.over && r.uid[1] == null && r.cur % 2 == 1 && String.valueOf(r.cur + 1).equals(p("questionSort"))) answer(r, robot(r), r.robotTime);
			return frame(r.over ? "130" : "110", r, me);
		}
		return null;
	}

	static void start(String typeId, String a, String b) {
		Round r = new Round();
		r.uid[0] = a;
		r.uid[1] = b;
		r.mode = b == null ? "2" : "1";
		List<String> q = pointQuestions(typeId);
		Collections.shuffle(q, RND);
		r.qs = new ArrayList<String>(q.subList(0, Math.min(6, q.size())));
		check(r.qs.size() >= 2, "20106");
		r.ans = new String[r.qs.size()];
		r.ok = new boolean[r.qs.size()];
		r.sec = new int[r.qs.size()];
		List<JSONObject> robots = objs(seed.getJSONArray("robots"));
		r.robot = robots.get(RND.nextInt(robots.size()));
		next(r);
		rounds.put(a, r);
		if (b != null) rounds.put(b, r);
		log("round on " + typeId + ": " + a + " vs " + (b == null ? "robot" : b));
		for (int i = 0; i < 2; i++)
			if (r.uid[i] != null) push(r.uid[i], frame("100", r, i));
	}

	/** The next question starts 2 s from now, after the app has shown the last answer. */
	static void next(Round r) {
		r.start = System.currentTimeMillis() + 2000;
		r.robotTime = 3 + RND.nextInt(8);
	}

	static void answer(Round r, String answer, int secs) {
		int k = r.cur, p = k % 2;
		String qid = r.qs.get(k);
		r.ans[k] = norm(answer);
		r.ok[k] = right(qid, answer);
		r.sec[k] = secs;
		r.used[p] += secs;
		if (r.ok[k]) r.correct[p]++;
		int[] s = stat(qstat, qid);
		s[0]++;
		s[1] += r.ok[k] ? 1 : 0;
		if (++r.cur >= r.qs.size()) finish(r, -1);
		else next(r);
	}

	/** Questions whose 30 s ran out count as unanswered (a robot question as answered by the robot). */
	static void tick(Round r) {
		while (!r.over && System.currentTimeMillis() > r.start + 31000) {
			long deadline = r.start + 30000;
			boolean robot = r.uid[1] == null && r.cur % 2 == 1;
			answer(r, robot ? robot(r) : null, robot ? r.robotTime : 30);
			r.start = deadline + 2000;
		}
	}

	/** The robot answers right 6 times in 10. */
	static String robot(Round r) {
		JSONObject q = Q.get(r.qs.get(r.cur));
		String key = norm(q.getString("a")), a = key;
		if (RND.nextInt(10) < 6) return key;
		while (a.equals(key)) a = String.valueOf(1 + RND.nextInt(q.getJSONArray("o").size()));
		return a;
	}

	static void finish(Round r, int quitter) {
		r.over = true;
		int c = Integer.compare(r.correct[0], r.correct[1]);
		if (c == 0) c = Integer.compare(r.used[1], r.used[0]);
		if (quitter >= 0) c = quitter == 0 ? -1 : 1;
		r.result[0] = c > 0 ? "1" : c < 0 ? "2" : "3";
		r.result[1] = c < 0 ? "1" : c > 0 ? "2" : "3";
		for (int i = 0; i < 2; i++)
			if (r.uid[i] != null) {
				r.points[i] = i == quitter ? 0 : 2 * r.correct[i] + ("1".equals(r.result[i]) ? 10 : "3".equals(r.result[i]) ? 5 : 0);
				user(r.uid[i]).tidou += r.points[i];
				recs.add(new Object[] { r.uid[i], r.result[i], r.points[i], System.currentTimeMillis() });
			}
	}

	static JSONObject frame(String type, Round r, int i) {
		int n = r.qs.size();
		JSONObject d = o("allCount", String.valueOf(n), "mode", r.mode, "startSort", String.valueOf(Math.min(r.cur + 1, n)), "startTime", "30",
				"serverTime", String.valueOf(r.start / 1000), "questionStatus", r.cur % 2 == i ? "1" : "0");
		if (!r.over) {
			d.put("question", question(r.qs.get(r.cur)));
			if (r.uid[1] == null && r.cur % 2 == 1) d.put("robotTime", String.valueOf(r.robotTime));
		} else d.put("result", r.result[i]);
		if (r.cur > 0) {
			int k = r.cur - 1;
			d.put("prevQuestion", o("questionId", r.qs.get(k), "questionSort", String.valueOf(k + 1), "questionAnswer", r.ans[k], "isCorrect", r.ok[k] ? "1" : "0", "useTime", String.valueOf(r.sec[k])));
		}
		String ou = r.uid[1 - i];
		d.put("own", o("correctCount", String.valueOf(r.correct[i]), "useTime", String.valueOf(r.used[i]), "totalPoints", String.valueOf(user(r.uid[i]).tidou), "getPoints", String.valueOf(r.points[i])));
		d.put("opponent", o("opponentId", ou == null ? "0" : ou, "opponentName", ou == null ? r.robot.getString("name") : Social.alias(ou),
				"opponentAvatar", ou == null ? url(r.robot.getString("avatar")) : Social.avatar(ou), "correctCount", String.valueOf(r.correct[1 - i]), "useTime", String.valueOf(r.used[1 - i])));
		return ok("resType", type, "isEnd", r.over ? "1" : "0", "resData", d);
	}

	/** Rounds played, won and lost. */
	static int[] pk(String uid) {
		int[] s = new int[3];
		for (Object[] x : recs)
			if (uid.equals(x[0])) {
				s[0]++;
				s[1] += "1".equals(x[1]) ? 1 : 0;
				s[2] += "2".equals(x[1]) ? 1 : 0;
			}
		return s;
	}

	static JSONObject profile(User u, User x) {
		check(x != null, "20000");
		int[] s = pk(x.id);
		JSONArray practice = new JSONArray();
		for (JSONObject pt : PT.values()) {
			int[] t = new int[2];
			for (String q : pointQuestions(pt.getString("id"))) {
				int[] us = ustat.get(x.id + "/" + q);
				if (us != null) {
					t[0] += us[0];
					t[1] += us[1];
				}
			}
			if (t[0] > 0) practice.add(o("practiceName", pt.getString("name"), "correctCount", String.valueOf(t[1])));
		}
		return ok("uid", x.id, "avatar", url(x.photo), "name", x.alias, "sex", "1".equals(x.sex) ? "男" : "2".equals(x.sex) ? "女" : "",
				"level", level(x.tidou).getString("minName"), "tidou", String.valueOf(x.tidou), "cbgPath", url(x.cbg),
				"schoolClass", ((x.school == null ? "" : x.school) + " " + (x.grade == null ? "" : x.grade)).trim(), "isFriend", u.friends.contains(x.id) ? "1" : "0",
				"pkData", o("pkCount", String.valueOf(s[0]), "winRate", rate(new int[] { s[0], s[1] }) + "%", "winCount", String.valueOf(s[1]), "loseCount", String.valueOf(s[2])),
				"practiceList", practice);
	}

	// ---------------------------------------------------------------- credits/

	/** Period of a rank type: "5" day, "1" week, "2" month, "3" half year, other year. */
	static String cycle(String type, long at) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(at);
		int y = c.get(Calendar.YEAR), mo = c.get(Calendar.MONTH) + 1;
		if ("5".equals(type)) return String.format("%d-%02d-%02d", y, mo, c.get(Calendar.DAY_OF_MONTH));
		if ("1".equals(type)) return String.format("%d-W%02d", c.getWeekYear(), c.get(Calendar.WEEK_OF_YEAR));
		if ("2".equals(type)) return String.format("%d-%02d", y, mo);
		if ("3".equals(type)) return y + (mo <= 6 ? "-H1" : "-H2");
		return String.valueOf(y);
	}

	static JSONObject row(String uid, int score, int win, int lose, int sort) {
		return o("uid", uid, "name", Social.alias(uid), "avatar", Social.avatar(uid), "rank", String.valueOf(score), "win", String.valueOf(win),
				"lose", String.valueOf(lose), "winPresent", rate(new int[] { win + lose, win }) + "%", "sort", String.valueOf(sort));
	}

	/** Players of a period (null: all time, scored by their tidou) by score. */
	static List<JSONObject> board(String type, String key) {
		final Map<String, int[]> m = new LinkedHashMap<String, int[]>();
		for (Object[] x : recs)
			if (key == null || key.equals(cycle(type, (Long) x[3]))) {
				String uid = (String) x[0];
				if (!m.containsKey(uid)) m.put(uid, new int[] { key == null ? user(uid).tidou : 0, 0, 0 });
				int[] s = m.get(uid);
				s[0] += key == null ? 0 : (Integer) x[2];
				s[1] += "1".equals(x[1]) ? 1 : 0;
				s[2] += "2".equals(x[1]) ? 1 : 0;
			}
		List<String> ids = new ArrayList<String>(m.keySet());
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String a, String b) {
				return m.get(b)[0] - m.get(a)[0];
			}
		});
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String uid : ids) l.add(row(uid, m.get(uid)[0], m.get(uid)[1], m.get(uid)[2], l.size() + 1));
		return l;
	}

	static JSONObject find(List<JSONObject> board, String uid) {
		for (JSONObject r : board)
			if (uid.equals(r.getString("uid"))) return r;
		return null;
	}

	/** Past periods with rounds, newest first. */
	static List<String> past(String type) {
		String now = cycle(type, System.currentTimeMillis());
		TreeSet<String> keys = new TreeSet<String>(Collections.reverseOrder());
		for (Object[] x : recs) {
			String k = cycle(type, (Long) x[3]);
			if (k.compareTo(now) < 0) keys.add(k);
		}
		return new ArrayList<String>(keys);
	}

	static JSONObject credits(String m) {
		User u = me();
		String type = p("type");
		switch (m) {
		case "rank": {
			List<JSONObject> b = board(null, null);
			JSONObject mine = find(b, u.id);
			return ok("rankData", b.subList(0, Math.min(100, b.size())), "meRank", mine == null ? "0" : mine.getString("sort"),
					"meWin", String.valueOf(pk(u.id)[1]), "meTidou", String.valueOf(u.tidou));
		}
		case "rankCate": {
			String key = cycle(type, System.currentTimeMillis());
			List<JSONObject> b = board(type, key);
			JSONObject mine = find(b, u.id);
			return ok("type", type, "cycleId", type + "-" + key, "meTidou", mine == null ? "0" : mine.getString("rank"), "meRank", mine == null ? "0" : mine.getString("sort"),
					"meProfile", mine == null ? row(u.id, 0, 0, 0, 0) : mine, "rankData", b.subList(0, Math.min(100, b.size())), "lastPage", "1");
		}
		case "lastTop": {
			List<String> keys = past(type);
			return ok("type", type, "rankData", keys.isEmpty() ? new ArrayList<JSONObject>() : board(type, keys.get(0)));
		}
		case "rankTopListV2": {
			boolean[] more = new boolean[1];
			JSONArray l = new JSONArray();
			for (String k : page(past(type), num("currentPage", 1), num("count", 10), more)) {
				List<JSONObject> b = board(type, k);
				l.add(o("date", k, "subData", b.subList(0, Math.min(3, b.size()))));
			}
			return ok("type", type, "rankData", l, "lastPage", more[0] ? "2" : "1");
		}
		case "rankTopRule": {
			JSONArray champions = new JSONArray();
			for (String k : past(type))
				if (champions.size() < 10) champions.add(board(type, k).get(0));
			return ok("type", type, "ruleContent", seed.getJSONObject("rule"), "rankData", champions);
		}
		}
		return null;
	}
}
