/*
 * Lets the user find friends, either by filtering a friend list passed in the launching Intent or
 * by querying the server by nickname or mobile number, and then opens a chart screen with the
 * tapped friend's opponent info. The mode is fixed at creation from the "key_is_local_search"
 * extra, and the token comes from shared preferences. Local filtering updates the adapter at once.
 * Server searches and opponent lookups run as async tasks whose results come back through onFinsh,
 * which branches on the Operation. MyFriendAdapter draws each friend's avatar and name.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.FriendListResult;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.KeyBoardUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements OnItemClickListener {
	private ImageView search_back, search_iv;
	private EditText search_content_ed;
	private ListView search_friend_list;
	/**
	 * Holds the rows currently shown. Each search replaces it with a new list that is handed to
	 * the adapter through refreshData.
	 */
	private List<FriendListResult.Friend> friendList;
	private MyFriendAdapter adapter;
	private boolean is_local_search;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend);
		// Both fields are read here, before init(). The search hint and the search branch depend
		// on is_local_search.
		is_local_search = getIntent().getBooleanExtra("key_is_local_search", false);
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		init();
	}

	@Override
	protected void initView() {
		search_back = (ImageView) findViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		search_iv.setOnClickListener(this);
		search_content_ed = (EditText) findViewById(R.id.search_content_ed);
		// The hint tells the user which kind of search the icon will run.
		if (is_local_search) {
			search_content_ed.setHint(R.string.search_list);
		} else {
			search_content_ed.setHint(R.string.nickname_or_mobile);
		}
		search_friend_list = (ListView) findViewById(R.id.search_friend_list);
		friendList = new ArrayList<FriendListResult.Friend>();
		adapter = new MyFriendAdapter(this, friendList);
		search_friend_list.setAdapter(adapter);
		search_friend_list.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv:
			searchFriend();
			break;
		case R.id.search_back:
			KeyBoardUtils.closeKeybord(search_content_ed, MyApp.getInstance());
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 查找好友
	 */
	private void searchFriend() {
		// An empty keyword only shows a toast, and the list keeps its previous results.
		String keyword = search_content_ed.getEditableText().toString();
		if (StringUtils.isEmpty(keyword)) {
			T.showShort(MyApp.getInstance(), R.string.content_notnull);
		} else if (is_local_search) {
			// The full list is read from the Intent again on every search. Each keyword therefore
			// filters the original list, not the previous results.
			friendList = (List<FriendListResult.Friend>) getIntent().getSerializableExtra("key_friend_list");
			friendList = localSearchFriend(friendList, keyword);
			if (friendList.isEmpty()) {
				T.showShort(MyApp.getInstance(), R.string.no_related_data);
			}
			adapter.refreshData(friendList);
		} else {
			// The async task's result returns in onFinsh as Operation.search.
			showProgressDialog();
			new FriendAsyncTask(MyApp.getInstance(), this, Operation.search)
					.execute(ParamUtils.getSearchFriendParam(token, keyword));
		}
	}

	/**
	 * Keeps friends whose name contains the keyword as a case-sensitive substring. For example,
	 * with names Tom, Tommy and Ann, the keyword "Tom" keeps Tom and Tommy, while "tom" keeps
	 * none. A null list, null entries and null names give no matches and never throw.
	 */
	private List<FriendListResult.Friend> localSearchFriend(List<FriendListResult.Friend> friendList, String keyword) {
		List<FriendListResult.Friend> searchList = new ArrayList<FriendListResult.Friend>();
		if (friendList != null) {
			for (FriendListResult.Friend friend : friendList) {
				if (friend != null && friend.getName() != null && friend.getName().contains(keyword)) {
					searchList.add(friend);
				}
			}
			return searchList;
		} else {
			return searchList;
		}
	}

	/**
	 * ListView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FriendListResult.Friend friend = adapter.getItem(position);
		if (friend != null) {
			getOpponentInfo(friend.getUid());
		}
	}

	/**
	 * 取得我的对手的信息
	 */
	private void getOpponentInfo(String uid) {
		showProgressDialog();
		// The request parameters come from ParamUtils.getWrongListParam, with the friend's uid
		// first and the token second.
		new ArenaAsyncTask(MyApp.getInstance(), this, Operation.opponentInfo).execute(ParamUtils.getWrongListParam(uid,
				token));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// super.onFinsh runs after this switch for every operation, including ones not handled
		// here.
		switch (operation) {
		case opponentInfo:
			// The result is passed to PieChartActivity as a serializable extra under
			// "key_opponent_info".
			OpponentInfoResult result_info = (OpponentInfoResult) baseDTO;
			Intent intent = new Intent(MyApp.getInstance(), PieChartActivity.class);
			intent.putExtra("key_opponent_info", result_info);
			startActivity(intent);
			break;
		case search:
			FriendListResult result = (FriendListResult) baseDTO;
			// If the result or its data is null, a toast is shown and the old rows stay. An empty
			// data list clears the rows and also shows the toast.
			if (result != null && result.getData() != null) {
				friendList = result.getData();
				adapter.refreshData(friendList);
				if (result.getData().isEmpty()) {
					T.showShort(MyApp.getInstance(), R.string.no_related_data);
				}
			} else {
				T.showShort(MyApp.getInstance(), R.string.no_related_data);
			}
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	public class MyFriendAdapter extends SimpleBaseAdapter<FriendListResult.Friend> {

		public MyFriendAdapter(Context context, List<FriendListResult.Friend> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.my_friend_item;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			CircleImageView my_friend_avatar = (CircleImageView) holder.getView(R.id.my_friend_avatar);
			TextView my_friend_alias = (TextView) holder.getView(R.id.my_friend_alias);
			FriendListResult.Friend friend = (FriendListResult.Friend) getItem(position);
			if (friend != null) {
				// A row without an avatar URL cancels any pending load on the recycled image view.
				// Otherwise an earlier friend's image could arrive late and replace the default
				// head.
				if (!TextUtils.isEmpty(friend.getAvatar())) {
					ImageManagerUtils.imageLoader.displayImage(friend.getAvatar(), my_friend_avatar,
							BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
				} else {
					ImageManagerUtils.imageLoader.cancelDisplayTask(my_friend_avatar);
					my_friend_avatar.setImageResource(R.drawable.bg_head);
				}
				my_friend_alias.setText(friend.getName());
			}
			// The selector background is set even when the friend is null, so every row gets the
			// same touch feedback.
			convertView.setBackgroundResource(R.drawable.wishwall_reply_item_selector);
			return convertView;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking is paired with onPageEnd in onPause and keyed by the simple class
		// name.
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
