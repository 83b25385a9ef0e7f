/*
 * Drives the profile's school and grade screens under Robolectric against the in-process PkServer,
 * checking what each screen shows and what reaches the server and the shared preferences. Each
 * test signs in and prepares state first: MyApp.currentLocation, or SPUtils keys such as citySTR,
 * areaSTR and gradeStr. It then builds an activity and follows the intents it starts to the next
 * screen. Asynchronous loads are awaited with waitUntil on list rows or on finishing, not with
 * fixed delays. Requests are checked in PkServer.logs(), and results are confirmed both in
 * preferences and by reading the user back from the server.
 */
package com.obletro.pkexam.mineinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obletro.pkexam.AppTest;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.server.NetServer;
import com.obletro.pkexam.db.util.CityDBHelper;
import com.obletro.pkexam.dto.result.UserInfoResult;
import com.obletro.pkexam.server.PkServer;
import com.obletro.pkexam.ui.mineinfo.LocationActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SearchSchoolActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SelectAreaActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SelectClassesActivity;
import com.obletro.pkexam.ui.mineinfo.detail.SelectSchoolActivity;
import com.obletro.pkexam.util.NetUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** School and grade pickers of the profile. */
@RunWith(RobolectricTestRunner.class)
public class SchoolAndGradeTest extends AppTest {

