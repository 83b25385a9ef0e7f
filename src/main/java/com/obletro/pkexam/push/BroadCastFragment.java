package com.obletro.pkexam.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.MyPushListAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NoticeAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.NoticeListResult;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 
 * @ClassName: BroadCastFragment
 * @Description: 广播
 */
public class BroadCastFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		SwipeRefreshLayout.OnLoadListener {

	/**
	 * 正在加载
	 */
	public static final int STATUS_LOADING = 1;
	/**
	 * 显示无数据页面
	 */
	public static final int STATUS_NODATA = 2;
	/**
	 * 显示页面
	 */
	public static final int STATUS_SHOW = 3;

	/** 下拉刷新容器 **/
	private SwipeRefreshLayout push_broadcast_container = null;

	/** 列表 **/
	private ListView push_broadcast_list = null;

	/** 列表adapter **/
	private MyPushListAdapter pushAdapter = null;

	/** 列表数据 **/
	private ArrayList<NoticeListResult.NoticeList> noticeList = null;

	/** 当前页 **/
	private int currentPage = 1;

	/** 每页显示条数 **/
	private String pageCount = "10";

	/** 是否加载更多 **/
	private boolean isLoadMore = false;

	/** 当前选择位置 **/
	private int clickPosition = -1;

	/** 是否是最后一页 **/
	private boolean isLasePage = false;

	/** 广播 **/
	private TextView broadcast_tv;

	/** 加载View **/
	private LinearLayout loading_layout = null;

	/** 推送列表对象 **/
	private PushListActivity pushActivity;

