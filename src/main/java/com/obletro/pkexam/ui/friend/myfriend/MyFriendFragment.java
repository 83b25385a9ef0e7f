/*
 * Shows the signed-in user's friend list, loaded from the server by a FriendAsyncTask that carries
 * the token read from SPUtils. Pull-to-refresh, a chat broadcast of type "2" and a preference flag
 * checked in onResume all route through onRefresh, which empties the list and reloads. Tapping a
 * row starts an ArenaAsyncTask for that friend's opponent info, which opens PieChartActivity. Both
 * tasks report back through onFinsh, onError or onNetError, chosen by Operation, and each of these
 * stops the refresh and loading indicators.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dto.Chat;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.FriendListResult;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友涞源
 * 
 */
public class MyFriendFragment extends BaseFragment implements 
								SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Session token that every request sends; it is set in onActivityCreated, before the first
	 * request is made.
	 */
	private String token;
	
	/*显示*/
	private ListView my_friend_listview;
	private SwipeRefreshLayout my_friend_container;
	private MyFriendAdapter adapter;
	/**
	 * The list shown by the adapter and handed to the search screen; onFinsh replaces it with the
	 * server's list.
	 */
	private List<FriendListResult.Friend> infoList;
	
	private View empty_view;
	private View search_friend_layout;
	
	/**
	 * Registered once in onActivityCreated and unregistered in onDestroy.
	 */
	private ChatReceiver chatReceiver;
	
	/**
	 * Gives the fragment an empty argument bundle.
	 */
	static MyFriendFragment newInstance() {
		MyFriendFragment newFragment = new MyFriendFragment();
		Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_friend_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Falls back to an empty string when no token is stored, so requests still go out with a
		// blank token.
		token = (String)SPUtils.get(MyApp.getInstance(), "Token", "");
		initView();
		showProgressDialog();
		initData();
		// The null check stops a second registration when the activity is created again and this
		// instance is kept.
		if(chatReceiver == null){
			IntentFilter filter = new IntentFilter("com.obletro.pkexam.broadcast.chat");
			chatReceiver = new ChatReceiver();
			getActivity().registerReceiver(chatReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(chatReceiver);
		super.onDestroy();
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" }) 
	private void initView(){
		//空布局
		empty_view = findViewById(R.id.empty_view);
		search_friend_layout = findViewById(R.id.search_friend_layout);
		search_friend_layout.setOnClickListener(this);
		
		my_friend_container = (SwipeRefreshLayout)findViewById(R.id.my_friend_container);
		my_friend_container.setOnRefreshListener(this);
		my_friend_container.setColor(android.R.color.holo_blue_bright, 
						   	android.R.color.holo_green_light, 
						   	android.R.color.holo_orange_light, 
						   	android.R.color.holo_red_light);
		// Only the pull-down refresh gesture is enabled.
		my_friend_container.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
		my_friend_container.setLoadNoFull(true);
		my_friend_listview = (ListView)findViewById(R.id.my_friend_listview);
		// Starts empty so the adapter has a list to bind before the first response arrives.
		infoList = new ArrayList<FriendListResult.Friend>();
		adapter = new MyFriendAdapter(MyApp.getInstance(), infoList);
		my_friend_listview.setAdapter(adapter);
		my_friend_listview.setOnItemClickListener(this);
	}
	
	protected void initData(){
		FriendAsyncTask task = new FriendAsyncTask(MyApp.getInstance(), this, Operation.lists);
		task.execute(new BaseParam[]{ParamUtils.getTokenParam(token)});
	}

	//刷新
	@Override
	public void onRefresh() {
		//刷新时必须去掉弹出框
		ToastUtil.cancelMyToast();
		// Clears the old rows at once so stale friends are not shown while the reload runs.
		if(infoList != null){
			infoList.clear();
			adapter.notifyDataSetChanged();
		}
		initData();
	}
	
	//点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		FriendListResult.Friend friend = adapter.getItem(position);
		if(friend != null){
			// Rows with no friend object are ignored, so no request is sent for them.
			getOpponentInfo(friend.getUid());
		}
	}
	
	//获取对手详细信息
	private void getOpponentInfo(String uid){
		showProgressDialog();
		ArenaAsyncTask task = new ArenaAsyncTask(MyApp.getInstance(),this, Operation.opponentInfo);
		task.execute(new BaseParam[]{ParamUtils.getWrongListParam(uid, this.token)});
	}

	//进入搜索
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_friend_layout://在本地好友列表中搜索
			Intent intent = new Intent(MyApp.getInstance(), SearchFriendActivity.class);
			intent.putExtra("key_is_local_search", true);
			// List is an interface, so the cast compiles; it succeeds at run time only if the list
			// object is itself serializable, as the ArrayList made in initView is.
			intent.putExtra("key_friend_list", (Serializable)infoList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	//接口回调
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// Each task passes back the Operation it was created with, which picks the branch here.
		switch(operation){
		case opponentInfo://进入查看详细
			OpponentInfoResult result_info = (OpponentInfoResult)baseDTO;
			Intent intent = new Intent(MyApp.getInstance(), PieChartActivity.class);
			intent.putExtra("key_opponent_info", result_info);
			startActivity(intent);
			break;
		case lists://好友列表
			FriendListResult result = (FriendListResult)baseDTO;
			if(result != null){
				List<FriendListResult.Friend> replyListTemp = result.getData();
				// A null or empty result shows the empty view and clears the list. Otherwise the
				// server's list replaces infoList, so later searches get the new list.
				if(replyListTemp == null || replyListTemp.isEmpty()){
					empty_view.setVisibility(View.VISIBLE);
					infoList.clear();
				}else{
					empty_view.setVisibility(View.GONE);
					infoList = replyListTemp;
				}
				adapter.refreshData(infoList);
			}
			break;
		default:
			break;
		}
		// Runs after every operation, including opponentInfo, so a pending pull gesture always
		// ends.
		my_friend_container.setRefreshing(false);
		my_friend_container.setLoading(false);
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.onError(baseDTO, operation);
		// On failure the list is left as it was; only the spinners are stopped.
		my_friend_container.setRefreshing(false);
		my_friend_container.setLoading(false);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		my_friend_container.setRefreshing(false);
		my_friend_container.setLoading(false);
	}
	
	/*适配器*/
	public class MyFriendAdapter extends SimpleBaseAdapter<FriendListResult.Friend>{
		public MyFriendAdapter(Context context, List<FriendListResult.Friend> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.my_friend_item;
		}

		@Override
		public View getItemView(int position, View convertView, SimpleBaseAdapter<FriendListResult.Friend>.ViewHolder holder) {
			// Holder lookups return views of my_friend_item, the layout named by getItemResource.
			CircleImageView my_friend_avatar = (CircleImageView)holder.getView(R.id.my_friend_avatar);//头像
			TextView my_friend_alias = (TextView)holder.getView(R.id.my_friend_alias);//名字
			FriendListResult.Friend friend = (FriendListResult.Friend)getItem(position);
			if(friend != null){
				if(!TextUtils.isEmpty(friend.getAvatar())){
					// With no avatar URL the default head is shown.
					ImageManagerUtils.imageLoader.displayImage(friend.getAvatar(), my_friend_avatar, BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
				}else{
					// A recycled row may still have a load pending for an earlier friend, which
					// would overwrite the default head; cancelling it prevents that.
					ImageManagerUtils.imageLoader.cancelDisplayTask(my_friend_avatar);
					my_friend_avatar.setImageResource(R.drawable.bg_head);
				}
				my_friend_alias.setText(friend.getName());
			}
			// The selector is set again on every bind, so recycled rows keep the same pressed
			// state.
			convertView.setBackgroundResource(R.drawable.wishwall_reply_item_selector);
			return convertView;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// The flag defaults to true when it is absent, so the first resume reloads the list.
		Boolean is_refresh_friend=(Boolean)SPUtils.get(MyApp.getInstance(),"key_is_refresh_friend", true);
		if(is_refresh_friend){
			onRefresh();
			// Cleared so later resumes skip the reload until other code sets the flag to true
			// again.
			SPUtils.put(MyApp.getInstance(),"key_is_refresh_friend",false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public class ChatReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the chat action is handled; the JSON in the "tdata" extra is parsed into a
			// Chat.
			if("com.obletro.pkexam.broadcast.chat".equals(intent.getAction())){
				String tdata = intent.getStringExtra("tdata");
				Chat chat = JSON.parseObject(tdata, Chat.class);
				// Only type "2" triggers a reload; any other chat type is ignored.
				if("2".equals(chat.getType())){
					MyFriendFragment.this.onRefresh();
				}
			}
		}
	}
}
