/*
 * Lets the user find a school by typing a keyword and pick one from a paged list. Each text change
 * runs toSearch, which maps the keyword to an area ID through DBSearchLocal and, when
 * StringUtils.isExist accepts it, requests page 1 of schools for that area. Pull-down refresh and
 * pull-up load reuse the same area ID and paging fields. Replies arrive in onFinsh, which replaces
 * or appends the list depending on isLoadMore, and onError and onNetError roll back a failed page.
 * Tapping a row sends the chosen name to the server, and the setSchool reply stores it, sets
 * result code 5 and closes the screen.
 */
package com.obletro.pkexam.ui.mineinfo.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.AreaSchoolAdapter;
import com.obletro.pkexam.app.AppManager;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.GetSchoolsByAreaResult;
import com.obletro.pkexam.util.DBSearchLocal;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学校页面
 * 
 */
public class SearchSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener {

	private ClearEditText searchContent;
	private TextView cancel_tv;
	private AreaSchoolAdapter areaSchoolAdapter;
	private ListView  list_view;
	private SwipeRefreshLayout mSwipeLayout;
	private List<String> school_data;
	private String schoolName;
	/**
	 * True only while the pending request is a pull-up load. onFinsh appends when it is set and
	 * replaces the list otherwise, and the error callbacks use it to roll back currentPage.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set when the last reply's getLastPage value equals "0"; while it is true, onLoad stops
	 * asking for more.
	 */
	private boolean isLasePage = false;
	/**
	 * Page number starting at 1 and sent with each request. A new search or a refresh resets it to
	 * 1, and each load raises it by one.
	 */
	private int currentPage = 1;
	private String pageCount = "20";
	/**
	 * Area ID from the most recent search, reused by refresh and load so that they page through
	 * the same area.
	 */
	private String areaID_str;
	/**
	 * Last typed text, also sent as the keyword in every page request, including refresh and load.
	 */
	String searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_school_layout);
		init();
	}

	@Override
	protected void initData() {
		school_data = new ArrayList<String>();
		areaSchoolAdapter = new AreaSchoolAdapter(this, school_data);
		list_view.setAdapter(areaSchoolAdapter);
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	protected void initView() {
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		searchContent = (ClearEditText) findViewById(R.id.search_content);
		cancel_tv.setOnClickListener(this);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        mSwipeLayout.setLoadNoFull(true);
        list_view = (ListView) findViewById(R.id.search_school_lv);
		list_view.setOnItemClickListener(this);
		searchContent.setOnClickListener(this);
		searchContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so each keystroke, including clearing the field, either
				// starts a new search or shows the empty-input message.
				toSearch();	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	public void toSearch() {
		searchText = searchContent.getEditableText().toString();
		// Spaces are removed only for this check, so input made only of spaces counts as empty,
		// while the search itself uses the text unchanged.
		if (TextUtils.isEmpty(searchText.replace(" ", ""))) {
			T.showShort(MyApp.getInstance(), R.string.not_null);
		} else {
			searchSchoolMethod(searchText);
		}
	}

	protected void searchSchoolMethod(String keywords) {
		areaID_str = DBSearchLocal.getID( this , keywords );
		if (StringUtils.isExist(areaID_str, this)) {
			// Paging is reset before the request because searchSchoolByArea reads currentPage and
			// onFinsh reads isLoadMore. Without the reset, a later page would be sent or the new
			// results would be appended to the old ones.
			isLoadMore = false;
			currentPage = 1;
			searchSchoolByArea(areaID_str);
			showProgressDialog();
		}
	}

	private void searchSchoolByArea(String areaID_str) {
		// Passes the area ID, the page number as a string, the stored token (empty if none), the
		// page size and the current searchText. The reply comes back through onFinsh as
		// getSchoolsByArea.
		new NetAsyncTask(this, this,
				Operation.getSchoolsByArea).execute(ParamUtils
				.getSearchSchoolByAreaParam(areaID_str, currentPage+"", (String) SPUtils.get(this, "Token", ""), pageCount,searchText));
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.cancel_tv:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads from school_data, which onFinsh keeps as the same list it hands to the
			// adapter, so the position matches the row that was tapped.
			schoolName = school_data.get(position).toString();
			sendSchoolNameToServer(schoolName);
			// Only the school chooser is closed here; this screen finishes itself after the
			// setSchool reply.
			AppManager.getAppManager().finishActivity(SelectSchoolActivity.class);
	}

	public void sendSchoolNameToServer(String schoolName) {
		String token = (String) SPUtils.get(this, "Token",
				"");
		showProgressDialog();
		new NetAsyncTask(this, this, Operation.setSchool)
				.execute(ParamUtils.getSetSchoolParam(schoolName, token));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation mOperation, Object[] obj) {
		super.onFinsh(baseDTO, mOperation, obj);
		switch (mOperation) {
		case getSchoolsByArea:
			GetSchoolsByAreaResult schoolsByAreaResult = (GetSchoolsByAreaResult) baseDTO;
			// A null result leaves school_data unchanged, yet the adapter is still refreshed and
			// the indicators are still stopped below.
			List<String> list_data = schoolsByAreaResult != null ? schoolsByAreaResult.getSchoolList() : null;
			if (schoolsByAreaResult != null) {
				isLasePage = "0".equals(schoolsByAreaResult.getLastPage());
				// Example: page 1 gives 20 names, then a load asks for page 2 and appends its 20
				// names for a total of 40. A reply that is not a load replaces the list instead,
				// and a null list empties it.
				if (isLoadMore && list_data != null) {
					school_data.addAll(list_data);
				} else {
					school_data = list_data != null ? list_data : new ArrayList<String>();
				}
			}
			areaSchoolAdapter.setData(school_data);
			hideSwipeLayoutAndToast(false);
			break;
		case setSchool:
			ToastUtil.showMyToast(R.string.set_school_success,this);
			// The school is stored under "schoolStr" only after the server reply arrives. Result
			// code 5 is returned to the activity that started this one.
			SPUtils.put(this, "schoolStr", schoolName);
			setResult(5);
			finish();
			break;
		}
	}

	// A failed load-more gives its page back, so the next one asks for it again.
	@Override
	public void onError(BaseDTO baseDTO, Operation mOperation) {
		if (mOperation == Operation.getSchoolsByArea && isLoadMore) {
			currentPage--;
		}
		super.onError(baseDTO, mOperation);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation mOperation) {
		if (mOperation == Operation.getSchoolsByArea && isLoadMore) {
			currentPage--;
		}
		super.onNetError(baseDTO, mOperation);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoad() {
		if (isLasePage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
		} else {
			isLoadMore = true;
			// The page is raised before the request so that it asks for the next page. If that
			// request fails, the error callbacks undo the increase.
			currentPage++;
			if (StringUtils.isExist(areaID_str, this)) {
				searchSchoolByArea(areaID_str);
			}
			// Both indicators are stopped right away rather than when the reply arrives.
			hideSwipeLayoutAndToast(false);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		isLoadMore = false;
		currentPage = 1;
		// Refresh also restores the page size of 20 and restarts at page 1, so the reply replaces
		// the list.
		pageCount = "20";
		if (StringUtils.isExist(areaID_str, this)) {
			searchSchoolByArea(areaID_str);
		}
		hideSwipeLayoutAndToast(false);
	}

	/**
	 * hasToast adds a "no more" message, but every call here passes false, so it only stops both
	 * swipe indicators.
	 */
	private void hideSwipeLayoutAndToast(boolean hasToast) {
		if (hasToast) {
			ToastUtil.showMyToast(R.string.no_more, MyApp.getInstance());
		}
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics are paired: start and resume here, end and pause in onPause, keyed by the
		// class's simple name.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