	/** 
	 * @Title: onAttach 
	 * @Description: 绑定Activity时调用
	 * @param activity */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.pushActivity = (PushListActivity) activity;
	}

	/* 获取Fragment实例 */
	static BroadCastFragment newInstance() {
		BroadCastFragment newFragment = new BroadCastFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	/** 
	 * @Title: onCreate 
	 * @Description: 创建时调用
	 * @param savedInstanceState */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** 
	 * @Title: onCreateView 
	 * @Description: 加载布局
	 * @param inflater
	 * @param container
	 * @param savedInstanceState 
	 * @return View   
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.push_broadcast, container, false);
		return view;
	}

	/** 
	 * @Title: onActivityCreated 
	 * @Description: 设置view
	 * @param savedInstanceState */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	};

	/** 
	 * @Title: initData 
	 * @Description: 初始化数据
	 * @return void   
	 */
	private void initData() {
		new NoticeAsyncTask(getActivity(), this, Operation.NoticeList).execute(new BaseParam[] { ParamsTools
				.getNoticeListParam((String) SPUtils.get(MyApp.getInstance(), "Token", ""), "broadcast",
						new StringBuilder(String.valueOf(currentPage)).toString(), pageCount) });
	}

	/** 
	 * @Title: initView 
	 * @Description: 初始化组件
	 * @return void   
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		push_broadcast_container = (SwipeRefreshLayout) findViewById(R.id.push_broadcast_container);
		push_broadcast_list = (ListView) findViewById(R.id.push_broadcast_list);
		broadcast_tv = (TextView) findViewById(R.id.broadcast_tv);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		push_broadcast_list.setDividerHeight(0);
		push_broadcast_list.setCacheColorHint(Color.parseColor("#00000000"));

		push_broadcast_list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

		push_broadcast_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				clickPosition = position;
				view.setBackgroundColor(Color.parseColor("#00000000"));

				Intent intent = new Intent(getActivity(), PushDetailActivity.class);
				intent.putExtra("noticeType", "broadcast");
				intent.putExtra("noticeId", noticeList.get(position).getNoticeId());
				startActivityForResult(intent, 1);
			}
		});

		noticeList = new ArrayList<NoticeListResult.NoticeList>();
		pushAdapter = new MyPushListAdapter(MyApp.getInstance(), noticeList);
		push_broadcast_list.setAdapter(pushAdapter);

		push_broadcast_container.setOnRefreshListener(this);
		push_broadcast_container.setOnLoadListener(this);

		push_broadcast_container.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		push_broadcast_container.setMode(SwipeRefreshLayout.Mode.BOTH);
		push_broadcast_container.setLoadNoFull(true);
		show(STATUS_LOADING);
	}

	/** 
	 * @Title: onResume 
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/** 
	 * @Title: onDestroy
	 * @Description: 销毁 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 
	 * @Title: onActivityResult 
	 * @Description: 详情返回后标记为已读并刷新
	 * @param requestCode
	 * @param resultCode
	 * @param data 
	 * @return void   
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			if (1 == requestCode) {
				noticeList.get(clickPosition).setReadTime("123");
				pushAdapter.notifyDataSetChanged();
				isLoadMore = false;
				currentPage = 1;
				initData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 
	 * @Title: onFinsh 
	 * @Description: 返回回调
	 * @param baseDTO
	 * @param operation
	 * @param obj 
	 * @return void   
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		push_broadcast_container.setRefreshing(false);
		push_broadcast_container.setLoading(false);
		switch (operation) {
		case NoticeList:
			NoticeListResult result = (NoticeListResult) baseDTO;
			if (result != null) {
				//更新未读
				if (result.getUnRead() != null && !TextUtils.isEmpty(result.getUnRead().getBroadcast())) {
					pushActivity.setUnRead(1, Integer.parseInt(result.getUnRead().getBroadcast()));
				}
				if (TextUtils.equals("0", result.getLastPage())) {
					isLasePage = true;
				} else {
					isLasePage = false;
				}
				ArrayList<NoticeListResult.NoticeList> noticeListTemp = result.getNoticeList() != null ? result.getNoticeList() : new ArrayList<NoticeListResult.NoticeList>();
				if (noticeList != null) {
					if (isLoadMore) {
						noticeList.addAll(noticeListTemp);
					} else {
						noticeList = noticeListTemp;
						if (noticeListTemp == null || noticeListTemp.size() == 0) {
							push_broadcast_container.setEnabled(false);
							show(STATUS_NODATA);
						} else {
							push_broadcast_container.setEnabled(true);
							show(STATUS_SHOW);
						}
					}
					pushAdapter.refreshData(noticeList);
				}
			}
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	/** 
	 * @Title: onError 
	 * @param baseDTO
	 * @param operation
	 * @return void   
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.onError(baseDTO, operation);
		push_broadcast_container.setRefreshing(false);
		push_broadcast_container.setLoading(false);
		if (isLoadMore) {
			currentPage = currentPage - 1;
		} else {
			show(STATUS_NODATA);
		}
	}

	/** 
	 * @Title: onNetError 
	 * @param baseDTO
	 * @param operation
	 * @return void   
	 */
	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		push_broadcast_container.setRefreshing(false);
		push_broadcast_container.setLoading(false);
		if (isLoadMore) {
			currentPage = currentPage - 1;
		} else {
			show(STATUS_NODATA);
		}
	}

	/** 
	 * @Title: onLoad 
	 * @Description: 上拉加载
	 * @return void   
	 */
	@Override
	public void onLoad() {
		if (isLasePage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			push_broadcast_container.setRefreshing(false);
			push_broadcast_container.setLoading(false);
		} else {
			isLoadMore = true;
			currentPage = currentPage + 1;
			initData();
		}
	}

	/** 
	 * @Title: onRefresh 
	 * @Description: 刷新出发
	 * @return void   
	 */
	@Override
	public void onRefresh() {
		ToastUtil.cancelMyToast();
		isLoadMore = false;
		noticeList.clear();
		pushAdapter.notifyDataSetChanged();
		currentPage = 1;
		initData();
	}

	/**
	 * 
	 * @Title: show
	 * @Description: 展现视图
	 * @param status
	 * @return void
	 */
	public void show(int status) {
		switch (status) {
		case STATUS_LOADING:
			broadcast_tv.setVisibility(View.GONE);
			loading_layout.setVisibility(View.VISIBLE);
			push_broadcast_container.setVisibility(View.GONE);
			break;
		case STATUS_NODATA:
			broadcast_tv.setVisibility(View.VISIBLE);
			loading_layout.setVisibility(View.GONE);
			push_broadcast_container.setVisibility(View.GONE);
			break;
		case STATUS_SHOW:
			broadcast_tv.setVisibility(View.GONE);
			loading_layout.setVisibility(View.GONE);
			push_broadcast_container.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
