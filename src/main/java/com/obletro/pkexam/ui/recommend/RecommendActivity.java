/*
 * Shows a pull-to-refresh list of recommended apps loaded from the server with the stored token.
 * Both initData and onRefresh send the same appList request, and onFinsh puts the returned list
 * into the adapter. Tapping a row, or the adapter's callback view, opens InstallDetailActivity
 * with that app's link and name; only row taps also send a click-count request. The click handlers
 * index into the appList field, so it must hold the same list the adapter was last given.
 */
package com.obletro.pkexam.ui.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.RecommendAdapter;
import com.obletro.pkexam.asynctask.NetAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.AppListResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
		View.OnClickListener, RecommendAdapter.Callback {
	private TextView tvTitle = null;
	private ImageView btnBack = null;
	private String strAddr = null;
	private String appName = null;
	/**
	 * Starts empty and is replaced by the server's list on each successful load, so positions from
	 * the list view map onto it.
	 */
	private List<AppListResult.AppList> appList;
	private AppListResult appListResult;
	private PullToRefreshListView recommend_listview;
	private RecommendAdapter recommendAdapter;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(this, R.layout.individual_recommend_layout, null);
		setContentView(mView);
		init();
	}

	@Override
	protected void initData() {
		// 网络请求数据
		new NetAsyncTask(this, this, Operation.appList)
				.execute(new BaseParam[] { ParamUtils
						.getTokenParam((String) SPUtils.get(this, "Token", "")) });
	}

	@Override
	protected void initView() {
		tvTitle = (TextView) findViewById(R.id.navigation_title_tv);
		btnBack = (ImageView) findViewById(R.id.navigation_back_btn);
		btnBack.setOnClickListener(this);
		tvTitle.setText(R.string.app_recommend);
		recommend_listview = (PullToRefreshListView) findViewById(R.id.individual_recommend_lv);

		// The adapter gets an empty list so the view can be attached before any network result
		// arrives.
		appList = new ArrayList<AppListResult.AppList>();
		recommendAdapter = new RecommendAdapter(this, appList, this);
		recommend_listview.getRefreshableView().setAdapter(recommendAdapter);
		recommend_listview.getRefreshableView().setOnItemClickListener(this);
		recommend_listview.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case appList: // 应用列表
			appListResult = (AppListResult) baseDTO;
			// Called before the null check, so the refresh header stops even when the result is
			// null.
			recommend_listview.onRefreshComplete();
			if (appListResult != null) {
				// The field takes the returned list itself, so the lookups in onItemClick and
				// click use the same list that setData receives.
				appList = appListResult.getAppList();
				recommendAdapter.setData(appList);
			}

			break;
		default:
			break;
		}

		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Error results also end the refresh; without this the header would stay in its refreshing
		// state.
		recommend_listview.onRefreshComplete();
		super.onError(baseDTO, operation);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		// Same as onError, for network failures, but here the base handler runs first.
		recommend_listview.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表第一项为下拉刷新头部，需减一
		strAddr = appList.get(position - 1).getApp_link();
		appName = appList.get(position - 1).getApp_name();
		String app_id = appList.get(position - 1).getId();
		Intent intent = new Intent(this, InstallDetailActivity.class);
		intent.putExtra("strAddr", strAddr);
		intent.putExtra("appName", appName);
		// The count request is sent and not waited on, so the detail screen opens whether or not
		// the count succeeds.
		countClickNum(app_id);
		startActivity(intent);
	}

	public void countClickNum(String app_id) {
		// 应用点击次数统计
		new NetAsyncTask(this, this, Operation.appClick)
				.execute(new BaseParam[] { ParamUtils.getAppClickParam(
						(String) SPUtils.get(this, "Token", ""), app_id) });
	}

	@Override
	public void onRefresh() {
		// Sends the same request as initData; the new list reaches the adapter through onFinsh.
		new NetAsyncTask(this, this, Operation.appList)
				.execute(new BaseParam[] { ParamUtils
						.getTokenParam((String) SPUtils.get(this, "Token", "")) });

	}

	@Override
	public void click(View v) {
		// The tag is used as the list index directly, with no header offset, so tag 0 reads the
		// first app; no click count is sent on this path.
		int position = (Integer) v.getTag();
		strAddr = appList.get(position).getApp_link();
		appName = appList.get(position).getApp_name();
		Intent intent = new Intent(this, InstallDetailActivity.class);
		intent.putExtra("strAddr", strAddr);
		intent.putExtra("appName", appName);
		startActivity(intent);

	}


	@Override
	public void onResume() {  
		  super.onResume();  
		  //友盟统计
		  MobclickAgent.onPageStart(this.getClass().getSimpleName());
		  MobclickAgent.onResume(this);  
		}  
		@Override
		public void onPause() {  
		  super.onPause();  
		  //友盟统计
		  MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		  MobclickAgent.onPause(this);  
		}
}
