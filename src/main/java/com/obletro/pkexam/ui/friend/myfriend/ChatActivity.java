/*
 * Runs a one-to-one chat screen. It loads pages of messages from the server, keeps the newest at
 * the bottom, sends new messages, handles friend requests and appends messages that arrive by
 * broadcast. At start it either opens a chat with a user to get a chatId and then loads, or loads
 * straight away from a given chatId. Each server call in this class goes through FriendAsyncTask,
 * and its reply comes back to onFinsh or onError, chosen by Operation. infoList is the one list
 * the adapter reads. lastId and isLoadMore decide where the next page starts and whether it is put
 * in front of the list or replaces it.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.Chat;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BootChatResult;
import com.obletro.pkexam.dto.result.ChatResult;
import com.obletro.pkexam.dto.result.GetchatResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Pull-to-refresh at the top of the list loads older messages through onRefresh.
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private View agree_add_friend_layout;
	private ListView chat_list;
	/**
	 * token and my_userid come from stored preferences. uid is the other user and chatId is the
	 * conversation. uid is overwritten from the friend profile each time a page loads.
	 */
	private String token, my_userid, chatId, uid;
	private GetchatResult.Profile friendProfile;
	private List<Chat> infoList;
	private EditText send_message_edit;
	private TextView send_message_tv, agree_friend_tv, tv_title;
	private ImageView expression_image;
	/**
	 * Starts at 0 for the first request. After each page it holds the id of the first (oldest)
	 * message in infoList, so the next request continues from there.
	 */
	private int lastId = 0;
	private String count = "20";
	/**
	 * Set to true by onRefresh. While it is true, a returned page is put in front of infoList
	 * instead of replacing it.
	 */
	private boolean isLoadMore = false;
	private SwipeRefreshLayout chat_list_container;
	/**
	 * Set from the server's isLastPage field on every getchat reply and checked by onRefresh
	 * before asking for more.
	 */
	private boolean isLastPage = false;
	private ChatAdapter adapter;
	private ChatReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		// Both values default to an empty string when nothing is stored.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		my_userid = (String) SPUtils.get(MyApp.getInstance(), "UserId", "");
		uid = getIntent().getStringExtra("UserId");
		chatId = getIntent().getStringExtra("key_chat_id");
		initView();
		showProgressDialog();
		// With a UserId extra the chat must be started first. The bootChat reply supplies chatId
		// and then calls initData. Without the extra, the chatId extra is used directly.
		if (uid != null) {
			bootChat();
		} else {
			initData();
		}
		// Listens for two actions. It is registered here and unregistered in onDestroy, so the two
		// must stay paired.
		IntentFilter filter = new IntentFilter("com.obletro.pkexam.broadcast.chat");
		filter.addAction("com.obletro.pkexam.broadcast.applyfor");
		receiver = new ChatReceiver();
		registerReceiver(receiver, filter);
		
		mSwipeBackLayout = getSwipeBackLayout();
		// 设置滑动方向，也可以只设置一个方向
		mSwipeBackLayout.setEdgeTrackingEnabled(1);
		// With the gesture off, a swipe cannot close this screen.
		mSwipeBackLayout.setEnableGesture(false);
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.navigation_title_tv);
		agree_friend_tv = (TextView) findViewById(R.id.agree_friend_tv);
		agree_friend_tv.setOnClickListener(this);
		agree_add_friend_layout = findViewById(R.id.agree_add_friend_layout);
		expression_image = (ImageView) findViewById(R.id.expression_image);
		expression_image.setOnClickListener(this);
		send_message_tv = (TextView) findViewById(R.id.send_message_tv);
		send_message_tv.setOnClickListener(this);
		send_message_edit = (EditText) findViewById(R.id.send_message_edit);
		chat_list_container = (SwipeRefreshLayout) findViewById(R.id.chat_list_container);
		chat_list_container.setOnRefreshListener(this);// 下拉刷新监听
		chat_list_container.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);// 设置下拉刷新图片颜色
		chat_list_container.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);// 设置下拉刷新动作
		chat_list_container.setLoadNoFull(true);
		chat_list = (ListView) findViewById(R.id.chat_list);
		// Created before the adapter is set, because the adapter reads this field on every call.
		infoList = new LinkedList<Chat>();
		adapter = new ChatAdapter(MyApp.getInstance());
		chat_list.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Sends lastId as the starting point and count as the page size, so the first load sends
		// 0.
		new FriendAsyncTask(MyApp.getInstance(), this, Operation.getchat).execute(ParamUtils.getGetChatParam(token, chatId, lastId + "", count));
	}

	/**
	 * 首次聊天
	 */
	private void bootChat() {
		// The parameters come from ParamUtils.getWrongListParam with uid and token. Only the
		// chatId in the reply is used.
		new FriendAsyncTask(MyApp.getInstance(), this, Operation.bootChat).execute(ParamUtils.getWrongListParam(uid, token));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree_friend_tv:
			String agree = "1";
			agreeFriend(agree);
			break;
		case R.id.send_message_tv:
			sendMessage();
			break;
		case R.id.navigation_back_btn:
			finish();
			break;
		default:
			break;
		}
		// super.onClick runs after every click, including ids this switch does not match.
		super.onClick(v);
	}

	/**
	 * 发送消息
	 */
	private void sendMessage() {
		String content = send_message_edit.getEditableText().toString();
		// Empty text only shows a toast. No request is made and the progress dialog is not shown.
		if (StringUtils.isEmpty(content)) {
			T.showShort(this, R.string.content_notnull);
		} else {
			showProgressDialog();
			String usePush = "1";
			new FriendAsyncTask(MyApp.getInstance(), this, Operation.chat).execute(ParamUtils.getChatParam(token, uid, chatId, usePush, content));
		}
	}

	private void agreeFriend(String agree) {
		showProgressDialog();
		new FriendAsyncTask(MyApp.getInstance(), this, Operation.agreeFriend).execute(ParamUtils.getAgreeFriendParam(token, chatId, agree));
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// On the last page the refresh indicators are stopped right away and no request is sent.
		// Otherwise the next older page is fetched from the current lastId.
		if (isLastPage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			chat_list_container.setRefreshing(false);
			chat_list_container.setLoading(false);
		} else {
			isLoadMore = true;
			initData();
		}
	}

	/**
	 * Decides which messages show a timestamp. It walks the list in order and looks only at
	 * messages of type "1". The first of these always shows its time. Each later one shows its
	 * time only when TimeUtils.getTwoMinute between it and the previous type "1" message is
	 * greater than 5. For example, if that returns 3 for the second message and 7 for the third,
	 * the second is hidden and the third is shown. Other types keep their flag and do not move
	 * last_time. The list is changed in place and returned.
	 */
	private List<Chat> getShowTimeList(List<Chat> data) {
		String last_time = null;
		for (int i = 0; i < data.size(); i++) {
			Chat chat = data.get(i);
			if ("1".equals(chat.getType())) {
				if (last_time != null) {
					if (TimeUtils.getTwoMinute(last_time, chat.getAdd_time()) > 5) {
						chat.setShowTime(true);
					} else {
						chat.setShowTime(false);
					}
				} else {
					chat.setShowTime(true);
				}
				last_time = chat.getAdd_time();
			}
		}
		return data;
	}

	/**
	 * 显示添加好友的消息框
	 */
	private void showAddFriendDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this, "", true);
		dialog.show();
		final EditText dialog_edit = (EditText) dialog.findViewById(R.id.dialog_edit);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				showProgressDialog();
				// The text is read when the confirm button is pressed and sent with uid and token.
				String content = dialog_edit.getEditableText().toString();
				new FriendAsyncTask(MyApp.getInstance(), ChatActivity.this, Operation.addFriend).execute(ParamUtils.getAddFriendParam(uid, content,
						token));
			}
		});
		dialog_edit.setHint(R.string.say_who_are_you);
		dialog_edit.setHeight(DensityUtils.dp2px(this, 108));
		dialog_edit.setSingleLine(false);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// Each case ends with super.onFinsh except a bootChat that succeeds. That one chains into
		// initData, so the base handling runs when the getchat reply arrives.
		switch (operation) {
		case addFriend:
			T.showShort(MyApp.getInstance(), R.string.request_sent_success);
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
			super.onFinsh(baseDTO, operation, obj);
			break;
		case getchat:
			GetchatResult result = (GetchatResult) baseDTO;
			if (result != null) {
				friendProfile = result.getFriendProfile();
				tv_title.setText(friendProfile.getName());
				uid = result.getFriendProfile().getUid();
				// A value of "0" marks the last page. Any other value, including null, means more
				// pages exist.
				if (TextUtils.equals("0", result.getIsLastPage())) {
					isLastPage = true;
				} else {
					isLastPage = false;
				}
				// A value of "0" hides the agree-friend bar, and any other value shows it.
				if (TextUtils.equals("0", result.getIsApplication())) {
					agree_add_friend_layout.setVisibility(View.GONE);
				} else {
					agree_add_friend_layout.setVisibility(View.VISIBLE);
				}
				List<Chat> chatListTemp = result.getData();
				if (chatListTemp != null) {
					// Older pages go in front of the list. A first load replaces the list
					// reference, which the adapter picks up because it reads the field. A null
					// page leaves the list as it was.
					if (isLoadMore) {
						infoList.addAll(0, chatListTemp);
					} else {
						infoList = chatListTemp;
					}
				}
				if (!infoList.isEmpty()) {
					// The message id must be a numeric string. Otherwise Integer.parseInt throws.
					lastId = Integer.parseInt(infoList.get(0).getId());
					infoList = getShowTimeList(infoList);
				}
				adapter.notifyDataSetChanged();
				if (isLoadMore) {
					// After a page is put in front, selecting the number of added items keeps the
					// previous top message in view. For example, with 20 added, position 20 is
					// that message. A first load scrolls to the newest message.
					chat_list.setSelection(chatListTemp != null ? chatListTemp.size() : 0);
				} else {
					chat_list.setSelection(infoList.size() - 1);
				}
			}
			// The refresh indicators are stopped whether or not a result arrived.
			chat_list_container.setRefreshing(false);
			chat_list_container.setLoading(false);
			super.onFinsh(baseDTO, operation, obj);
			break;
		case bootChat:
			BootChatResult bootResult = (BootChatResult) baseDTO;
			if (bootResult != null) {
				chatId = bootResult.getChatId();
				initData();
			} else {
				super.onFinsh(baseDTO, operation, obj);
			}
			break;
		case chat:
			ChatResult chatResult = (ChatResult) baseDTO;
			if (chatResult != null) {
				// The sent message returned by the server is appended, and the timestamps are
				// recomputed over the whole list.
				infoList.add(chatResult.getData());
				infoList = getShowTimeList(infoList);
				adapter.notifyDataSetChanged();
				chat_list.setSelection(infoList.size() - 1);
			}
			// The input is cleared and the success toast shown every time this case runs, even
			// when the result is null.
			send_message_edit.setText("");
			T.showShort(MyApp.getInstance(), R.string.send_success);
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
			super.onFinsh(baseDTO, operation, obj);
			break;
		case agreeFriend:
			ChatResult latestFriendInfo = (ChatResult) baseDTO;
			if (latestFriendInfo != null) {
				// The returned message is appended without recomputing timestamps, so its showTime
				// flag stays as delivered.
				infoList.add(latestFriendInfo.getData());
				adapter.notifyDataSetChanged();
				chat_list.setSelection(infoList.size() - 1);
			}
			agree_add_friend_layout.setVisibility(View.GONE);
			// Both the conversation-refresh and friend-refresh flags are stored as true.
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_friend", true);
			super.onFinsh(baseDTO, operation, obj);
			break;
		default:
			super.onFinsh(baseDTO, operation, obj);
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Only the chat operation has its own error handling. Every other operation goes to
		// super.onError.
		switch (operation) {
		case chat:
			// Result codes 12013 and 12014 log the user out through PkExamTools.logout.
			if ("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(this);
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else if ("70014".equals(baseDTO.getResCode())) {// 由于对方未将您加为好友，您只能发送3次消息
				// The progress dialog is dismissed directly here, because this branch does not
				// pass the error to super.onError.
				dismissProgressDialog();
				final AlertButtonDialog dialog = new AlertButtonDialog(this, "", getString(R.string.only_can_send_three_chat));
				dialog.show();
				dialog.setEnterString(getString(R.string.apply_for_friend));
				// Confirming closes this notice and opens the add-friend dialog, which sends an
				// addFriend request.
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						showAddFriendDialog();
					}
				});
			} else {
				super.onError(baseDTO, operation);
			}
			break;
		default:
			super.onError(baseDTO, operation);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session tracking starts here and is matched by the calls in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the outer infoList field on every call, so a replaced list shows after
	 * notifyDataSetChanged.
	 */
	public class ChatAdapter extends BaseAdapter {
		private Context mContext;

		public ChatAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return infoList != null ? infoList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return infoList != null && !infoList.isEmpty() ? infoList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns (0, 1 and 2).
			// ListView relies on it to hand back recycled views of the same type.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Type "2" items get view type 2 whoever sent them. Messages from my_userid get 1, and
			// all others get 0.
			int type = 0;
			if ("2".equals(infoList.get(position).getType())) {
				type = 2;
			} else if (infoList.get(position).getUid().equals(my_userid)) {
				type = 1;
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			ChatLeftHolder chatLeftHolder = null;
			ChatRightHolder chatRightHolder = null;
			AddFriendHolder addFriendHolder = null;
			// New rows build a holder for their layout and store it as the tag. A recycled row is
			// always of the same view type, so casting its tag to that holder matches.
			if (convertView == null) {
				if (viewType == 0) {
					convertView = View.inflate(mContext, R.layout.chat_left_item, null);
					chatLeftHolder = new ChatLeftHolder();
					chatLeftHolder.he_chat_time = (TextView) convertView.findViewById(R.id.he_chat_time);
					chatLeftHolder.he_chat_content = (TextView) convertView.findViewById(R.id.he_chat_content);
					chatLeftHolder.he_chat_avatar = (CircleImageView) convertView.findViewById(R.id.he_chat_avatar);
					convertView.setTag(chatLeftHolder);
				} else if (1 == viewType) {
					convertView = View.inflate(mContext, R.layout.chat_right_item, null);
					chatRightHolder = new ChatRightHolder();
					chatRightHolder.my_chat_time = (TextView) convertView.findViewById(R.id.my_chat_time);
					chatRightHolder.my_chat_content = (TextView) convertView.findViewById(R.id.my_chat_content);
					chatRightHolder.my_chat_avatar = (CircleImageView) convertView.findViewById(R.id.my_chat_avatar);
					convertView.setTag(chatRightHolder);
				} else {
					convertView = View.inflate(mContext, R.layout.add_friend_item, null);
					addFriendHolder = new AddFriendHolder();
					addFriendHolder.addFriendTv = (TextView) convertView.findViewById(R.id.addFriendTv);
					convertView.setTag(addFriendHolder);
				}
			} else {
				if (viewType == 0) {
					chatLeftHolder = (ChatLeftHolder) convertView.getTag();
				} else if (1 == viewType) {
					chatRightHolder = (ChatRightHolder) convertView.getTag();
				} else {
					addFriendHolder = (AddFriendHolder) convertView.getTag();
				}
			}

			Chat chat = infoList.get(position);
			if (chat != null) {
				if (chatLeftHolder != null) {
					// Type "0" messages are wrapped in the apply_to_add_friend format string, and
					// other types show their text unchanged.
					if ("0".equals(chat.getType())) {
						chatLeftHolder.he_chat_content.setText(String.format(mContext.getString(R.string.apply_to_add_friend), chat.getText()));
					} else {
						chatLeftHolder.he_chat_content.setText(chat.getText());
					}
					if (chat.isShowTime()) {
						chatLeftHolder.he_chat_time.setVisibility(View.VISIBLE);
						chatLeftHolder.he_chat_time.setText(TimeUtils.getSendTime(chat.getAdd_time()));
					} else {
						chatLeftHolder.he_chat_time.setVisibility(View.GONE);
					}
					// An avatar is loaded only when its URL is non-empty, with bg_head as the
					// display option drawable.
					if (!TextUtils.isEmpty(chat.getAvatar())) {
						ImageManagerUtils.imageLoader.displayImage(chat.getAvatar(), chatLeftHolder.he_chat_avatar,
								BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
					}
				} else if (chatRightHolder != null) {
					if ("0".equals(chat.getType())) {
						chatRightHolder.my_chat_content.setText(String.format(mContext.getString(R.string.apply_to_add_friend), chat.getText()));
					} else {
						chatRightHolder.my_chat_content.setText(chat.getText());
					}
					if (chat.isShowTime()) {
						chatRightHolder.my_chat_time.setVisibility(View.VISIBLE);
						chatRightHolder.my_chat_time.setText(TimeUtils.getSendTime(chat.getAdd_time()));
					} else {
						chatRightHolder.my_chat_time.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(chat.getAvatar())) {
						ImageManagerUtils.imageLoader.displayImage(chat.getAvatar(), chatRightHolder.my_chat_avatar,
								BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
					}
				} else if (addFriendHolder != null) {
					// Type 2 rows ignore the message text and always show the already_friend
					// string.
					addFriendHolder.addFriendTv.setText(R.string.already_friend);
				}
			}
			return convertView;
		}

		private class ChatLeftHolder {
			private TextView he_chat_time;
			private CircleImageView he_chat_avatar;
			private TextView he_chat_content;
		}

		private class ChatRightHolder {
			private TextView my_chat_time;
			private CircleImageView my_chat_avatar;
			private TextView my_chat_content;
		}

		private class AddFriendHolder {
			private TextView addFriendTv;
		}
	}

	/**
	 * Adds pushed messages to the open conversation.
	 */
	public class ChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A push of another chat is not for this screen.
			if (!TextUtils.equals(chatId, intent.getStringExtra("tid"))) {
				return;
			}
			// The applyfor action also shows the agree-friend bar. Both actions then append the
			// message.
			if ("com.obletro.pkexam.broadcast.applyfor".equals(intent.getAction())) {
				agree_add_friend_layout.setVisibility(View.VISIBLE);
			}
			String tdata = intent.getStringExtra("tdata");
			// tdata holds one message as JSON and is parsed into a Chat with fastjson.
			Chat chat = JSON.parseObject(tdata, Chat.class);
			infoList.add(chat);
			infoList = getShowTimeList(infoList);
			adapter.notifyDataSetChanged();
			// Scrolls to the newest message and stores the conversation-refresh flag.
			chat_list.setSelection(infoList.size() - 1);
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
		}
	}
}