	/**
	 * Casts the view found by id to TextView, so an id of another view type throws
	 * ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The names the list rows show. */
	private static List<String> rows(ListView lv) {
		// Collects the item_name text of every row, in adapter order.
		List<String> l = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		// The null check in the loop condition makes a list with no adapter yet return an empty
		// list, so the waitUntil comparisons keep polling instead of throwing.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Inflates each row with a null convertView, so the text comes from a fresh view built
			// for that position and not from a recycled one.
			l.add(((TextView) ad.getView(i, null, lv).findViewById(R.id.item_name)).getText().toString());
		}
		return l;
	}

	private static void tap(ListView lv, String name) {
		// The row index is passed as both position and id to performItemClick.
		int i = rows(lv).indexOf(name);
		lv.performItemClick(null, i, i);
	}

	private static boolean sent(String path) {
		for (String line : PkServer.logs()) {
			// The path must have a space on each side, so a path that is only the prefix of a
			// longer one does not count as sent.
			if (line.contains(" " + path + " ")) {
				return true;
			}
		}
		return false;
	}

	private UserInfoResult serverUser() {
		// Reads the user back from the server with the signed-in token, so an assertion on it
		// proves the change left the device and was not only written to preferences.
		return new NetServer(NetUtils.getBusinessServerUrl(app)).getUserInfo(ParamUtils.getTokenParam(token));
	}

	/** Opens the school list for a located pupil and waits for the schools of that city. */
	private SelectSchoolActivity openSchools(String location, String... schools) throws Exception {
		// currentLocation is static state that SelectSchoolActivity reads during setup, so it must
		// be set before the activity is built; an empty string exercises the no-fix path.
		MyApp.currentLocation = location;
		return waitSchools(Robolectric.buildActivity(SelectSchoolActivity.class).setup().get(), schools);
	}

	private static SelectSchoolActivity waitSchools(SelectSchoolActivity s, String... schools) throws Exception {
		final ListView lv = (ListView) s.findViewById(R.id.select_school_lv);
		// Waits for an exact, ordered match, so an extra, missing or reordered school keeps the
		// wait going.
		waitUntil(() -> Arrays.asList(schools).equals(rows(lv)));
		return s;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Checks the class of the started intent before building it, so a wrong screen fails here
		// with a clear message.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Schools of the located city; a tap sets the school on the server and closes the list. */
	@Test
	public void schoolFromLocatedCity() throws Exception {
		signIn();
		// This address resolves to 深圳市, which is both shown in location_tv and stored under
		// citySTR.
		final SelectSchoolActivity s = openSchools("中国广东省深圳市南山区科技园", "第一中学", "外国语学校", "育才中学");
		assertEquals("深圳市", text(s, R.id.location_tv));
		assertEquals("深圳市", SPUtils.get(app, "citySTR", ""));
		assertTrue(sent("Member/getSchoolsByCity"));
		tap((ListView) s.findViewById(R.id.select_school_lv), "第一中学");
		// Finishing follows the server's reply to the tap, so it is awaited rather than asserted
		// at once.
		waitUntil(s::isFinishing);
		assertEquals(s.getString(R.string.set_school_success), ShadowToast.getTextOfLatestToast());
		assertEquals("第一中学", SPUtils.get(app, "schoolStr", ""));
		assertEquals("第一中学", serverUser().getSchool());
	}

	/** Rules: no location fix uses the default city; load-more after the last page only says so. */
	@Test
	public void noFixUsesDefaultCityAndLastPageStopsPaging() throws Exception {
		signIn();
		SelectSchoolActivity s = openSchools("", "实验中学", "第二中学");
		assertEquals(s.getString(R.string.locationt_fail_default), text(s, R.id.location_tv));
		// The log size is taken before onLoad; an unchanged size afterwards proves the load-more
		// on the last page sent no request.
		int asked = PkServer.logs().size();
		s.onLoad();
		assertEquals(s.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
		assertEquals(asked, PkServer.logs().size());
	}

	/** City, then district; the school list then shows that district's schools. */
	@Test
	public void pickCityAndDistrict() throws Exception {
		signIn();
		SelectSchoolActivity s = openSchools("", "实验中学", "第二中学");
		s.findViewById(R.id.search_school_layout).performClick();
		LocationActivity loc = follow(s, LocationActivity.class);
		ListView cities = (ListView) loc.findViewById(R.id.location_lv);
		assertEquals(Arrays.asList("北京市", "上海市", "广州市", "深圳市", "杭州市"), rows(cities));
		tap(cities, "深圳市");
		assertEquals("深圳市", SPUtils.get(app, "citySTR", ""));
		SelectAreaActivity area = follow(loc, SelectAreaActivity.class);
		ListView districts = (ListView) area.findViewById(R.id.select_area_lv);
		assertEquals(Arrays.asList("福田区", "罗湖区", "南山区", "宝安区"), rows(districts));
		tap(districts, "南山区");
		assertEquals("南山区", SPUtils.get(app, "areaSTR", ""));
		// Picking a district also finishes the city screen, so back does not return to the city
		// list.
		assertTrue(loc.isFinishing());
		SelectSchoolActivity again = follow(area, SelectSchoolActivity.class);
		// The header joins the picked city and district, 深圳市 + 南山区.
		assertEquals("深圳市南山区", text(again, R.id.location_tv));
		waitSchools(again, "第一中学", "外国语学校");
		assertTrue(sent("Member/getSchoolsByArea"));
	}

	/** Rule: a district whose name another city also has shows the schools of the one picked with its city. */
	@Test
	public void districtNamedAlsoInAnotherCityShowsThePickedOne() throws Exception {
		signIn();
		CityDBHelper regions = new CityDBHelper(app);
		regions.createDataBase();
		// Adds a second city to the region table and, in the next statement, a district under it
		// that is also named 南山区, so the district name alone no longer identifies one row.
		regions.getWritableDatabase().execSQL("insert into tk_region_city values(?, ?, ?, ?, ?, ?)", new Object[] { 91, "鹤岗市", "H", 9, 2, 9 });
		regions.getWritableDatabase().execSQL("insert into tk_region_city values(?, ?, ?, ?, ?, ?)", new Object[] { 9101, "南山区", "N", 91, 3, 1 });
		SPUtils.put(app, "areaSTR", "南山区");
		// The combined cityareaSTR value is what ties the picked 南山区 to 深圳市; the expected rows are
		// Shenzhen's two schools for that district.
		SPUtils.put(app, "cityareaSTR", "深圳市南山区");
		openSchools("", "第一中学", "外国语学校");
		assertTrue(sent("Member/getSchoolsByArea"));
	}

	/** Rule: on both school lists a load-more that fails (no network) gives its page back, so the next one shows that page. */
	@Test
	public void schoolLoadMoreAfterAFailedOneShowsThePage() throws Exception {
		signIn();
		// Reaches PkServer's private static seed by reflection and appends 20 schools to it,
		// filling a full first page of 20.
		Field stored = PkServer.class.getDeclaredField("seed");
		stored.setAccessible(true);
		JSONArray schools = ((JSONObject) stored.get(null)).getJSONArray("schools");
		for (int i = 0; i < 20; i++) {
			schools.add(new JSONObject().fluentPut("name", "新建中学" + i).fluentPut("city_id", "32").fluentPut("area_id", "3201"));
		}
		MyApp.currentLocation = "中国广东省深圳市南山区科技园";
		SelectSchoolActivity s = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
		ListView all = (ListView) s.findViewById(R.id.select_school_lv);
		// The first page holds 20 rows; the full list is 23, the 20 added schools plus the 3
		// already seeded.
		waitUntil(() -> rows(all).size() == 20);
		// One load-more without network, then one with; the second must still bring the page the
		// first failed to load.
		loadMoreOfflineThenOnline(s::onLoad);
		waitUntil(() -> rows(all).size() == 23);
		SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
		((TextView) search.findViewById(R.id.search_content)).setText("中学");
		ListView found = (ListView) search.findViewById(R.id.search_school_lv);
		// The keyword 中学 matches the 20 added schools and 第一中学 and 育才中学, but not 外国语学校, giving 20
		// on the first page and 22 in all.
		waitUntil(() -> rows(found).size() == 20);
		loadMoreOfflineThenOnline(search::onLoad);
		waitUntil(() -> rows(found).size() == 22);
	}

	/** Keyword search within the chosen city; a tap sets the school and closes both lists. */
	@Test
	public void searchSchoolByKeyword() throws Exception {
		signIn();
		SelectSchoolActivity s = openSchools("广东省深圳市福田区", "第一中学", "外国语学校", "育才中学");
		s.findViewById(R.id.search_btn).performClick();
		final SearchSchoolActivity search = follow(s, SearchSchoolActivity.class);
		((TextView) search.findViewById(R.id.search_content)).setText("中学");
		final ListView lv = (ListView) search.findViewById(R.id.search_school_lv);
		// 外国语学校 is left out because it does not contain the keyword 中学.
		waitUntil(() -> Arrays.asList("第一中学", "育才中学").equals(rows(lv)));
		tap(lv, "育才中学");
		// The school list finishes at once on the tap, while the search screen waits for the
		// server, hence the wait on the next line.
		assertTrue(s.isFinishing());
		waitUntil(search::isFinishing);
		assertEquals(5, shadowOf(search).getResultCode());
		assertEquals("育才中学", SPUtils.get(app, "schoolStr", ""));
		assertEquals("育才中学", serverUser().getSchool());
	}

	/** A keyword typed after a pull-up on the empty list is searched from the first page. */
	@Test
	public void keywordAfterPullUpShowsTheFirstPage() throws Exception {
		signIn();
		SPUtils.put(app, "citySTR", "深圳市");
		SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
		// Pulls up while the list is still empty and no keyword is set; the keyword typed next
		// must still load page one and not a later page.
		search.onLoad();
		((TextView) search.findViewById(R.id.search_content)).setText("中学");
		final ListView lv = (ListView) search.findViewById(R.id.search_school_lv);
		waitUntil(() -> Arrays.asList("第一中学", "育才中学").equals(rows(lv)));
	}

	/** Rules: a blank keyword, or a city missing from the region table, sends no search. */
	@Test
	public void blankKeywordOrUnknownCitySendsNoSearch() throws Exception {
		signIn();
		SPUtils.put(app, "citySTR", "深圳市");
		SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
		TextView box = (TextView) search.findViewById(R.id.search_content);
		// Two spaces count as blank, so setting them gives the not_null toast.
		box.setText("  ");
		assertEquals(search.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
		// 火星市 is not in the region table, so the keyword gives the no_related toast instead of a
		// request.
		SPUtils.put(app, "citySTR", "火星市");
		box.setText("中学");
		assertEquals(search.getString(R.string.no_related), ShadowToast.getTextOfLatestToast());
		assertFalse(sent("Member/getSchoolsByArea"));
	}

	/** The confirmed grade is marked and sends nothing again; another grade is set on the server. */
	@Test
	public void classGrade() throws Exception {
		signIn();
		SPUtils.put(app, "gradeStr", "初一");
		final SelectClassesActivity c = Robolectric.buildActivity(SelectClassesActivity.class).setup().get();
		// set_study_gray is the background of the marked grade; getColor works because the layout
		// background is a ColorDrawable.
		int marked = c.getResources().getColor(R.color.set_study_gray);
		assertEquals(marked, ((ColorDrawable) c.findViewById(R.id.junior_one_layout).getBackground()).getColor());
		c.findViewById(R.id.junior_one_layout).performClick();
		// Clicking the grade already confirmed neither finishes the screen nor sends anything.
		assertFalse(c.isFinishing());
		c.findViewById(R.id.senior_two_layout).performClick();
		// The newly clicked grade is marked at once, before the server replies.
		assertEquals(marked, ((ColorDrawable) c.findViewById(R.id.senior_two_layout).getBackground()).getColor());
		waitUntil(c::isFinishing);
		assertEquals(c.getString(R.string.set_class_success), ShadowToast.getTextOfLatestToast());
		assertEquals("高二", SPUtils.get(app, "gradeStr", ""));
		assertEquals("高二", serverUser().getGrade());
		// Exactly one setGrade line across both clicks proves the repeated 初一 click sent nothing.
		assertEquals(1, PkServer.logs().stream().filter(l -> l.contains(" Member/setGrade ")).count());
	}

	/** A grade the server never took stays out of the preferences. */
	@Test
	public void failedGradeKeepsTheConfirmedOne() throws Exception {
		signIn();
		SPUtils.put(app, "gradeStr", "初一");
		final SelectClassesActivity c = Robolectric.buildActivity(SelectClassesActivity.class).setup().get();
		// Removes the active network after setup, so the setGrade attempt fails with the net_error
		// toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		c.findViewById(R.id.senior_two_layout).performClick();
		waitUntil(() -> c.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// The failed attempt leaves gradeStr at the value the server last accepted.
		assertEquals("初一", SPUtils.get(app, "gradeStr", ""));
	}
}
