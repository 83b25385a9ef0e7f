/*
 * Shows a list of recommended classes and lets the user search classes by text, with search
 * results paged 20 rows per request. Button clicks and the swipe layout's pull-down refresh and
 * pull-up load all end in searchClassMethod, and every reply comes back in onFinsh, onError or
 * onNetError. These methods share searchText, currentPage, isLoadMore and isLastPage: each caller
 * sets the page and the load-more flag before the request, and the reply handlers read them to
 * append or replace rows. onLoad and onRefresh reuse the searchText that the search button stored.
 */
package com.obletro.pkexam.homework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.ClasSearchAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.MyClassResult;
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
 * 功能：班级搜索页面的
 */
public class ClassSearchActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
	/**
	 * Clicking this image calls initData again, which fetches a new set of recommended classes.
	 */
	private ImageView change_image = null;
	private ImageView class_search_back;
	private ClearEditText search_content = null;
	private ImageView class_search_iv;
	// 刷新布局
	private SwipeRefreshLayout mSwipeLayout = null;
	// 布局文件
	private View recommend_layout;
	/**
	 * Holds the recommended classes; it sits inside recommend_layout, which a successful search
	 * hides.
	 */
	private ListView recommend_list = null;
	// 搜索结果的ListView
	private ListView class_search_lv;
	// 搜索列表数据绑定
	private ClasSearchAdapter classSearchAdapter;
	// 搜索列表课程集合
	private List<MyClassResult.Classes> searchClasses;
	// 推荐列表数据绑定
	private ClasSearchAdapter recommendAdapter = null;
	// 推荐课程
	private List<MyClassResult.Classes> recommendClasses = null;
	// 判断是否是最后一页
	private boolean isLastPage = false;
	// 保存搜索的内容
	private String searchText;
	// 是否是上拉加载更多
	private boolean isLoadMore = false;
	// 页码
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init() so that views looked up by id exist.
		setContentView(R.layout.class_search_layout);
		init();
	}

	@Override
	protected void initData() {
		// The progress dialog is shown here, so both the first load and each click on change_image
		// show it.
		showProgressDialog();
		// A new random string is made on every call and sent together with the stored token, which
		// defaults to an empty string.
		String numberStr = StringUtils.getRandom(1000);
		TeacherAsyncTask teacherAsyncTask = new TeacherAsyncTask(
				MyApp.getInstance(), this, Operation.recommendClass);
		teacherAsyncTask.execute(new BaseParam[] { ParamUtils.getRecommendClassParam((String) SPUtils
				.get(this, "Token", ""), numberStr) });

	}

	/**
	 * 搜索课程接口
	 */
	protected void searchClassMethod(String _searchText) {
		// The page sent is whatever currentPage holds when this is called, with a fixed size of
		// "20". Callers set currentPage and isLoadMore first, because onFinsh reads isLoadMore to
		// decide whether to append or replace.
		TeacherAsyncTask classSearchAsyncTask = new TeacherAsyncTask(this,
				this, Operation.searchClass);
		classSearchAsyncTask.execute(new BaseParam[] { ParamUtils.getSearchClassParam((String) SPUtils
				.get(this, "Token", ""), currentPage + "",
				"20", _searchText) });

	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	@Override
	protected void initView() {
		class_search_back = (ImageView) findViewById(R.id.class_search_back);
		class_search_back.setOnClickListener(this);
		class_search_iv = (ImageView) findViewById(R.id.class_search_iv);
		class_search_iv.setOnClickListener(this);
		change_image = (ImageView) findViewById(R.id.change_image);
		change_image.setOnClickListener(this);
		search_content = (ClearEditText) findViewById(R.id.search_content);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);

		mSwipeLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH turns on pull-down refresh (onRefresh) and pull-up load (onLoad).
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(true);
		recommend_layout = findViewById(R.id.recommend_layout);
		class_search_lv = (ListView) findViewById(R.id.class_search_lv);

		// The adapter starts with this list, but onFinsh may swap in the list from the response,
		// so it passes each new list to the adapter through refreshData.
		searchClasses = new ArrayList<MyClassResult.Classes>();
		classSearchAdapter = new ClasSearchAdapter(MyApp.getInstance(),
				searchClasses, true);
		class_search_lv.setAdapter(classSearchAdapter);
		class_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the class detail screen with the clicked row's name and id, using request
				// code 0. Its result arrives in onActivityResult.
				Intent intent = new Intent(ClassSearchActivity.this,
						ClassIntroduction.class);
				intent.putExtra("class_name",
						searchClasses.get(position).getClass_name());
				intent.putExtra("class_id", searchClasses.get(position).getId());
				startActivityForResult(intent, 0);
			}
		});
		recommend_list = (ListView) findViewById(R.id.recommend_list);
		recommendClasses = new ArrayList<MyClassResult.Classes>();
		recommendAdapter = new ClasSearchAdapter(MyApp.getInstance(),
				recommendClasses, false);
		recommend_list.setAdapter(recommendAdapter);
		// Recommended rows open the same detail screen, using the same extras as search rows.
		recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ClassSearchActivity.this,
						ClassIntroduction.class);
				intent.putExtra("class_name",
						recommendClasses.get(position).getClass_name());
				intent.putExtra("class_id", recommendClasses.get(position)
						.getId());
				startActivityForResult(intent, 0);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the result code is checked, not the request code. RESULT_OK from the detail screen
		// is passed on to this screen's caller, and this screen closes.
		switch (resultCode) {
		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 友盟统计的开始时间
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so the two calls stay paired.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	/**
	 * 结束友盟统计时间
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.class_search_back:
			finish();
			break;
		case R.id.class_search_iv:
			searchText = search_content.getEditableText().toString();
			// Spaces are removed before the empty check, so input like "  " shows the not_null
			// toast and sends no request.
			if (TextUtils.isEmpty(searchText.replace(" ", ""))) {
				T.showShort(MyApp.getInstance(), R.string.not_null);
			} else {
				recommend_layout.setVisibility(View.GONE);
				mSwipeLayout.setVisibility(View.VISIBLE);
				showProgressDialog();
				// A new search starts at page 1 with load-more off, so its results replace the old
				// rows.
				isLoadMore = false;
				currentPage = 1;
				searchClassMethod(searchText);
			}
			break;
		case R.id.change_image:
			initData();
			break;
		}
	}

	/**
	 * 上拉加载更多的监听
	 */
	@Override
	public void onLoad() {

		if (TextUtils.isEmpty(searchText.replace(" ", ""))) {
			T.showShort(MyApp.getInstance(), R.string.not_null);
		} else {
			// isLastPage comes from the previous search reply. When it is set, the spinners stop
			// and no request is sent.
			if (isLastPage) {
				ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
				mSwipeLayout.setRefreshing(false);
				mSwipeLayout.setLoading(false);
			} else {
				isLoadMore = true;
				// The page is raised before the request, and the error handlers lower it again if
				// the request fails. For example, page 3 fails, goes back to 2, and the next pull
				// asks for 3 again.
				currentPage++;
				searchClassMethod(searchText);
			}
		}

	}

	/**
	 * 下拉刷新的监听
	 */
	@Override
	public void onRefresh() {
		if (TextUtils.isEmpty(searchText.replace(" ", ""))) {
			T.showShort(MyApp.getInstance(), R.string.not_null);
		} else {
			// The list is emptied before the request, and the adapter is told at once.
			this.searchClasses.clear();
			// Clearing the rows first means the list shows empty while the refresh request is in
			// progress.
			classSearchAdapter.notifyDataSetChanged();
			isLoadMore = false;
			currentPage = 1;
			searchClassMethod(searchText);
		}
	}

	/**
	 * 执行异步任务成功后返回的方法
	 */
	@Override
	public void onFinsh(final BaseDTO baseDTO, Operation operation, Object[] obj) {
		super.onFinsh(baseDTO, operation, obj);
		switch (operation) {
		case searchClass:

			MyClassResult cr = (MyClassResult) baseDTO;
			if (cr != null && cr.getData() != null) {
				// isLastPage becomes true only when the reply's isLastPage text equals "0".
				isLastPage = "0".equals(cr.getIsLastPage());
				// Each row overwrites isSearch, so only the last row decides it. For rows [A, B]
				// where only A's class code equals searchText, isSearch ends up false. An empty
				// page leaves the flag as it was.
				for (int i = 0; i < cr.getData().size(); i++) {
					if (cr.getData().get(i).getClass_code()
							.equals(searchText)) {
						classSearchAdapter.isSearch = true;
					} else {
						classSearchAdapter.isSearch = false;
					}
				}
				// With load-more, page rows are added to the end of the current list. Otherwise
				// the response's own list becomes searchClasses.
				if (isLoadMore && this.searchClasses != null) {
					this.searchClasses.addAll(cr.getData());
				} else {
					this.searchClasses = cr.getData();
				}
				classSearchAdapter.refreshData(this.searchClasses);
			} else {
				T.showShort(MyApp.getInstance(), R.string.not_class);
			}
			// Both spinners stop whether or not data came back.
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;

		case recommendClass:
			MyClassResult mcr = (MyClassResult) baseDTO;
			if (mcr != null && mcr.getData() != null) {
				// Recommendations are always replaced, never appended.
				this.recommendClasses = mcr.getData();
				recommendAdapter.refreshData(recommendClasses);
			} else {
				T.showShort(MyApp.getInstance(), R.string.not_class);
			}
			break;
		}
	}

	@Override
	public void onError(final BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case searchClass:
			// Only result code "60000" clears the search list; other errors keep the rows already
			// shown. A failed load-more gives its page back, so the next one asks for it again.
			if (isLoadMore) {
				currentPage--;
			}
			// The result code is read without a null check on baseDTO.
			if ("60000".equals(baseDTO.getResCode())) {
				this.searchClasses.clear();
				classSearchAdapter.refreshData(this.searchClasses);
			}
			break;
		default:
			break;
		}
		// The spinners stop for every operation, not only for searches.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
		super.onError(baseDTO, operation);
	}

	@Override
	public void onNetError(final BaseDTO baseDTO, Operation operation) {
		// Rolls back a failed load-more page, as onError does.
		if (operation == Operation.searchClass && isLoadMore) {
			currentPage--;
		}
		switch (operation) {
		default:
			super.onNetError(baseDTO, operation);
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;
		}
	}
}
