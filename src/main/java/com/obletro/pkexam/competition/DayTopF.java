/*
 * Shows a ranking list in one of two modes, picked by the "key_is_pastchampion" argument: current
 * rankings with a bar for the user's own rank, or a paged list of past champions with
 * pull-to-refresh and load-more. onActivityCreated builds the views, then initData starts an async
 * request. Its result comes back through onFinsh, or through onError/onNetError, which fill the
 * shared rankDatas list behind the TopRankAdapter. After current rankings load, the cycle id is
 * stored per user in SPUtils and compared with the last one seen, to decide whether to show a
 * new-champion dialog and then a one-time rule popup. Subclasses change the request type and
 * cycle-id keys by overriding setType, getOldCycleIdKey and getNewCycleIdKey.
 */
package com.obletro.pkexam.competition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.TopRankAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.asynctask.CreditsAyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.NewChallengerDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.CreditResult.RankData;
import com.obletro.pkexam.dto.result.RankCateResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DayTopF extends BaseFragment implements OnItemClickListener,
		OnClickListener,OnRefreshListener, OnLoadListener {
	/**
	 * Request type sent with every ranking request. It is set by setType before each request; the
	 * string "5" also turns on the champion-dialog and rule-popup flow.
	 */
	protected String type;

	private ListView activity_googlecards_listview = null;
	private TopRankAdapter myAdapter = null;
	private List<RankData> rankDatas = null;

	private RelativeLayout my_top = null;
	private TextView my_rank = null;
	private CircleImageView my_head = null;
	/**
	 * The user's 1-based rank from the server. -1 means no rank has been parsed yet, and 0 means
	 * the user has no rank.
	 */
	private int myPosition=-1;
	
	private NewChallengerDialog newChallengerDialog;

	/**
	 * True while the current request is a load-more page. onRefresh resets it.
	 */
	private boolean isLoadMore=false;// 是否上拉加载
	private boolean isLastPage;// 是否是最后一页
	
	
	// 分页
	private int currentPage = 1;
	/**
	 * Sent as a string, together with currentPage, only in past-champion requests.
	 */
	private String pageCount = "10";

	private View empty_view;
	
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Last rankCate or rankTopListV2 result. onItemClick, isShowRule, saveNewCycleId and
	 * isShowChampionDialog read it, and each returns early while it is null.
	 */
	private RankCateResult result;// 请求回来的数据
	
	private boolean isPastChampion; // 是否从往期冠军显示
	TopRankInf topRankInf=null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement TopRankInf, otherwise this cast throws
		// ClassCastException on attach.
		topRankInf=(TopRankInf) activity;
	}
	
	
	static DayTopF newInstance(boolean isPastChampion) {
		DayTopF dayTopF = new DayTopF();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_pastchampion", isPastChampion);
		dayTopF.setArguments(bundle);
		return dayTopF;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Missing arguments fall back to the current-rankings mode.
		isPastChampion = args != null ? args.getBoolean("key_is_pastchampion")
				: false;
		View view;
		if (isPastChampion) {
			view = inflater.inflate(R.layout.champion_top_rank_f, container,
					false);
		} else {
			view = inflater.inflate(R.layout.top_rank_f, container, false);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initData, because the async callbacks write into rankDatas,
		// myAdapter and the views that initView creates.
		initView();
		showProgressDialog();
		initData();
	}

	

	private void initData() {
		// setType runs first so the overridden type is in place before the parameters are built.
		setType();
		if (!isPastChampion) {// 当前排行
			new CreditsAyncTask(MyApp.getInstance(), this, Operation.rankCate)
					.execute(ParamsTools.getRankCateParam((String) SPUtils
							.get(MyApp.getInstance(), "Token", ""), type));
		} else {// 显示历届冠军
			// Past champions are paged: currentPage is sent as text, for example page 2 becomes
			// "2".
			new CreditsAyncTask(MyApp.getInstance(), this,
					Operation.rankTopListV2)
					.execute(ParamsTools.getRankTopListParam((String) SPUtils
							.get(MyApp.getInstance(), "Token", ""), type,
							pageCount, currentPage + ""));
		}
	}

	protected void setType() {
		type = "5";
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {

		empty_view = findViewById(R.id.empty_view);

		activity_googlecards_listview = (ListView) findViewById(R.id.activity_googlecards_listview);
		// my_top and its scroll handling exist only in current mode, and mSwipeLayout exists only
		// in past-champion mode. Each callback touches only the views of the mode whose request it
		// answers.
		if (!isPastChampion) {// 当前排行
			my_top = (RelativeLayout) findViewById(R.id.my_top);
			my_rank = (TextView) findViewById(R.id.my_rank);
			my_head = (CircleImageView) findViewById(R.id.my_head);
			my_top.setOnClickListener(this);
			activity_googlecards_listview.setOnItemClickListener(this);
			activity_googlecards_listview.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView absListView, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// 自己的排名在列表中可见时隐藏底部的我的排名栏
					 if((myPosition!=-1)&&myPosition>=(firstVisibleItem+1)&&myPosition<=(view.getLastVisiblePosition()+1)){
						 my_top.setVisibility(View.GONE);
					 }else{
						 my_top.setVisibility(View.VISIBLE);
					 }
				}
			});
		} else {
			mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
			mSwipeLayout.setOnRefreshListener(this);
			mSwipeLayout.setOnLoadListener(this);
			mSwipeLayout.setColor(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);// 设置进度转圈颜色
			mSwipeLayout.setMode(Mode.BOTH);
			mSwipeLayout.setLoadNoFull(true);
		}
		rankDatas = new ArrayList<RankData>();
		// The fragment is passed as the click listener, so taps on rank items reach onClick with
		// their RankData in the view tag.
		myAdapter = new TopRankAdapter(getActivity(), rankDatas, false,
				isPastChampion, this);
		activity_googlecards_listview.setAdapter(myAdapter);
	}

	private void showMyRank(RankCateResult result) {
		// An empty meRank leaves myPosition at its previous value, which is -1 on first load.
		if(!TextUtils.isEmpty(result.getMeRank())){
			myPosition=Integer.parseInt(result.getMeRank());
		}
		my_top.setVisibility(View.VISIBLE);
		if(myPosition==0){
			my_rank.setText(R.string.transitorily_no_ranking);
		}else{
			my_rank.setText(String.format(MyApp.getInstance().getString(R.string.ranking), result.getMeRank()));
		}
		String headUrl = (String) SPUtils.get(MyApp.getInstance(), "UserHead","");
		if (!TextUtils.isEmpty(headUrl)) {
			int ico;
			// StudyId "2" selects the tiger icon, both as the loading placeholder and as the
			// fallback when there is no stored head URL.
			if ("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))) {
				ico = R.drawable.ico_tiger;
			} else {
				ico = R.drawable.ico_my;
			}
			ImageManagerUtils.imageLoader.displayImage(
					headUrl,
					my_head,
					BitmapUtils.getDisplayImageOptions(ico));
		} else if ("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))) {
			my_head.setImageResource(R.drawable.ico_tiger);
		} else {
			my_head.setImageResource(R.drawable.ico_my);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在本页面开始
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在本页面结束
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rank_item_layout:
			RankData rankData = (RankData)view.getTag();
			getOpponentInfo(rankData);
			break;
		case R.id.rank_item_layout_2:
			rankData = (RankData)view.getTag();
			getOpponentInfo(rankData);
			break;
		case R.id.rank_item_layout_3:
			rankData = (RankData)view.getTag();
			getOpponentInfo(rankData);
			break;
		case R.id.dialog_close:
			// Closing the champion dialog for type "5" leads straight to the rule popup check. The
			// two popups therefore appear one after the other.
			newChallengerDialog.dismiss();
			if ("5".equals(type))
				isShowRule();
			break;
		case R.id.my_top:
			if(myPosition==0){//没有排名
				T.showShort(MyApp.getInstance(), R.string.transitorily_no_ranking);
			}else if(myPosition>99){
				T.showShort(MyApp.getInstance(), R.string.fallen_off_effort_again);
			}else{
				activity_googlecards_listview.setSelection(myPosition-1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取对手信息
	 */
	private void getOpponentInfo(RankData rankData) {
		String oppentId = rankData.getUid();
		String token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		showProgressDialog();
		new ArenaAsyncTask(MyApp.getInstance(), this, Operation.opponentInfo)
				.execute(ParamUtils.getWrongListParam(oppentId, token));
	}

	/**
	 * 判断是否显示规则说明
	 */
	private void isShowRule() {
		if (result == null)
			return;
		if (result.getMeProfile() == null)
			return;
		String uid = result.getMeProfile().getUid();
		if (uid == null)
			return;
		// The flag is stored per uid and defaults to true, so each user sees the rule popup once,
		// after which it is saved as false.
		boolean show = (Boolean) SPUtils.get(MyApp.getInstance(),
				"key_is_show_rule_popwindow" + uid, true);
		if (show) {
			showInfPopWindow();
			SPUtils.put(MyApp.getInstance(),
					"key_is_show_rule_popwindow" + uid,
					false);
		}
	}

	/**
	 * 保存本次周期id
	 */
	private void saveNewCycleId() {
		if (result == null)
			return;
		if (result.getMeProfile() == null)
			return;
		String uid = result.getMeProfile().getUid();
		if (uid == null)
			return;

		String key_newcycleid = getNewCycleIdKey();
		// The newest cycle id is always stored under the new key. For types other than "5",
		// isShowChampionDialog compares it with the old key later.
		SPUtils.put(MyApp.getInstance(), key_newcycleid + uid,
				result.getCycleId());
		if ("5".equals(type)) {
			String key_oldcycleid = getOldCycleIdKey();
			String oldcycleId = (String) SPUtils.get(MyApp.getInstance(),
					key_oldcycleid + uid, "");
			// A stored "" differs from any non-empty cycle id, so the first load shows the dialog.
			// For example, if the stored id is "" and the server sends "42", the dialog shows and
			// "42" is saved; the next load with "42" goes to the rule check instead.
			if (!oldcycleId.equals(result.getCycleId())) {
				showNewChampionDialog();
				SPUtils.put(MyApp.getInstance(), key_oldcycleid + uid,
						result.getCycleId());
			} else {
				isShowRule();
			}
		}
	}

	protected String getOldCycleIdKey() {
		return "key_old_day_cycleid";
	}

	protected String getNewCycleIdKey() {
		return "key_new_day_cycleid";
	}

	/**
	 * 判断是否显示新冠军
	 */
	public void isShowChampionDialog() {
		if (result == null)
			return;
		if (result.getMeProfile() == null)
			return;
		String uid = result.getMeProfile().getUid();
		if (uid == null)
			return;
		// Type "5" is left out here because saveNewCycleId already compares and updates the cycle
		// ids for it.
		if (!"5".equals(type)) {
			String key_oldcycleid = getOldCycleIdKey();
			String oldcycleId = (String) SPUtils.get(MyApp.getInstance(),
					key_oldcycleid + uid, "");

			String key_newcycleid = getNewCycleIdKey();
			String newcycleid = (String) SPUtils.get(MyApp.getInstance(),
					key_newcycleid + uid, "");
			if (!oldcycleId.equals(newcycleid)) {// 当前周期id和上一个周期id不一样时候才显示对话框
				showNewChampionDialog();
				SPUtils.put(MyApp.getInstance(), key_oldcycleid + uid,
						newcycleid);
			}
		}
	}

	/**
	 * 显示新冠军dialog
	 */
	private void showNewChampionDialog() {
		// The dialog opens before its data arrives. The lastTop result in onFinsh fills it in
		// later, and its close button is handled by onClick.
		newChallengerDialog = new NewChallengerDialog(getActivity(), this);
		newChallengerDialog.show();
		new CreditsAyncTask(MyApp.getInstance(), this, Operation.lastTop)
				.execute(ParamsTools.getRankCateParam((String) SPUtils.get(
						MyApp.getInstance(), "Token", ""), type));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (result != null && result.getRankData() != null) {
			// Reads from result rather than rankDatas, with a bounds check, so a stale position
			// does nothing.
			if (result.getRankData().size() > position)
				getOpponentInfo(result.getRankData().get(position));
		}
	}

	@Override
	public void onLoad() {
		if(isLastPage){
			ToastUtil.showMyToast("没有更多了!",MyApp.getInstance());
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
		}else{
			isLoadMore=true;
			// The page is increased before the request. onError and onNetError decrease it again
			// if the request fails.
			currentPage++;
			initData();
		}
		
	}

	@Override
	public void onRefresh() {
		// Clears the list and returns to page 1 so the next rankTopListV2 result replaces the list
		// instead of adding to it.
		rankDatas.clear();
		myAdapter.notifyDataSetChanged();
		currentPage=1;
		isLoadMore=false;
		initData();
	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation, Object[] obj) {
		switch (operation) {
		case rankCate:
			this.result = (RankCateResult) result;
			if (this.result != null && this.result.getRankData() != null
					&& this.result.getRankData().size() > 0) {
				// clear and addAll keep the list object the adapter already holds, so
				// notifyDataSetChanged is enough here.
				rankDatas.clear();
				rankDatas.addAll(this.result.getRankData());
				myAdapter.notifyDataSetChanged();
			} else {
				empty_view.setVisibility(View.VISIBLE);
				activity_googlecards_listview.setVisibility(View.GONE);
				my_top.setVisibility(View.GONE);
			}
			showMyRank(this.result);

			saveNewCycleId();
			break;
		case rankTopListV2:
			this.result = (RankCateResult) result;
			if (this.result != null && this.result.getRankData() != null
					&& this.result.getRankData().size() > 0) {
				empty_view.setVisibility(View.GONE);
				activity_googlecards_listview.setVisibility(View.VISIBLE);
				// A lastPage of "1" marks the last page, after which onLoad stops requesting.
				isLastPage="1".equals(this.result.getLastPage());
				// On load-more the new page is added to the end. Otherwise rankDatas is replaced
				// with the result's list, and setList points the adapter at it.
				if(isLoadMore&&rankDatas!=null){
					rankDatas.addAll(this.result.getRankData());
				}else{
					rankDatas=this.result.getRankData();
				}
				myAdapter.setList(rankDatas) ;
				myAdapter.notifyDataSetChanged();
			} else if (!isLoadMore) {
				rankDatas.clear();
				empty_view.setVisibility(View.VISIBLE);
				activity_googlecards_listview.setVisibility(View.GONE);
			}
			// The refresh and load indicators are stopped on every rankTopListV2 result, whether
			// or not it has data.
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;
		case lastTop:
			RankCateResult lastResult = (RankCateResult) result;
			if (lastResult != null && lastResult.getRankData() != null
					&& !lastResult.getRankData().isEmpty()) {
				// The first entry of the lastTop ranking is used as the previous champion.
				RankData lastChampion = lastResult.getRankData().get(0);
				newChallengerDialog.setData(lastChampion.getName(),
						lastChampion.getRank(), lastChampion.getAvatar());
			}
			break;
		default:
			break;
		}
		super.onFinsh(result, operation, obj);
	}

	@Override
	public void onError(BaseDTO result, Operation operation) {
		switch (operation) {
		case rankTopListV2:
			if (isLoadMore) {
				// Undoes the increase made in onLoad so the next load asks for the same page
				// again. For example, if page 3 fails, currentPage goes back to 2 and the retry
				// asks for 3.
				currentPage--;
			} else {
				empty_view.setVisibility(View.VISIBLE);
				activity_googlecards_listview.setVisibility(View.GONE);
			}
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;
		default:
			break;
		}
		super.onError(result, operation);
	}

	@Override
	public void onNetError(BaseDTO result, Operation operation) {
		switch (operation) {
		case rankTopListV2:
			if (isLoadMore) {
				// The same recovery as onError: a failed load-more keeps the rows already shown,
				// and a failed first page shows the empty view.
				currentPage--;
			} else {
				empty_view.setVisibility(View.VISIBLE);
				activity_googlecards_listview.setVisibility(View.GONE);
			}
			mSwipeLayout.setRefreshing(false);
			mSwipeLayout.setLoading(false);
			break;
		default:
			break;
		}
		super.onNetError(result, operation);
	}
}
