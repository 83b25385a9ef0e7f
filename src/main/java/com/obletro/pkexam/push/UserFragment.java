/*
 * Shows a paged list of "person" notices fetched from the server, with pull-down refresh and
 * pull-up paging. initData sends the current page and page size through NoticeAsyncTask, and the
 * reply comes back to onFinsh. onFinsh either appends to the list or replaces it, switches the
 * visible panel through show, and passes the unread count to the host PushListActivity.
 * currentPage, isLoadMore and isLasePage are set by onRefresh or onLoad before each request and
 * read when the reply arrives. The error callbacks undo the page step of a failed load. Opening a
 * row starts PushDetailActivity, and a successful return marks that row read and reloads page one.
 */
package com.obletro.pkexam.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.NoticeAsyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.NoticeListResult;
import com.obletro.pkexam.dto.result.NoticeListResult.NoticeList;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息列表
 */
public class UserFragment extends BaseFragment implements OnRefreshListener,OnLoadListener{
	/**
	 * Host activity, cast in onAttach; the cast throws ClassCastException unless the fragment is
	 * attached to a PushListActivity, and onFinsh calls setUnRead on it.
	 */
	private PushListActivity pushActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pushActivity=(PushListActivity) activity;
	}
	
	private SwipeRefreshLayout push_user_container=null;
	private ListView push_user_list = null;
	private UserPushAdapter pushAdapter=null;
	/**
	 * Backing list, first shared with the adapter; first-page replies replace this reference, so
	 * refreshData must hand the new list to the adapter.
	 */
	private ArrayList<NoticeList> noticeList=null;
	/**
	 * One-based page sent to the server: onLoad increments it, onRefresh and onActivityResult
	 * reset it to 1, and failed loads decrement it.
	 */
	private int currentPage=1;
	private String pageCount="10";
	/**
	 * True while the pending request is a next-page load; it decides append versus replace in
	 * onFinsh and the rollback in the error callbacks.
	 */
	private boolean isLoadMore=false;
	/**
	 * Index of the row last opened, read in onActivityResult; it stays -1 until a row is clicked.
	 */
	private int clickPosition=-1;
	private TextView user_tv=null;
	public static final int STATUS_LOADING=1;
	public static final int STATUS_NODATA=2;
	public static final int STATUS_SHOW=3;
	/**
	 * Set from the server's lastPage flag; while true, onLoad shows a toast instead of requesting.
	 */
	private boolean isLasePage=false;
	private LinearLayout loading_layout_user=null;
	
	static UserFragment newInstance() {
		UserFragment newFragment = new UserFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.push_user, container,false);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because the reply callbacks use the views, the list and the
		// adapter it creates.
		initView();
		initData();
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// Token comes from shared preferences, empty if absent; the reply arrives on this fragment
		// through onFinsh, onError or onNetError.
		new NoticeAsyncTask(getActivity(), UserFragment.this, Operation.NoticeList).
		execute(ParamsTools.getNoticeListParam((String)SPUtils.get(MyApp.getInstance(), "Token", ""), "person",currentPage+"",pageCount));
	}
    
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		push_user_container=(SwipeRefreshLayout) findViewById(R.id.push_user_container);
		push_user_list=(ListView) findViewById(R.id.push_user_list);
		user_tv=(TextView) findViewById(R.id.user_tv);
		loading_layout_user=(LinearLayout) findViewById(R.id.loading_layout_user);
		
		//去掉拖动item时出现的背景
		push_user_list.setCacheColorHint(Color.parseColor("#00000000"));
		//去掉listView上下拖动时的弹性效果
		push_user_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
	
		push_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickPosition=position;
				view.setBackgroundColor(Color.parseColor("#00000000"));
				Intent intent=new Intent(getActivity(),PushDetailActivity.class);
				intent.putExtra("noticeType", "person");
				intent.putExtra("noticeId", noticeList.get(position).getNoticeId());
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		noticeList=new ArrayList<NoticeList>();
		pushAdapter=new UserPushAdapter(MyApp.getInstance(), noticeList);
		push_user_list.setAdapter(pushAdapter);
		
		push_user_container.setOnRefreshListener(this);
		push_user_container.setOnLoadListener(this);
		push_user_container.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
				   						android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// BOTH enables the pull-down and pull-up gestures, which are dispatched to onRefresh and
		// onLoad.
		push_user_container.setMode(Mode.BOTH);
		push_user_container.setLoadNoFull(true);
		// The loading panel stays up until the first reply picks another panel.
		show(STATUS_LOADING);
		
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击某一条记录返回
		if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
			// Any read time other than "0" makes the adapter draw the title in the read color, so
			// the row looks read before the reload arrives.
			noticeList.get(clickPosition).setReadTime("123");
			pushAdapter.notifyDataSetChanged();
			isLoadMore=false;
			currentPage=1;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoad() {
		// No request is sent here, so onFinsh will not run; both indicators must be stopped now.
		if(isLasePage){
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			push_user_container.setRefreshing(false);
			push_user_container.setLoading(false);
		}else{
			isLoadMore=true;
			// For example, page 2 becomes 3; if that request fails, the error callbacks set it
			// back to 2, so the next pull retries page 3.
			currentPage=currentPage+1;
			initData();
		}
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		ToastUtil.cancelMyToast();
		isLoadMore=false;
		// Old rows are cleared and the adapter notified before the request, so stale items vanish
		// while page one loads.
		noticeList.clear();
		pushAdapter.notifyDataSetChanged();
		currentPage=1;
		initData();
	}
	
	
	/**
	 * Each of the three statuses leaves one panel visible; other values change nothing.
	 */
	public void show(int status) {
		switch (status) {
		case STATUS_LOADING:
			user_tv.setVisibility(View.GONE);
			loading_layout_user.setVisibility(View.VISIBLE);
			push_user_container.setVisibility(View.GONE);
			break;
		case STATUS_NODATA:
			user_tv.setVisibility(View.VISIBLE);
			loading_layout_user.setVisibility(View.GONE);
			push_user_container.setVisibility(View.GONE);
			break;
		case STATUS_SHOW:
			user_tv.setVisibility(View.GONE);
			loading_layout_user.setVisibility(View.GONE);
			push_user_container.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// Indicators are stopped first, whatever the reply holds.
		push_user_container.setRefreshing(false);
		push_user_container.setLoading(false);
		switch (operation) {
		case NoticeList:
			NoticeListResult result=(NoticeListResult) baseDTO;
			if(result!=null){
				if(result.getUnRead()!=null&&!TextUtils.isEmpty(result.getUnRead().getPerson())){
					// The person unread count goes to the host with index 2; a non-numeric value
					// makes parseInt throw NumberFormatException.
					pushActivity.setUnRead(2, Integer.parseInt(result.getUnRead().getPerson()));
				}
				// "0" means there are no further pages; any other value, null included, allows
				// loading more.
				if(TextUtils.equals("0", result.getLastPage())){
					isLasePage=true;
				}else{
					isLasePage=false;
				}
				// A null list is treated as empty, so appending adds nothing and a first page
				// shows the no-data panel.
				ArrayList<NoticeList> noticeListTemp=result.getNoticeList()!=null?result.getNoticeList():new ArrayList<NoticeList>();
				if(noticeList!=null){
					if(isLoadMore){
						noticeList.addAll(noticeListTemp);
					}else{
						// A first-page reply replaces the list; an empty one also disables the
						// swipe container, so the user cannot pull on the hidden list.
						noticeList=noticeListTemp;
				 		if(noticeListTemp!=null&&noticeListTemp.size()!=0){							
				 			push_user_container.setEnabled(true);
				 			show(STATUS_SHOW);
				 		}else{
	                        push_user_container.setEnabled(false);
	                        show(STATUS_NODATA);
			            }
			        }
					// Runs for both appends and replacements, so the adapter always holds the
					// current list reference.
					pushAdapter.refreshData(noticeList);
				}
			}
			break;

		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.onError(baseDTO, operation);
		push_user_container.setRefreshing(false);
		push_user_container.setLoading(false);
		// A failed load-more undoes onLoad's increment and keeps the shown rows; a failed
		// first-page request shows the no-data panel.
		if(isLoadMore){
			currentPage=currentPage-1;
		}else{
			show(STATUS_NODATA);
		}
	}
	
	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		push_user_container.setRefreshing(false);
		push_user_container.setLoading(false);
		// Same rollback and panel rules as onError, for network failures.
		if(isLoadMore){
			currentPage=currentPage-1;
		}else{
			show(STATUS_NODATA);
		}
	}

	/**
	 * 我的消息适配器
	 */
	public class UserPushAdapter extends SimpleBaseAdapter<NoticeListResult.NoticeList>{

		public UserPushAdapter(Context context, List<NoticeListResult.NoticeList> data) {
			super(context, data);
		}
		@Override
		public int getItemResource() {
			return R.layout.user_push_item;
		}
		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			TextView notice_list_time=(TextView) holder.getView(R.id.notice_list_time);
			TextView notice_list_title=(TextView) holder.getView(R.id.notice_list_title);
			TextView notice_list_content=(TextView) holder.getView(R.id.notice_list_content);
			CircleImageView user_push_avatar=(CircleImageView) holder.getView(R.id.user_push_avatar);
			NoticeList noticeList=(NoticeList) getItem(position);
			if(noticeList!=null){
				// Cancelling the pending load keeps a recycled view from later receiving a
				// previous row's avatar.
				if(!TextUtils.isEmpty(noticeList.getAvatar())){
					ImageManagerUtils.imageLoader.displayImage(noticeList.getAvatar(), user_push_avatar, BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
				}else{
					ImageManagerUtils.imageLoader.cancelDisplayTask(user_push_avatar);
					user_push_avatar.setImageResource(R.drawable.bg_head);
				}
			    // A read time of "0" marks an unread notice, drawn in blue; every other value is
			    // drawn as read in dark grey.
			    if(TextUtils.equals("0", noticeList.getReadTime())){
			    	notice_list_title.setTextColor(Color.parseColor("#3e91eb"));
			    }else{
			    	notice_list_title.setTextColor(Color.parseColor("#3a3a3a"));
			    }
				notice_list_time.setText(noticeList.getPublishTime());
				notice_list_title.setText(noticeList.getTitle());
				// The digest may carry HTML markup, so it is rendered through Html.fromHtml rather
				// than set as plain text.
				notice_list_content.setText(Html.fromHtml(noticeList.getDigest()));
			}
			return convertView;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		  // Page analytics start here and end in onPause, both keyed by the class's simple name.
		  MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
