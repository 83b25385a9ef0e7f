/*
 * Shows the signed-in user's conversations 20 at a time, with pull-down refresh and pull-up
 * loading on a swipe layout. Each page is requested by a FriendAsyncTask for listTalk, and the
 * reply reaches onFinsh, which replaces or appends rows depending on isLoadMore and records
 * whether the server marked the last page. A refresh resets to page 1 and clears the rows, a
 * load-more raises currentPage, and the error callbacks undo that raise. Tapping a row opens a
 * chat or a pending-request screen, and a long press opens a delete dialog whose button calls back
 * into onClick. A broadcast or a stored preference flag checked in onResume forces a reload.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.DeleteConversationDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ConversationResult;
import com.obletro.pkexam.dto.result.ConversationResult.Conversation;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment implements
		OnRefreshListener, OnLoadListener, OnItemClickListener,
		OnItemLongClickListener, OnClickListener {
	/**
	 * Creates the fragment with an empty argument bundle; nothing in this class reads it.
	 */
	static ConversationFragment newInstance() {
		ConversationFragment newFragment = new ConversationFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	private SwipeRefreshLayout conversation_container;
	private ListView conversation_listview;
	private View empty_view;
	/**
	 * Rows shown by the adapter; onFinsh may swap in the server's list on a first-page reply, so
	 * the current list is always passed to the adapter's refreshData after each page.
	 */
	private List<Conversation> infoList;
	private ConversationAdapter adapter;
	private DeleteConversationDialog dialog;

	protected String token;
	/**
	 * currentPage starts at 1; onLoad raises it before fetching, onRefresh resets it, and the
	 * error handlers lower it after a failed load-more.
	 */
	protected int currentPage = 1, type;
	protected String count = "20";// 每页20条
	/**
	 * When true, the pending listTalk reply is appended to the rows instead of replacing them.
	 */
	private boolean isLoadMore = false;

	/**
	 * Set from each listTalk reply; while true, onLoad only shows a toast and stops the spinners
	 * without sending a request.
	 */
	private boolean isLastPage = false;

	private ChatReceiver chatReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conversation_fragment, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Token read from shared preferences with "" as default; every request in this class sends
		// it.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		// initView must run first, because the listTalk reply handled in onFinsh uses the views,
		// the list and the adapter it creates.
		initView();
		showProgressDialog();
		initData();

		// Registered once per instance; both actions go to the same receiver.
		if (chatReceiver == null) {
			IntentFilter filter = new IntentFilter("com.obletro.pkexam.broadcast.chat");
			filter.addAction("com.obletro.pkexam.broadcast.applyfor");
			chatReceiver = new ChatReceiver();
			getActivity().registerReceiver(chatReceiver, filter);
		}
	}

	public class ChatReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.obletro.pkexam.broadcast.chat".equals(intent.getAction())) {
			} else if ("com.obletro.pkexam.broadcast.applyfor".equals(intent
					.getAction())) {
			}
			// Whichever of the two filtered actions arrives, the list is reloaded from page 1.
			onRefresh();
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration done in onActivityCreated.
		getActivity().unregisterReceiver(chatReceiver);
		super.onDestroy();
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {

		empty_view = findViewById(R.id.empty_view);
		conversation_container = (SwipeRefreshLayout) findViewById(R.id.conversation_container);
		conversation_container.setOnRefreshListener(this);
		conversation_container.setOnLoadListener(this);
		conversation_container.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH enables the two gestures that lead to onRefresh and onLoad.
		conversation_container.setMode(Mode.BOTH);
		conversation_container.setLoadNoFull(true);
		conversation_listview = (ListView) findViewById(R.id.conversation_listview);
		infoList = new ArrayList<Conversation>();
		adapter = new ConversationAdapter(MyApp.getInstance(), infoList);
		conversation_listview.setAdapter(adapter);
		conversation_listview.setOnItemClickListener(this);
		conversation_listview.setOnItemLongClickListener(this);
	}

	protected void initData() {
		// The page number and page size are sent as strings; the reply comes back through onFinsh
		// as Operation.listTalk.
		new FriendAsyncTask(MyApp.getInstance(), this, Operation.listTalk)
				.execute(new BaseParam[] { ParamUtils.getMyClassParam(token,
						currentPage + "", count) });
	}

	@Override
	public void onLoad() {
		if (isLastPage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			conversation_container.setRefreshing(false);
			conversation_container.setLoading(false);
		} else {
			isLoadMore = true;
			// For example, with page 1 shown, a pull-up asks for page 2 and appends it; if that
			// request fails, onError sets the page back to 1 so the next pull-up asks for 2 again.
			currentPage++;
			initData();
		}
	}

	@Override
	public void onRefresh() {
		ToastUtil.cancelMyToast();
		isLoadMore = false;
		// Clearing and notifying at once removes the old rows while the new request is running.
		if (null != infoList) {
			infoList.clear();
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Conversation conversation = (Conversation) adapter.getItem(position);
		if (null != conversation) {
			Intent intent = new Intent(MyApp.getInstance(), ChatActivity.class);
			// A request still waiting (type "0") opens the screen that can accept or refuse it.
			if ("0".equals(conversation.getType())) {
				intent = new Intent(MyApp.getInstance(), ApplyForActivity.class);
				intent.putExtra("key_conversation", conversation);
			}
			// Both target screens get the chat id; putting the whole conversation into the intent
			// requires Conversation to be Serializable or Parcelable.
			intent.putExtra("key_chat_id", conversation.getId());
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Conversation conversation = (Conversation) adapter.getItem(position);
		if (null != conversation) {
			showDeleteConversationDialog(conversation);
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	private void showDeleteConversationDialog(Conversation conversation) {
		// The fragment is the dialog's click listener; onClick reads the conversation from the
		// clicked view's tag.
		dialog = new DeleteConversationDialog(getActivity(), conversation, this);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Centers the dialog and sizes it to its content.
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_conversation_tv:
			Conversation conversation = (Conversation) v.getTag();
			if (null != conversation) {
				// dismiss uses the dialog most recently created by showDeleteConversationDialog.
				dialog.dismiss();
				showProgressDialog();
				// The deleteTalk request sends the token and the conversation id; its reply
				// reaches onFinsh as Operation.deleteTalk.
				new FriendAsyncTask(MyApp.getInstance(), this,
						Operation.deleteTalk)
						.execute(new BaseParam[] { ParamUtils
								.getGetAgreeMsgParam(token,
										conversation.getId()) });
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case listTalk:
			ConversationResult result = (ConversationResult) baseDTO;
			if (null != result) {
				// Only "0" marks the last page; any other value, including null, leaves isLastPage
				// false.
				if (TextUtils.equals("0", result.getIsLastPage())) {
					isLastPage = true;
				} else {
					isLastPage = false;
				}
				List<Conversation> tempList = result.getData();
				// A non-empty page is appended on load-more and replaces the rows on refresh; an
				// empty page keeps the rows on load-more but clears them and shows the empty view
				// on refresh.
				if (null != tempList && !tempList.isEmpty()) {
					if (isLoadMore) {
						infoList.addAll(tempList);
					} else {
						infoList = tempList;
					}
					empty_view.setVisibility(View.GONE);
				} else if (!isLoadMore) {
					infoList.clear();
					empty_view.setVisibility(View.VISIBLE);
				}
				adapter.refreshData(infoList);
			}
			// The spinners are stopped even when the reply is null.
			conversation_container.setRefreshing(false);
			conversation_container.setLoading(false);
			// The base handler runs here only for listTalk; a deleteTalk reply goes to onRefresh,
			// whose own listTalk reply then reaches this line.
			super.onFinsh(baseDTO, operation, obj);
			break;
		case deleteTalk:
			// Reloads from the first page; the reply comes back
			// through the listTalk branch.
			onRefresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.onError(baseDTO, operation);
		// Undoes the increment from onLoad so a failed page can be asked for again; refresh
		// failures leave the page at 1.
		if (operation == Operation.listTalk && isLoadMore) {
			currentPage--;
		}
		conversation_container.setRefreshing(false);
		conversation_container.setLoading(false);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		// Same rollback as onError, applied to network failures.
		if (operation == Operation.listTalk && isLoadMore) {
			currentPage--;
		}
		conversation_container.setRefreshing(false);
		conversation_container.setLoading(false);
	}

	private class ConversationAdapter extends
			SimpleBaseAdapter<Conversation> {

		public ConversationAdapter(Context context, List<Conversation> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.conversation_item;
		}

		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			CircleImageView conversation_avatar = holder
					.getView(R.id.conversation_avatar);
			TextView conversation_time_tv = holder
					.getView(R.id.conversation_time_tv);
			TextView conversation_alias_tv = holder
					.getView(R.id.conversation_alias_tv);
			TextView conversation_content_tv = holder
					.getView(R.id.conversation_content_tv);
			TextView conversation_ignored_tv = holder
					.getView(R.id.conversation_ignored_tv);
			Conversation conversation = (Conversation) getItem(position);
			if (null != conversation) {
				// With no avatar URL, the default head is shown in the avatar view.
				if (!TextUtils.isEmpty(conversation.getAvatar())) {
					ImageManagerUtils.imageLoader.displayImage(
							conversation.getAvatar(), conversation_avatar,
							BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
				} else {
					// Cancelling any pending load keeps a recycled row from later receiving a
					// previous row's avatar.
					ImageManagerUtils.imageLoader.cancelDisplayTask(conversation_avatar);
					conversation_avatar.setImageResource(R.drawable.bg_head);
				}
				conversation_alias_tv.setText(conversation.getName());
				// last_time is formatted for display by TimeUtils.getSendTime.
				conversation_time_tv.setText(TimeUtils
						.getSendTime(conversation.getLast_time()));
				conversation_content_tv.setText(conversation.getText());
				// Type "-1" shows the ignored label; type "0" is handled on tap as a pending
				// request.
				if ("-1".equals(conversation.getType())) {
					conversation_ignored_tv.setVisibility(View.VISIBLE);
				} else {
					conversation_ignored_tv.setVisibility(View.GONE);
				}

			}
			convertView
					.setBackgroundResource(R.drawable.wishwall_reply_item_selector);
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored flag asks for a reload; it is reset to false right after, so each setting of
		// the flag triggers one reload.
		boolean isRefresh = (Boolean) SPUtils.get(MyApp.getInstance(),
				"key_is_refresh_conversation", false);
		if (isRefresh) {
			onRefresh();
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation",
					false);
		}
		// Analytics page tracking is opened here and closed in onPause under the class's simple
		// name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
