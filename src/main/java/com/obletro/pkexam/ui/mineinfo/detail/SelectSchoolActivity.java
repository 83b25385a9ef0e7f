/*
 * Shows a paged list of schools for the user's city or a picked district, and sends a tapped
 * school to the server. initData turns the current location string into a city name and saves it
 * under "citySTR". onResume re-reads the picked district and city from SPUtils, then searchSchool
 * looks up a region id in the bundled city database through getCityList and getID and starts a
 * city or district request. Results arrive in onFinsh, which replaces or extends school_data
 * depending on isLoadMore. onError and onNetError take back a failed load-more page, and a
 * successful setSchool stores the name and closes the screen.
 */
package com.obletro.pkexam.ui.mineinfo.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.AreaSchoolAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.Area;
import com.obletro.pkexam.db.util.CityDBHelper;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.GetSchoolsByAreaResult;
import com.obletro.pkexam.ui.mineinfo.LocationActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.LocationStrTools;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
public class SelectSchoolActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	private TextView location;// 当前定位
	private SwipeRefreshLayout mSwipeLayout;
	/* 点击搜索学校所在的布局 */
	private RelativeLayout search_school_layout;
	/* 点击搜索按钮所在的布局 */
	private LinearLayout search_btn;
	/* 学校列表 */
	private ListView select_school_lv;
	private AreaSchoolAdapter areaSchoolAdapter;
	private ImageView back_btn;
	/** 当前定位数据处理 */
	private String currentStr_original;
	/**
	 * Static, so every instance of this activity shares the value, and onResume overwrites it with
	 * what "citySTR" holds.
	 */
	private static String currentStr_city;
	private String currentStr_area;
	private String cityID_str;
	private String areaID_str;
	/** 根据区文件 选择的区名称 */
	private String select_area;
	// 加载的学校数据
	private List<String> school_data;
	/**
	 * One-based page number. onLoad raises it, onResume and onRefresh reset it to 1, and a failed
	 * load-more lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Page size, sent to the server as a string with each list request.
	 */
	private String pageCount = "20";
	/** 是否是加载更多 true 表示加载更多 */
	private boolean isLoadMore = false;
	/** 是否是最后一页了 */
	private boolean isLasePage = false;
	/**
	 * Kept from onItemClick until the setSchool result arrives, so that onFinsh can store the
	 * chosen name.
	 */
	private String schoolName;
	private String cityareaStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_school_layout);
		init();
	}

	/**
	 * Uses location and select_school_lv, so initView must have assigned them before this runs.
	 */
	@Override
	protected void initData() {
		// 获取当前定位
		currentStr_original = MyApp.currentLocation;
		if (TextUtils.isEmpty(currentStr_original)) {
			currentStr_original = getResources().getString(
					R.string.locationt_fail_default);
		}
		// The city name found here is saved under "citySTR", which onResume reads back before its
		// first search.
		currentStr_city = LocationStrTools.modifyStr(currentStr_original);
		String city_area_str = LocationStrTools
				.modifyCityAreaStr(currentStr_original);
		location.setText(city_area_str);
		// A null parent accepts any row with this name. If the database has no such row, the id
		// comes back as "0".
		cityID_str = getID(currentStr_city, null);
		SPUtils.put(SelectSchoolActivity.this, "citySTR", currentStr_city);
		school_data = new ArrayList<String>();
		areaSchoolAdapter = new AreaSchoolAdapter(this,
				school_data);
		select_school_lv.setAdapter(areaSchoolAdapter);
	}
	
	/**
	 * 根据城市ID获取学校数据
	 * @param cityID_str
	 */
	private void getSchoolsDataByCity(String cityID_str){
		NetAsyncTask netAsyncTask = new NetAsyncTask(this, this,
				Operation.getSchoolsByCity);
		netAsyncTask
				.execute(new BaseParam[] { ParamUtils
						.getSearchSchoolByCityParam(cityID_str, currentPage + "",
								(String) SPUtils
										.get(SelectSchoolActivity.this,
												"Token", ""), pageCount, null) });
	}
	
	/**
	 * Scans every row whose name matches and keeps the last one accepted, because the loop never
	 * breaks. For example, two rows with pids 5 and 9 and parentID "9" give the second row's id. A
	 * null parentID also gives the last row, and no match gives "0".
	 */
	private String getID(String currentStr_city, String parentID) {
		ArrayList<Area> list = getCityList(currentStr_city);
		int cityID = 0;
		for (int i = 0; i < list.size(); i++) {
			// With a parent id, only a row under that parent counts.
			if (parentID == null || parentID.equals(String.valueOf(list.get(i).getPid()))) {
				cityID = list.get(i).getId();
			}
		}
		String cityID_str = String.valueOf(cityID);
		return cityID_str;
	}

	@Override
	protected void onResume() {
		// Re-reading both picks here means that coming back from LocationActivity reloads the list
		// for the new choice, starting again at page 1.
		select_area = (String) SPUtils
				.get(SelectSchoolActivity.this, "areaSTR", "");
		currentStr_city = (String) SPUtils.get(SelectSchoolActivity.this,
				"citySTR", "");
		currentPage = 1;
		searchSchool();
		isLoadMore = false;
		hideSwipeLayoutAndToast(false);

		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 根据区域获取学校数据
	 * @param areaID_str
	 */
	private void getSchoolsDataByArea(String areaID_str){
		NetAsyncTask netAsyncTask = new NetAsyncTask(this, this,
				Operation.getSchoolsByArea);
		netAsyncTask
				.execute(new BaseParam[] { ParamUtils
						.getSearchSchoolByAreaParam(areaID_str, currentPage + "",
								(String) SPUtils
										.get(SelectSchoolActivity.this,
												"Token", ""), pageCount, null) });
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	protected void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		location = (TextView) findViewById(R.id.location_tv);
		search_school_layout = (RelativeLayout) findViewById(R.id.search_school_layout);
		search_btn = (LinearLayout) findViewById(R.id.search_btn);
		search_school_layout.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH turns on pull-to-refresh (onRefresh) and pull-to-load (onLoad) for the same list.
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(true);
		select_school_lv = (ListView)findViewById(R.id.select_school_lv);
		select_school_lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_school_layout:
			Intent intent_select_loc = new Intent(
					SelectSchoolActivity.this, LocationActivity.class);
			// Hands the city currently in use to the location picker.
			intent_select_loc.putExtra("currentStr", currentStr_city);
			startActivity(intent_select_loc);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.search_btn:
			Intent intent = new Intent(SelectSchoolActivity.this,
					SearchSchoolActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 按名称查询城市数据库中的地区
	 * 
	 * @param key
	 *            地区名称
	 * @return 匹配的地区列表
	 */
	private ArrayList<Area> getCityList(String key) {
		// Matches names exactly. If createDataBase throws an IOException, the list comes back
		// empty, and getID then turns that into "0".
		CityDBHelper cityDBHelper = new CityDBHelper(this);
		ArrayList<Area> list = new ArrayList<Area>();
		try {
			cityDBHelper.createDataBase();
			SQLiteDatabase db = cityDBHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(
					"select * from tk_region_city where name=? ",
					new String[] { key });

			while (cursor.moveToNext()) {
				Area city = new Area(cursor.getInt(cursor
						.getColumnIndex("id")), cursor.getString(cursor
						.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("first_char")),
						cursor.getInt(cursor.getColumnIndex("pid")),
						cursor.getInt(cursor.getColumnIndex("level")),
						cursor.getInt(cursor.getColumnIndex("sort")));
				list.add(city);
			}
			cursor.close();
			db.close();
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation type, Object[] parms) {
		switch (type) {
		case getSchoolsByArea:
			GetSchoolsByAreaResult schoolListrResult = (GetSchoolsByAreaResult) baseDTO;
			List<String> list_data = schoolListrResult.getSchoolList();
			if (schoolListrResult != null) {
				// Only a lastPage of "0" marks the final page. onLoad checks this flag before it
				// asks for the next page.
				isLasePage = "0".equals(schoolListrResult.getLastPage()) ? true
						: false;
				// Load-more appends the new page to what is shown, so 20 rows plus 20 more gives
				// 40. Any other load replaces school_data with the returned list itself.
				if (isLoadMore && list_data != null) {
					school_data.addAll(list_data);
				} else {
					school_data = list_data != null ? list_data : new ArrayList<String>();
				}
			}
			areaSchoolAdapter.setData(school_data);
			hideSwipeLayoutAndToast(false);
			break;
		case getSchoolsByCity:
			GetSchoolsByAreaResult schoolsByCityResult = (GetSchoolsByAreaResult) baseDTO;
			List<String> list_data2 = schoolsByCityResult.getSchoolList();
			if (schoolsByCityResult != null) {
				isLasePage = "0".equals(schoolsByCityResult.getLastPage()) ? true
						: false;
				if (isLoadMore && list_data2 != null) {
					school_data.addAll(list_data2);
				} else {
					school_data = list_data2 != null ? list_data2 : new ArrayList<String>();
				}
			}
			areaSchoolAdapter.setData(school_data);
			hideSwipeLayoutAndToast(false);
			break;
		// Runs only after the server accepts the school chosen in onItemClick.
		case setSchool:
			ToastUtil.showMyToast(R.string.set_school_success,
					SelectSchoolActivity.this);
			// Stores under "schoolStr" the name kept by onItemClick, then closes the screen.
			SPUtils.put(SelectSchoolActivity.this, "schoolStr", schoolName);
			finish();
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, type, parms);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation type) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (type != Operation.setSchool && isLoadMore) {
			currentPage--;
		}
		T.showShort(MyApp.getInstance(), baseDTO.getResCode());
		super.onError(baseDTO, type);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation type) {
		// Same page rollback as onError, but this method shows no toast of its own.
		if (type != Operation.setSchool && isLoadMore) {
			currentPage--;
		}
		super.onNetError(baseDTO, type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes school_data, which is the list last handed to the adapter.
		schoolName = school_data.get(position).toString();
		sendSchoolNameToServer(schoolName);
	}
	public void sendSchoolNameToServer(String schoolName) {
		String token = (String) SPUtils.get(SelectSchoolActivity.this,
				"Token", "");
		// The progress dialog opens before the request starts.
		showProgressDialog();
		NetAsyncTask netAsyncTask = new NetAsyncTask(SelectSchoolActivity.this,
				SelectSchoolActivity.this, Operation.setSchool);
		netAsyncTask.execute(new BaseParam[] { ParamUtils.getSetSchoolParam(
				schoolName, token) });
	}
	
	@Override
	public void onLoad() {
		// On the last page, only the "no more" toast shows and the indicators stop. Otherwise the
		// next page is requested: currentPage 1 becomes 2, and if that request fails, onError
		// returns it to 1.
		if (isLasePage) {
			hideSwipeLayoutAndToast(true);
		} else {
			isLoadMore = true;
			currentPage++;
			searchSchool();
			hideSwipeLayoutAndToast(false);
		}
	}
	
	private void searchSchool() {
		// A non-empty "areaSTR" means the user picked a district. The schools are then fetched for
		// that district instead of the whole city.
		if (!TextUtils.isEmpty(select_area)) {
			currentStr_area = select_area;
			// District names repeat across cities, so the district is looked up under the city
			// picked with it, whose name cityareaSTR holds before the district's.
			String cityarea = (String) SPUtils.get(SelectSchoolActivity.this, "cityareaSTR", "");
			// Strips the district name off the end of the combined string. For example,
			// cityareaSTR "AB" with district "B" gives the city "A". This assumes the stored
			// string ends with the district name.
			String pickedCity = cityarea.substring(0, cityarea.length() - currentStr_area.length());
			areaID_str = getID(currentStr_area, getID(pickedCity, null));
			getSchoolsDataByArea(areaID_str);
			location.setText(currentStr_area);
		} else {
			// With no district picked, the city id is looked up again from currentStr_city, which
			// onResume has just reloaded.
			cityID_str = getID(currentStr_city, null);
			getSchoolsDataByCity(cityID_str);
			location.setText(currentStr_city);
		}
		// When a combined city and district string is stored, it replaces the label set in either
		// branch above.
		cityareaStr = (String) SPUtils.get(SelectSchoolActivity.this,
				"cityareaSTR", "");
		if (!TextUtils.isEmpty(cityareaStr)) {
			location.setText(cityareaStr);
		}
		showProgressDialog();
	}

	
	/**
	 * Stops both the refresh and load indicators. Only onLoad passes true, on the last page.
	 */
	private void hideSwipeLayoutAndToast(boolean hasToast) {
		if (hasToast) {
			ToastUtil.showMyToast(R.string.no_more, MyApp.getInstance());
		}
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
	}

	@Override
	public void onRefresh() {
		// Pulling down starts over at page 1 and clears load-more mode, so the result replaces the
		// list instead of adding to it.
		isLoadMore = false;
		currentPage = 1;
		pageCount = "20";
		searchSchool();
		hideSwipeLayoutAndToast(false);
	}
	
}
