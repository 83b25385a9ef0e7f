/*
 * Shows a paged, filterable list of homework for one class or for all classes, a recommended-class
 * panel when there is nothing to show, and opens a report or question screen when a homework is
 * tapped. Each request is a TeacherAsyncTask tagged with an Operation and given this fragment as
 * its callback, and the reply comes back through onFinsh, onError or onNetError, which switch on
 * that Operation. The fields currentPage, isLoadMore, isLasePage, select_id and classes decide
 * what the next homework request asks for and whether its reply replaces or extends data. The host
 * must be a MainActivity, and onActivityCreated must read the token and bind views before any
 * request or view method runs.
 */
package com.obletro.pkexam.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.HomeworkDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.GoHomeWorkResult;
import com.obletro.pkexam.dto.result.HomeWorkResult;
import com.obletro.pkexam.dto.result.MyClassResult;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.homework.ClassIntroduction;
import com.obletro.pkexam.homework.ClassSearchActivity;
import com.obletro.pkexam.practice.PracticeReportActivity;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener,
		HomeworkDialog.HomeworkListener {
	private TextView filter_class;
	private ImageView add_class;
	private ListView homework_list;
	/**
	 * Set by the cast in onAttach, so attaching to any other activity type throws
	 * ClassCastException; used to open the class drawer.
	 */
	private MainActivity mActivity;
	/**
	 * Read from shared preferences in onActivityCreated with "" as default and sent with every
	 * request.
	 */
	private String token;
	private TextView class_name_text;
	private TextView homework_class;
	private View empty_view;
	private View recommend_layout;// 推荐班级布局，开始的无班级情况和刷新图片变换的班级推荐
	private ImageView change_image;// 刷新图片
	private ImageView btn_point_iv;// 未读提醒红点
	private ListView recommend_list;
	private RecommendAdapter recommendAdapter;
	/**
	 * Backs the recommended-class list; replaced by the server list in onFinsh, and the item click
	 * handler reads whatever list is current at click time.
	 */
	private List<MyClassResult.Classes> classList;
	private FrameLayout empty_class_layout = null;
	private ImageView reload_imageview;// reload数据刷新ImageView
	private View class_detail_layout;// 班级详情布局
	private SwipeRefreshLayout mSwipeLayout; // 下拉刷新上拉加载
	/**
	 * Starts as the adapter's list, but a first-page reply swaps in the server's list object, so
	 * the adapter is always handed the current reference through refreshData.
	 */
	private List<HomeWorkResult.HomeWork> data;
	private HomeWorkAdapter adapter;
	/**
	 * True only while a load-more page is in flight; then onFinsh appends to data instead of
	 * replacing it, and an empty reply keeps the rows already shown.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set only from a non-empty homework reply, true when its last-page flag is "0"; while true,
	 * pulling up shows a toast and sends no request.
	 */
	private boolean isLasePage = false;
	private int currentPage = 1;
	/**
	 * Page size, sent as a string with every homework request.
	 */
	private String pageCount = "10";
	/**
	 * Status filter sent to the server: "0", "1" or "2", set by the three dialog callbacks and
	 * parsed as an int for the dialog, so only numeric values may be stored here.
	 */
	private String select_id = "0";
	/**
	 * The row last tapped; the goHomeWork reply is routed by this item's mark and finish values,
	 * so it must be set before that request is sent.
	 */
	private HomeWorkResult.HomeWork homeWork;
	/**
	 * Null means no class filter: the request then sends a null class id and each row shows its
	 * own class name.
	 */
	private MyClassResult.Classes classes;
	private HomeworkDialog dialog;
	/**
	 * True after a class is chosen through showClassHomeworkList and false after a filter change;
	 * it decides whether an error reply updates the red point.
	 */
	private boolean isRefresh;
	/**
	 * Last homework reply; it is handed to the filter dialog and drives the red point.
	 */
	private HomeWorkResult result;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static HomeWorkFragment newInstance() {
		Bundle bundle = new Bundle();
		HomeWorkFragment homeWorkFragment = new HomeWorkFragment();
		homeWorkFragment.setArguments(bundle);
		return homeWorkFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homework_fragment_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The token has to be loaded before initView and initListener, because every later request
		// reads this field.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		initView();
		initListener();
	}

	private void initData() {
		// Asks for page "1" of the class list with 20 entries per page; this is the request that
		// onRefresh sends.
		new TeacherAsyncTask(MyApp.getInstance(), this, Operation.myClass).execute(ParamUtils.getMyClassParam(token,
				"1", "20"));
	}

	private void initData(MyClassResult.Classes classes) {
		// With no class selected, class_id stays null and the server request carries no class.
		String class_id = null;
		if (classes != null) {
			class_id = classes.getId();
		}
		new TeacherAsyncTask(MyApp.getInstance(), this, Operation.homeWork).execute(ParamUtils.getHomeWorkParam(
				class_id, token, currentPage + "", pageCount, select_id));
	}

	private void initListener() {
		filter_class.setOnClickListener(this);
		add_class.setOnClickListener(this);
		change_image.setOnClickListener(this);
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		empty_view = findViewById(R.id.empty_view);
		class_detail_layout = findViewById(R.id.class_detail_layout);
		class_detail_layout.setOnClickListener(this);
		filter_class = (TextView) findViewById(R.id.filter_class);
		class_name_text = (TextView) findViewById(R.id.class_name_text);
		homework_class = (TextView) findViewById(R.id.homework_class);
		btn_point_iv = (ImageView) findViewById(R.id.btn_point_iv);
		add_class = (ImageView) findViewById(R.id.add_class);
		recommend_layout = findViewById(R.id.recommend_layout);
		change_image = (ImageView) findViewById(R.id.change_image);
		recommend_list = (ListView) findViewById(R.id.recommend_list);
		reload_imageview = (ImageView) findViewById(R.id.reload_imageview);
		reload_imageview.setOnClickListener(this);
		empty_class_layout = (FrameLayout) findViewById(R.id.empty_class_layout);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setOnLoadListener(this);
		mSwipeLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// BOTH turns on pull-to-refresh (onRefresh) as well as pull-up loading (onLoad).
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		mSwipeLayout.setLoadNoFull(true);
		homework_list = (ListView) findViewById(R.id.homework_list);
		data = new ArrayList<HomeWorkResult.HomeWork>();
		adapter = new HomeWorkAdapter(MyApp.getInstance(), data);
		// The list and its adapter share one ArrayList until the first reply replaces data.
		homework_list.setAdapter(adapter);
		homework_list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Set by other screens after a homework is submitted; it is cleared right after the
		// refresh, so each submission causes one reload on return.
		if ((Boolean) SPUtils.get(MyApp.getInstance(), "is_submit_homework", false)) {
			showProgressDialog();
			onRefresh();
			SPUtils.put(MyApp.getInstance(), "is_submit_homework", false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public void showClassDetailLayout() {
		class_detail_layout.setVisibility(View.VISIBLE);
	}

	public void hideClassDetailLayout() {
		class_detail_layout.setVisibility(View.GONE);
	}

	public void showClassDrawerText() {
		filter_class.setVisibility(View.VISIBLE);
	}

	public void hideClassDrawerText() {
		filter_class.setVisibility(View.GONE);
	}

	public void showTopArrow() {
		Drawable drawable = getResources().getDrawable(R.drawable.ico_arrow_down);
		// setCompoundDrawables draws using the drawable's own bounds, so without this call the
		// arrow would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		homework_class.setCompoundDrawables(null, null, drawable, null);
		// The click listener and the arrow go together: with the arrow shown, tapping the title
		// opens the filter dialog, and hideTopArrow removes both.
		homework_class.setOnClickListener(this);
	}

	public void hideTopArrow() {
		homework_class.setCompoundDrawables(null, null, null, null);
		homework_class.setOnClickListener(null);
	}

	public void showRecommendEmptyView() {
		empty_class_layout.setVisibility(View.VISIBLE);
		recommend_layout.setVisibility(View.VISIBLE);
		empty_view.setVisibility(View.GONE);
		reload_imageview.setVisibility(View.GONE);
		hideTopArrow();
		// Each call builds a new empty list and adapter, then fetches fresh recommendations.
		setRecommendAdapter();
	}

	/**
	 * 推荐班级适配器设置
	 */
	private void setRecommendAdapter() {
		classList = new ArrayList<MyClassResult.Classes>();
		recommendAdapter = new RecommendAdapter(MyApp.getInstance(), classList);
		recommend_list.setAdapter(recommendAdapter);
		recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(MyApp.getInstance(), ClassIntroduction.class);
				intent.putExtra("class_name", classList.get(position).getClass_name());
				intent.putExtra("class_id", classList.get(position).getId());
				// Request code 0 matches every other launch here; onActivityResult ignores the
				// code and refreshes on any RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
		getRecommendList();
	}

	private void getRecommendList() {
		// Each call sends a new random value from getRandom(1000), so the change_image button
		// repeats the same request with a different value.
		String rand = StringUtils.getRandom(1000);
		new TeacherAsyncTask(MyApp.getInstance(), this, Operation.recommendClass).execute(ParamUtils
				.getRecommendClassParam(token, rand));
	}

	public void hideEmptyView() {
		empty_class_layout.setVisibility(View.GONE);
		recommend_layout.setVisibility(View.GONE);
		empty_view.setVisibility(View.GONE);
		reload_imageview.setVisibility(View.GONE);
	}

	private void showEmptyView() {
		empty_class_layout.setVisibility(View.VISIBLE);
		empty_view.setVisibility(View.VISIBLE);
		recommend_layout.setVisibility(View.GONE);
		reload_imageview.setVisibility(View.GONE);
	}

	private void showReloadImageView() {
		empty_class_layout.setVisibility(View.VISIBLE);
		reload_imageview.setVisibility(View.VISIBLE);
		empty_view.setVisibility(View.GONE);
		recommend_layout.setVisibility(View.GONE);
	}

	public void showClassHomeworkList(MyClassResult.Classes classes) {
		this.classes = classes;
		if (classes != null) {
			class_name_text.setText(classes.getClass_name());
		}
		// A class switch starts again from page 1 and replaces the list instead of appending to
		// it.
		isLoadMore = false;
		currentPage = 1;
		isRefresh = true;
		initData(classes);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 推荐班级图片变换
		case R.id.change_image:
			showProgressDialog();
			getRecommendList();
			break;
		case R.id.filter_class:
			mActivity.openDrawer();
			break;
		case R.id.homework_class:
			showHomeworkDialog();
			break;
		case R.id.add_class:
			startActivityForResult(new Intent(MyApp.getInstance(), ClassSearchActivity.class), 0);
			break;
		case R.id.class_detail_layout:
			if (classes != null) {
				Intent intent = new Intent(MyApp.getInstance(), ClassIntroduction.class);
				intent.putExtra("class_name", classes.getClass_name());
				intent.putExtra("class_id", classes.getId());
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.reload_imageview:
			showProgressDialog();
			onRefresh();
			break;
		default:
			break;
		}
	}

	private void showHomeworkDialog() {
		// The dialog gets the current filter as an int, so it can mark the active choice, and the
		// last reply as result.
		dialog = new HomeworkDialog(getActivity(), this, homework_class, Integer.parseInt(select_id), result);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		int toolsBarHeight = homework_class.getHeight();
		// With TOP gravity, y is an offset from the top of the window, so the popup opens just
		// below the title view, which is as tall as that view.
		lp.y = toolsBarHeight; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any screen started from here that returns RESULT_OK
		// triggers a reload.
		switch (resultCode) {
		// 添加班级回调
		case Activity.RESULT_OK:
			onRefresh();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoad() {
		if (isLasePage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
		} else {
			isLoadMore = true;
			// The page number goes up before the request is sent, so the request asks for the next
			// page; for example, after page 1 it sends "2".
			currentPage++;
			initData(classes);
		}
	}

	@Override
	public void onRefresh() {
		// The visible list is emptied and the page reset right away, before the class-list request
		// goes out.
		data.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		isLoadMore = false;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View convertView, int position, long arg3) {
		// The position indexes data directly, and the tapped item is kept in homeWork so the
		// goHomeWork reply can be routed.
		homeWork = data.get(position);
		showProgressDialog();
		new TeacherAsyncTask(MyApp.getInstance(), this, Operation.goHomeWork).execute(ParamUtils.getGoHomeWorkParam(
				homeWork.getFinish(), homeWork.getIsmark(), homeWork.getId(), token));

	}

	private SubmitExamReult getSubmitExamReult(GoHomeWorkResult result_go) {
		SubmitExamReult result = new SubmitExamReult();
		result.setKnowName(result_go.getHome_name());
		result.setQuestionList(result_go.getQuestionList());
		return result;
	}

	private PracticeExamResult getPracticeExamResult(GoHomeWorkResult result_go) {
		PracticeExamResult result = new PracticeExamResult();
		result.setExamId(result_go.getExamId());
		result.setQuestionList(result_go.getQuestionList());
		return result;
	}

	/**
	 * 跳转练习检测报告
	 */
	private void startPracticeReportActivity(GoHomeWorkResult result_go, int enter_type) {
		Intent intent = new Intent(MyApp.getInstance(), PracticeReportActivity.class);
		SubmitExamReult submitResult = getSubmitExamReult(result_go);
		PracticeExamResult practiceExamResult = getPracticeExamResult(result_go);
		intent.putExtra("key_practice_report_type", enter_type);
		intent.putExtra("key_Submit_examResult", submitResult);
		intent.putExtra("key_practice_examResult", practiceExamResult);
		intent.putExtra("key_submitDate", result_go.getFinish_time());
		// user_time must parse as an int, or parseInt throws before the report screen opens.
		intent.putExtra("key_useTime", TimeUtils.formatSecond(Integer.parseInt(result_go.getUser_time())));
		intent.putExtra("key_Correct_Count", result_go.getRight_count());
		intent.putExtra("key_homework_id", result_go.getHome_id());
		intent.putExtra("key_unmark_count", result_go.getUnmarkCount());
		intent.putExtra("key_unread_count", result_go.getUnreadCount());
		startActivity(intent);
	}

	private void startQuestionActivity(GoHomeWorkResult result_go) {
		PracticeExamResult practiceExamResult = getPracticeExamResult(result_go);
		Intent intent = new Intent(MyApp.getInstance(), QuestionActivity.class);
		intent.putExtra("key_typeId", "");
		intent.putExtra("key_type_name", "");
		intent.putExtra("key_large_type_name", result_go.getHome_name());
		intent.putExtra("key_home_id", result_go.getHome_id());
		intent.putExtra("key_operation", Constant.PRACTICE_OPERATION);
		intent.putExtra("key_practice_examResult", practiceExamResult);
		intent.putExtra("key_is_homework_practice", true);
		startActivity(intent);
	}

	public void setResult(HomeWorkResult result) {
		this.result = result;
	}

	public void showRedPointImage() {
		if (result != null) {
			// The dot shows when either count is non-empty and not "0". For example, unfinished
			// "3" and unread "0" shows it, while "0" and empty hides it.
			if ((!StringUtils.isEmpty(result.getUnfinishWork()) && !result.getUnfinishWork().equals("0"))
					|| (!StringUtils.isEmpty(result.getUnreadMark()) && !result.getUnreadMark().equals("0"))) {
				btn_point_iv.setVisibility(View.VISIBLE);
			} else {
				btn_point_iv.setVisibility(View.GONE);
			}
		} else {
			btn_point_iv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// 作业列表
		case homeWork:
			result = (HomeWorkResult) baseDTO;
			// An empty response clears the list and shows the empty view, but an empty load-more
			// page keeps the pages already shown.
			if (result == null || result.getData() == null || result.getData().isEmpty()) {
				if (!isLoadMore) {
					data.clear();
					showEmptyView();
					homework_list.setVisibility(View.GONE);
				}
			} else {
				hideEmptyView();
				homework_list.setVisibility(View.VISIBLE);
				// A non-empty reply hides the empty panels; on a load-more it appends, so page 2
				// with 10 items takes data from 10 to 20 rows.
				isLasePage = "0".equals(result.getIsLastPage());
				if (isLoadMore && data != null) {
					data.addAll(result.getData());
				} else {
					// A first page replaces the list with the reply's own list object rather than
					// copying into the old one.
					data = result.getData();
				}
			}
			showRedPointImage();
			// The adapter is refreshed and both swipe indicators stopped in every case, including
			// an empty reply, so the spinners never stay on.
			adapter.refreshData(data);
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;
		// 作业跳转接口
		case goHomeWork:
			GoHomeWorkResult result_go = (GoHomeWorkResult) baseDTO;
			// Mark "1" opens the report as type 3; otherwise finish "2" opens it as type 2;
			// anything else opens the question screen. For example, mark "0" with finish "2" gives
			// a type 2 report.
			if ("1".equals(homeWork.getIsmark())) { // 已经批改完成，跳转报告
				startPracticeReportActivity(result_go, 3);
			} else {
				if ("2".equals(homeWork.getFinish())) { // 已经提交，未批改，跳转报告
					startPracticeReportActivity(result_go, 2);
				} else { // 未提交，跳转问答
					startQuestionActivity(result_go);
				}
			}
			break;
		// 推荐班级列表
		case recommendClass:
			MyClassResult classResult = (MyClassResult) baseDTO;
			// With no recommendations the empty view replaces the panel and the old list is
			// cleared; otherwise both the container and the panel are made visible again, because
			// hideEmptyView just hid them.
			if (classResult == null || classResult.getData() == null || classResult.getData().isEmpty()) {
				showEmptyView();
				classList.clear();
			} else {
				hideEmptyView();
				empty_class_layout.setVisibility(View.VISIBLE);
				recommend_layout.setVisibility(View.VISIBLE);
				classList = classResult.getData();
				recommendAdapter.refreshData(classList);
			}
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case recommendClass:
			// Two result codes log the user out, and one more shows the empty view in place of the
			// list; the progress dialog is closed either way.
			if ("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(MyApp.getInstance());
				ResultCode.getErrorMsg(baseDTO.getResCode());
			}
			if ("60013".equals(baseDTO.getResCode())) {
				showEmptyView();
				homework_list.setVisibility(View.GONE);
			}
			dismissProgressDialog();
			break;
		// 作业列表
		case homeWork:
			// For the homework list, the logout codes are checked first; one code counts as an
			// empty list, and any other failure shows the reload button so the user can retry.
			if ("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(MyApp.getInstance());
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else {
				if ("60004".equals(baseDTO.getResCode())) {
					showEmptyView();
					homework_list.setVisibility(View.GONE);
				} else {
					showReloadImageView();
					homework_list.setVisibility(View.GONE);
				}
			}
			// Only when the list was loaded by choosing a class does the error reply replace
			// result, so the red point follows it; after a filter change the old result stays.
			if (isRefresh) {
				result = (HomeWorkResult) baseDTO;
				showRedPointImage();
			}

			dismissProgressDialog();
			break;
		default:
			super.onError(baseDTO, operation);
			break;
		}
		// Run after every operation, including those passed on to the base class, so no swipe
		// indicator stays active.
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case homeWork:
			showReloadImageView();
			homework_list.setVisibility(View.GONE);
			// After a network failure on a class-driven load, result is cleared, which hides the
			// red point.
			if (isRefresh) {
				setResult(null);
				showRedPointImage();
			}
			break;

		default:
			break;
		}
		super.onNetError(baseDTO, operation);
		mSwipeLayout.setRefreshing(false);
		mSwipeLayout.setLoading(false);
	}

	/**
	 * 弹出浮层：全部点击
	 */
	@Override
	public void allClick() {
		// dialog is only set in showHomeworkDialog, so these callbacks rely on the popup having
		// been opened first; each one resets to page 1 and replaces the list.
		dialog.dismiss();
		select_id = "0";
		showProgressDialog();
		homework_class.setText(R.string.homework);
		currentPage = 1;
		isLoadMore = false;
		isRefresh = false;
		initData(classes);
	}

	/**
	 * 弹出浮层：未完成点击
	 */
	@Override
	public void unFinishClick() {
		dialog.dismiss();
		select_id = "1";
		showProgressDialog();
		homework_class.setText(R.string.unfinish);
		currentPage = 1;
		isLoadMore = false;
		isRefresh = false;
		initData(classes);
	}

	/**
	 * 弹出浮层：已批阅点击
	 */
	@Override
	public void correctedClick() {
		dialog.dismiss();
		select_id = "2";
		showProgressDialog();
		homework_class.setText(R.string.corrected);
		currentPage = 1;
		isLoadMore = false;
		isRefresh = false;
		initData(classes);
	}

	/**
	 * Binds homework rows to the homework_item layout through SimpleBaseAdapter's holder, using
	 * the fragment's classes field to decide whether to show per-row class names.
	 */
	private class HomeWorkAdapter extends SimpleBaseAdapter<HomeWorkResult.HomeWork> {
		private Context context;

		public HomeWorkAdapter(Context context, List<HomeWorkResult.HomeWork> data) {
			super(context, data);
			this.context = context;
		}

		@Override
		public int getItemResource() {
			return R.layout.homework_item;
		}

		@Override
		public View getItemView(int position, View convertView,
				SimpleBaseAdapter<HomeWorkResult.HomeWork>.ViewHolder holder) {
			TextView add_time_text = (TextView) holder.getView(R.id.add_time_text);
			TextView homework_name_text = (TextView) holder.getView(R.id.homework_name_text);
			TextView class_name_text = (TextView) holder.getView(R.id.class_name_text);
			TextView expiration_time_text = (TextView) holder.getView(R.id.expiration_time_text);
			TextView homework_finish_text = (TextView) holder.getView(R.id.homework_finish_text);
			View homework_layout = holder.getView(R.id.homework_layout);
			HomeWorkResult.HomeWork homeWork = getItem(position);
			add_time_text.setText(homeWork.getAdd_time());
			homework_name_text.setText(homeWork.getName());
			// The expiration time is placed into the expiration_time format string from resources.
			expiration_time_text.setText(String.format(getString(R.string.expiration_time),
					homeWork.getExpiration_time()));
			homework_finish_text.setText(PkExamTools.getHomeworkStatues(context, homeWork.getFinish(),
					homeWork.getIsmark()));
			// The class name is hidden when a class is selected, since every row then belongs to
			// it, and shown when listing all classes.
			if (classes != null) {
				class_name_text.setVisibility(View.GONE);
			} else {
				class_name_text.setVisibility(View.VISIBLE);
				class_name_text.setText(homeWork.getClass_name());
			}
			// Rows that are marked or submitted get the normal frame; those still open get the
			// pressed-style frame.
			if ("1".equals(homeWork.getIsmark()) || "2".equals(homeWork.getFinish())) {
				homework_layout.setBackgroundResource(R.drawable.bg_homework_frame_normal);
			} else {
				homework_layout.setBackgroundResource(R.drawable.bg_homework_frame_press);
			}
			return convertView;
		}

	}

	/**
	 * Binds each recommended class's name and teacher name to the recommend_item layout.
	 */
	private class RecommendAdapter extends SimpleBaseAdapter<MyClassResult.Classes> {

		public RecommendAdapter(Context context, List<MyClassResult.Classes> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.recommend_item;
		}

		@Override
		public View getItemView(int position, View convertView,
				SimpleBaseAdapter<MyClassResult.Classes>.ViewHolder holder) {
			TextView recommend_classname_tv = (TextView) holder.getView(R.id.recommend_classname_tv);
			TextView recommend_teachername_tv = (TextView) holder.getView(R.id.recommend_teachername_tv);
			MyClassResult.Classes classes = getItem(position);
			recommend_classname_tv.setText(classes.getClass_name());
			recommend_teachername_tv.setText(classes.getTeacher_name());
			return convertView;
		}

	}

}
