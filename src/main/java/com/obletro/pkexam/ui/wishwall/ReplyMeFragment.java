/*
 * Shows a paged list of replies and praises aimed at the current user, with pull-to-refresh and
 * load-more. onActivityCreated reads the stored token, fixes the type, builds the list and
 * adapter, and sends the first request through WishWallAsyncTask. onFinsh then fills or extends
 * infoList, and the errors in onError and onNetError undo a failed page step. currentPage,
 * isLoadMore and isLastPage carry the paging state between onLoad, onRefresh and those callbacks,
 * and type decides both the wording of each row and where a tap leads.
 */
package com.obletro.pkexam.ui.wishwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ReplyMeResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
		AdapterView.OnItemClickListener {
	/**
	 * One-based page number sent with each request; onLoad raises it and onRefresh resets it to 1.
	 */
	protected int currentPage = 1;
	/**
	 * Page size, kept as a string because the request parameters take strings.
	 */
	protected String count = "10";

	private SwipeRefreshLayout reply_post_container;
	private ListView my_post_listview;

	private List<ReplyMeResult.ReplyInfo> infoList;
	private ReplyMeAdapter adapter;
	/**
	 * True while the pending request is a load-more, so the result is appended to the list and a
	 * failure rolls the page back.
	 */
	private boolean isLoadMore = false;
	/**
	 * Set only when a result arrives, from its last-page flag; onRefresh does not reset it.
	 */
	private boolean isLastPage = false;
	protected String token;
	/**
	 * Set by setType before any request or row text is built; 0 makes rows say "你" and lets reply
	 * rows open the comment page.
	 */
	protected int type;

	private class ReplyMeAdapter extends
			SimpleBaseAdapter<ReplyMeResult.ReplyInfo> {

		public ReplyMeAdapter(Context context,
				List<ReplyMeResult.ReplyInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.reply_item;
		}

		@Override
		public View getItemView(int position, View convertView,
				SimpleBaseAdapter<ReplyMeResult.ReplyInfo>.ViewHolder holder) {

			CircleImageView user_avatar_image = (CircleImageView) holder
					.getView(R.id.user_avatar_image);

			TextView user_alias_tv = (TextView) holder
					.getView(R.id.user_alias_tv);

			TextView send_time_tv = (TextView) holder
					.getView(R.id.send_time_tv);

			TextView reply_content_tv = (TextView) holder
					.getView(R.id.reply_content_tv);

			TextView by_reply_content_tv = (TextView) holder
					.getView(R.id.by_reply_content_tv);

			// The row item must not be null; otherwise only the background selector is applied and
			// the old contents of a recycled row remain.
			ReplyMeResult.ReplyInfo info = (ReplyMeResult.ReplyInfo) getItem(position);

			if (info != null) {

				String logoAddr = info.getMe_thumb_avatar();
				// With no avatar URL on the item, the row shows the user's own stored head
				// instead.
				if (!TextUtils.isEmpty(logoAddr)) {
					ImageManagerUtils.imageLoader.displayImage(logoAddr, user_avatar_image,
							BitmapUtils.getDisplayImageOptions(R.drawable.bg_head));
				} else {
					showSelfHead(user_avatar_image);
				}

				String alias = info.getMe_alias();
				if (!TextUtils.isEmpty(alias)) {
					user_alias_tv.setText(alias);
				} else {
					// Falls back to the alias saved in preferences, or an empty string if none is
					// saved.
					user_alias_tv.setText((String) SPUtils.get(
							MyApp.getInstance(), "UserAlia", ""));
				}

				send_time_tv.setText(TimeUtils
						.getSendTime(info.getSend_time()));
				String type = info.getType();
				// 2是帖子评论，3是评论的评论，1是评论赞，其他为帖子赞
				if (!"3".equals(type) && !"2".equals(type)) {
					// 帖子赞和评论赞时，无需设置内容，固定内容
					reply_content_tv
							.setText(R.string.praise_for_you);
				} else {
					reply_content_tv.setText(info.getReplyContent());
				}
				// The second line of text describes the post or comment that was replied to or
				// praised.
				String byReplyContent = getByReplyContent(info);

				by_reply_content_tv.setText( byReplyContent);
			}

    		// Applied on every call, so recycled rows always keep the selector background.
    		convertView.setBackgroundResource(R.drawable.wishwall_reply_item_selector);

			return convertView;
		}

	}

	/**
	 * Only sets an empty argument bundle; the fragment takes no arguments.
	 */
	static ReplyMeFragment newInstance() {
		ReplyMeFragment newFragment = new ReplyMeFragment();
		Bundle bundle = new Bundle();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_post_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stored once here; an empty token is still sent as-is.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		// setType must run before initData and before any row is drawn, because getByReplyContent
		// and onItemClick read type.
		setType();
		// initView must come before initData, since onFinsh writes to adapter and
		// reply_post_container.
		initView();
		showProgressDialog();
		initData();
	}

	/**
	 * Protected so a subclass can pick another type; this class uses 0.
	 */
	protected void setType() {
		type = 0;

	}

	@SuppressLint({"ResourceAsColor", "InlinedApi"})
	private void initView() {

		reply_post_container = (SwipeRefreshLayout) findViewById(R.id.reply_post_container);
		reply_post_container.setOnRefreshListener(this);
		reply_post_container.setOnLoadListener(this);

		reply_post_container.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		reply_post_container.setMode(SwipeRefreshLayout.Mode.BOTH);
		// Allows load-more even when the first page does not fill the screen.
		reply_post_container.setLoadNoFull(true);

		my_post_listview = (ListView) findViewById(R.id.my_post_listview);

		infoList = new ArrayList<ReplyMeResult.ReplyInfo>();
		// The adapter starts empty; onFinsh hands it each new list through refreshData.
		adapter = new ReplyMeAdapter(MyApp.getInstance(), infoList);
		my_post_listview.setAdapter(adapter);
		my_post_listview.setOnItemClickListener(this);
	}

	protected void initData() {
		new WishWallAsyncTask(MyApp.getInstance(), this, Operation.replyMe)
				.execute(new BaseParam[] { ParamUtils.getReplyMeParam(token,
						String.valueOf(currentPage), count) });
	}

	private void showSelfHead(CircleImageView my_head) {
		String headUrl = (String) SPUtils.get(MyApp.getInstance(),
				"UserHead", "");
		// A stored head URL is loaded with the study-specific icon as its placeholder; without a
		// URL the icon is shown directly. StudyId "2" selects the tiger icon, and any other value,
		// including the default "1", selects the other icon.
		if (!TextUtils.isEmpty(headUrl)) {
			int ico;
			if ("2".equals(SPUtils
					.get(MyApp.getInstance(), "StudyId", "1"))) {
				ico = R.drawable.ico_tiger;
			} else {
				ico = R.drawable.ico_my;
			}
			ImageManagerUtils.imageLoader.displayImage(headUrl, my_head,
					BitmapUtils.getDisplayImageOptions(ico));
		} else {
			if ("2".equals(SPUtils
					.get(MyApp.getInstance(), "StudyId", "1"))) {
				my_head.setImageResource(R.drawable.ico_tiger);
			} else {
				my_head.setImageResource(R.drawable.ico_my);
			}
		}
	}

	/**
	 * 把“我”的评论显示成“你/TA”的评论
	 */
	public String getByReplyContent(ReplyMeResult.ReplyInfo info) {
		String userAlias;
		// With type 0 the user named in the text is always "你"; otherwise the item's by-alias is
		// used.
		if (type == 0) {
			userAlias = "你";
		} else {
			userAlias = info.getByAlias();
		}
		
		String replyOrPraise;
		String postOrComment;
		String content;

		// Types 3 and 1 refer to a comment and append ": " plus the text, while 2 and any other
		// type refer to a post and wrap the text in angle brackets. For example, type "2" with
		// by-reply text "hello" formats the reply word, the alias, the post word and "<hello>"
		// into by_reply_content.
		if ("3".equals(info.getType())) {
			replyOrPraise  = getString(R.string.reply);
			postOrComment = getString(R.string.comment);
			content = ": " + info.getByReplyContent();
		} else if ("2".equals(info.getType())) {
			replyOrPraise = getString(R.string.reply);
			postOrComment = getString(R.string.post);
			content = "<" + info.getByReplyContent() + ">";
		} else if ("1".equals(info.getType())) {
			replyOrPraise = getString(R.string.praise);
			postOrComment= getString(R.string.comment);
			content = ": " + info.getByReplyContent();
		} else {
			replyOrPraise  = getString(R.string.praise);
			postOrComment = getString(R.string.post);
			content = "<" + info.getByReplyContent() + ">";
		}
		String byReplyContent = String.format( getString(R.string.by_reply_content),replyOrPraise ,userAlias,postOrComment,content );

		return byReplyContent;
	}

	@Override
	public void onLoad() {
		// When the last page is known, no request is sent, so both spinners must be stopped here.
		if (isLastPage) {
			ToastUtil.showMyToast("没有更多了!", MyApp.getInstance());
			reply_post_container.setRefreshing(false);
			reply_post_container.setLoading(false);
		} else {
			isLoadMore = true;
			// The page is raised before the request, and onError or onNetError lowers it again if
			// the request fails. For example, a failed page 2 returns to 1, so the next pull asks
			// for 2 again.
			currentPage++;
			initData();
		}
	}

	@Override
	public void onRefresh() {
		ToastUtil.cancelMyToast();
		isLoadMore = false;
		// Clearing the list and refreshing the adapter empties the screen while page 1 is fetched.
		if (infoList != null) {
			infoList.clear();
			adapter.refreshData(infoList);
		}
		currentPage = 1;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReplyMeResult.ReplyInfo info = infoList.get(position);

		// Only with type 0, a reply to a comment (3) or to a post (2) opens the comment screen
		// with the replier's id; praises and every non-zero type open the post detail.
		if (type == 0
				&& ("3".equals(info.getType()) || "2"
						.equals(info.getType()))) {
			// type 为 0 时，评论的评论和帖子的评论属于回复，跳转到评论页
			Intent intent = new Intent();
			intent.setClass(MyApp.getInstance(),
					WishWallCommentActivity.class);
			intent.putExtra("tid", info.getCt_id());
			intent.putExtra("replyUid", info.getMe_id());
			startActivity(intent);
		} else {
			// 其他情况，直接跳转到帖子详情目的即可
			Intent intent = new Intent();
			intent.setClass(MyApp.getInstance(),
					WishWallDetailActivity.class);
			intent.putExtra("tid", info.getCt_id());
			startActivity(intent);
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// There is no break here on purpose: replyMe clears the new-reply flag, then is handled
		// exactly like myReply.
		case replyMe:
			SPUtils.put(MyApp.getInstance(), "key_is_new_reply",
					false);
		case myReply:
			ReplyMeResult result = (ReplyMeResult) baseDTO;
			if (result != null) {
				// A last-page value of "0" marks the final page, and any other value, including
				// null, leaves more to load.
				if (TextUtils.equals("0", result.getLastPage())) {
					isLastPage = true;
				} else {
					isLastPage = false;
				}

				List<ReplyMeResult.ReplyInfo> replyListTemp = result
						.getData();

				if (isLoadMore) {
					infoList.addAll(replyListTemp);
				} else {
					// A refresh replaces infoList with the result's own list, which later
					// load-more pages then append to.
					infoList = replyListTemp;
				}

				adapter.refreshData(infoList);
			}
			break;
		default:
			break;
		}
		// Spinners are stopped for every operation, including ones this switch ignores.
		reply_post_container.setRefreshing(false);
		reply_post_container.setLoading(false);
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		super.onError(baseDTO, operation);
		// Undoes the page step made by onLoad, so a retry asks for the same page.
		if (isLoadMore) {
			currentPage--;
		}
		reply_post_container.setRefreshing(false);
		reply_post_container.setLoading(false);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		super.onNetError(baseDTO, operation);
		if (isLoadMore) {
			currentPage--;
		}
		reply_post_container.setRefreshing(false);
		reply_post_container.setLoading(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics are keyed by the runtime class name, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
