/*
 * Shows a paged, pull-to-refresh list of system notices fetched through NoticeAsyncTask, switching
 * between a loading panel, an empty-text view and the list via show(). onActivityCreated wires the
 * views first, then initData requests page currentPage, and the answer arrives in onFinsh, onError
 * or onNetError. currentPage and isLoadMore are shared state: refreshing or returning from a
 * notice detail resets them to page 1, loading more moves to the next page, and a failed load-more
 * steps back. When a response carries a system unread count, it is passed on to the hosting
 * PushListActivity.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends BaseFragment implements OnRefreshListener,OnLoadListener {
	public static final int STATUS_LOADING = 0x01;
	public static final int STATUS_NODATA = 0x02;
	public static final int STATUS_SHOW = 0x03;
	private PushListActivity pushActivity;
	private SwipeRefreshLayout push_system_container = null;
	private ListView push_system_list = null;
	private SystemPushAdapter pushAdapter = null;
	private ArrayList<NoticeList> noticeList = null;
	/**
	 * 1-based page number sent to the server. onLoad increments it, refresh and a returning detail
	 * screen reset it to 1, and a failed load-more decrements it.
	 */
	private int currentPage = 1;
	private String pageCount = "10";
	/**
	 * True while the pending request is a load-more. onFinsh then appends instead of replacing,
	 * and the error handlers roll currentPage back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Index of the last tapped row, used by onActivityResult to mark that notice read. It stays -1
	 * until a row is tapped.
	 */
	private int clickPosition = -1;
	private TextView system_tv = null;
	/**
	 * Taken from each response's lastPage flag. While true, onLoad shows a toast instead of
	 * sending a request.
	 */
	private boolean isLasePage = false;
	private LinearLayout loading_layout_system = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is a PushListActivity, so the
		// fragment only works inside that screen.
		pushActivity = (PushListActivity)activity;
	}

	static SystemFragment newInstance() {
		SystemFragment newFragment = new SystemFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.push_system, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initData so that noticeList and the adapter exist when the
		// asynchronous result reaches onFinsh.
		initView();
		initData();
	}
	private void initData()
	{	
		// Sends the stored Token preference, the notice type, the page number as text (page 2
		// becomes "2") and the page size.
		new NoticeAsyncTask(getActivity(), this, Operation.NoticeList).execute(ParamsTools.getNoticeListParam(
						(String) SPUtils.get(MyApp.getInstance(), "Token", ""),"system",currentPage+"", pageCount));
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initView() {
		push_system_container = (SwipeRefreshLayout)findViewById(R.id.push_system_container);
		push_system_list = (ListView) findViewById(R.id.push_system_list);
		system_tv =(TextView) findViewById(R.id.system_tv);
		loading_layout_system = (LinearLayout) findViewById(R.id.loading_layout_system);
		push_system_list.setCacheColorHint(Color.parseColor("#00000000"));
		push_system_list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		push_system_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickPosition = position;
				view.setBackgroundColor(Color.parseColor("#00000000"));
				Intent intent = new Intent(getActivity(), PushDetailActivity.class);
				intent.putExtra("noticeType","system");
				intent.putExtra("noticeId", noticeList.get(position).getNoticeId());
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(intent, 1);
			}
		});
		// The adapter starts on this list instance. onFinsh may later swap noticeList for the
		// response list and hands it over through refreshData.
		noticeList = new ArrayList<NoticeList>();
		pushAdapter = new SystemPushAdapter(MyApp.getInstance(), noticeList);
		push_system_list.setAdapter(pushAdapter);
		push_system_container.setOnRefreshListener(this);
		push_system_container.setOnLoadListener(this);
		push_system_container.setColor(android.R.color.holo_blue_bright,
	            android.R.color.holo_green_light,
	            android.R.color.holo_orange_light,
	            android.R.color.holo_red_light);
		// BOTH enables pull-down refresh, which calls onRefresh, and pull-up load, which calls
		// onLoad.
		push_system_container.setMode(Mode.BOTH);
		push_system_container.setLoadNoFull(true);
		// The loading panel stays up until the first response or error arrives.
		show(STATUS_LOADING);
	}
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Activity.RESULT_OK == resultCode && 1==requestCode)
		{
			// any value other than "0" marks the notice as read
			noticeList.get(clickPosition).setReadTime("123");
			// The tapped row is marked read locally so its title colour changes at once, then page
			// 1 is reloaded from the server.
			pushAdapter.notifyDataSetChanged();
			// Without this reset, onFinsh would append the reloaded page to the current list.
			isLoadMore = false;
			currentPage = 1;
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoad() {
		// No request is sent here, so no onFinsh will arrive; both indicators are stopped
		// directly.
		if(isLasePage)
		{
			ToastUtil.showMyToast("没有更多了!",MyApp.getInstance());
			push_system_container.setRefreshing(false);
			push_system_container.setLoading(false);
		}
		else
		{
			isLoadMore = true;
			// For example, after page 1 is shown currentPage becomes 2, and if that request fails
			// the error handlers set it back to 1.
			currentPage ++;
			initData();	
		}
	}

	@Override
	public void onRefresh() {
		ToastUtil.cancelMyToast();
		isLoadMore = false;
		// Empties the visible list so stale rows are not shown while page 1 reloads.
		noticeList.clear();
		pushAdapter.notifyDataSetChanged();
		currentPage =1;
		initData();	
	}
	
    /**
     * Each known status leaves exactly one of the three views visible; any other value changes
     * nothing.
     */
    public void show(int status) {
		switch (status) {
		case STATUS_LOADING:
			system_tv.setVisibility(View.GONE);
			loading_layout_system.setVisibility(View.VISIBLE);
			push_system_container.setVisibility(View.GONE);
			break;
		case STATUS_NODATA:
			system_tv.setVisibility(View.VISIBLE);
			loading_layout_system.setVisibility(View.GONE);
			push_system_container.setVisibility(View.GONE);
			break;
		case STATUS_SHOW:
			system_tv.setVisibility(View.GONE);
			loading_layout_system.setVisibility(View.GONE);
			push_system_container.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

    }
	@Override
	public void onFinsh(BaseDTO result, Operation operation, Object[] obj) {
		// Both swipe indicators stop for every result, before the operation is inspected.
		push_system_container.setRefreshing(false);
		push_system_container.setLoading(false);
		switch (operation) {
		case NoticeList:	
			// A null result skips all list handling, leaving the current view state unchanged.
			NoticeListResult notice=(NoticeListResult)result;		
			if(notice!=null)
			{
				if(notice.getUnRead()!=null && !TextUtils.isEmpty(notice.getUnRead().getSystem()))
				{
					// Parses the count text, so "5" becomes 5, and passes it with 3 to the host.
					// Non-numeric text makes parseInt throw NumberFormatException.
					pushActivity.setUnRead(3,Integer.parseInt(notice.getUnRead().getSystem()));
				}
				// A lastPage value of "0" sets isLasePage; any other value, including null, clears
				// it.
				if(TextUtils.equals("0", notice.getLastPage()))
				{
					isLasePage = true;
				}
				else
				{
					isLasePage = false;
				}
			ArrayList<NoticeList> noticeListTemp=notice.getNoticeList();
			if(noticeList!=null)
			{
				// Load-more appends the new page to the existing rows. A null page adds nothing,
				// and the visible status is not changed.
				if(isLoadMore)
				{
					if(noticeListTemp != null)
					{
						noticeList.addAll(noticeListTemp);
					}
				}
				else
				{
					// The first page or a refresh replaces the whole list. A null or empty page
					// disables the swipe container and shows the no-data text.
					noticeList = noticeListTemp != null ? noticeListTemp : new ArrayList<NoticeList>();
					if(noticeListTemp == null || noticeListTemp.size() == 0)
					{
						push_system_container.setEnabled(false);
						show(STATUS_NODATA);
					}
					else
					{
						push_system_container.setEnabled(true);
						show(STATUS_SHOW);
					}
				}
				// The adapter is given the current list in both the append and the replace
				// branches.
				pushAdapter.refreshData(noticeList);
			}
			}
			break;
		default:
			break;
		}
		super.onFinsh(result, operation, obj);
	}
	@Override
	public void onError(BaseDTO result, Operation operation) {
		super.onError(result, operation);
		push_system_container.setRefreshing(false);
		push_system_container.setLoading(false);
		// A failed load-more undoes the page increment, so the next pull asks for the same page
		// again. A failed first load shows the no-data view.
		if(isLoadMore)
		{
			currentPage--;
		}
		else
		{
			show(STATUS_NODATA);
		}
	}

	@Override
	public void onNetError(BaseDTO result, Operation operation) {
		// Network failures are handled the same way as server errors in onError.
		super.onNetError(result, operation);
		push_system_container.setRefreshing(false);
		push_system_container.setLoading(false);
		if(isLoadMore)
		{
			currentPage--;
		}
		else
		{
			show(STATUS_NODATA);
		}
	}
	 /**
	  * Binds each NoticeList row into system_push_item through the view holder supplied by
	  * SimpleBaseAdapter.
	  */
	 public class SystemPushAdapter extends SimpleBaseAdapter<NoticeList>
	 {
		public SystemPushAdapter(Context context, List<NoticeList> data) {
			super(context, data);
		}
		@Override
		public int getItemResource() {
			return R.layout.system_push_item;
		}
		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			TextView notice_list_time = (TextView) holder.getView(R.id.notice_list_time);
			TextView notice_list_title = (TextView) holder.getView(R.id.notice_list_title);
			TextView notice_list_content = (TextView) holder.getView(R.id.notice_list_content);
			View system_push_top_line= holder.getView(R.id.system_push_top_line);
			// Only the first row hides its top divider line.
			if(position == 0)
			{
				system_push_top_line.setVisibility(View.GONE);
			}
			else
			{
				system_push_top_line.setVisibility(View.VISIBLE);
			}
			NoticeList notice = getItem(position);
			if(notice != null)
			{
				// A readTime of "0" means unread and gives a blue title; any other value gives a
				// gray one. onActivityResult sets "123" to turn a row gray.
				if(TextUtils.equals("0", notice.getReadTime()))
				{
					notice_list_title.setTextColor(Color.parseColor("#3e91eb"));
				}
				else
				{
					notice_list_title.setTextColor(Color.parseColor("#3a3a3a"));
				}		
				notice_list_time.setText(notice.getPublishTime());
				notice_list_title.setText(notice.getTitle());
				// The digest is parsed as HTML, so its markup is rendered rather than shown as
				// text.
				notice_list_content.setText(Html.fromHtml(notice.getDigest()));		
			}
			return convertView;
		}
	}
}
