/*
 * Shows one wish-wall post's header (author avatar, alias, send time and title) above a list of
 * its comments, and lets the user reply to other people's comments. onCreate reads the post id
 * `tid` and `replyUid` from the launching intent and the stored token, shows a progress dialog and
 * then calls init. Loading goes through WishWallAsyncTask with Operation.replyMeDetails, and the
 * result comes back through onFinsh, which fills the header views and passes the comment list to
 * CommentAdapter. Tapping someone else's comment opens InputReplyDialog, and its callback sends an
 * Operation.Comment request. When that request succeeds, initData runs again so the list reloads.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ReplyMeDetailResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WishWallCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Post id taken from the intent; it is sent in both requests and forwarded as "tid" to
	 * WishWallDetailActivity.
	 */
	private String tid;
	private String token;
	private TextView user_alias_tv;
	private TextView send_time_tv;
	private TextView reply_content_tv;
	private CircleImageView user_avatar_image;
	private ListView comment_listview;
	private CommentAdapter adapter;
	private List<ReplyMeDetailResult.ReplyCommentInfo> commentList;
	/**
	 * Also taken from the intent; it goes into the detail request and into every new comment sent
	 * from this screen.
	 */
	private String replyUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment);
		tid=getIntent().getStringExtra("tid");
		replyUid=getIntent().getStringExtra("replyUid");
		// Read with an empty-string default, so a missing token is still sent, as "".
		token=(String)SPUtils.get(MyApp.getInstance(), "Token","");
		showProgressDialog();
		init();
	}

	@Override
	protected void initView() {
		initTitleBar();
		user_avatar_image=(CircleImageView) findViewById(R.id.user_avatar_image);
		user_alias_tv=(TextView) findViewById(R.id.user_alias_tv);
		send_time_tv=(TextView) findViewById(R.id.send_time_tv);
		reply_content_tv=(TextView) findViewById(R.id.reply_content_tv);
		comment_listview=(ListView) findViewById(R.id.comment_listview);
		// The adapter starts with this empty list; onFinsh may later point the field at the list
		// from the server result.
		commentList=new ArrayList<ReplyMeDetailResult.ReplyCommentInfo>();
		adapter=new CommentAdapter(MyApp.getInstance(), commentList);
		comment_listview.setAdapter(adapter);
		comment_listview.setOnItemClickListener(this);

	}

	private void initTitleBar() {
		// Both title-bar buttons route to this activity's onClick.
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.navigation_title_tv));
		title.setText(R.string.view_comment);
		TextView mytopic = (TextView) findViewById(R.id.navigation_send_new_topic);
		mytopic.setText(R.string.view_post);
		mytopic.setVisibility(View.VISIBLE);
		mytopic.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// Its result arrives in onFinsh under replyMeDetails; a successful comment calls this
		// again to reload the screen.
		new WishWallAsyncTask(MyApp.getInstance(), this, Operation.replyMeDetails).execute(ParamUtils.getReplyMeDetailParam(tid,replyUid,token));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		case R.id.navigation_send_new_topic:
			Intent intent = new Intent();
			intent.setClass(MyApp.getInstance(), WishWallDetailActivity.class);
			intent.putExtra("tid", tid);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The base class's onClick runs after the switch for every click, including back.
		super.onClick(v);

	}
	/**
	 * Colours the replier's alias blue and the rest gray; when replying to another
	 * comment, the replied-to alias and its colon are blue as well.
	 */
	public SpannableStringBuilder getReplyContent(ReplyMeDetailResult.ReplyCommentInfo replyCommentInfo){
		// Each colour has two span objects because one span object can be attached only once per
		// Spannable; setting it again would move it rather than add a second range.
		ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.argb(255, 62, 145, 235));
		ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(Color.argb(255, 62, 145, 235));
		ForegroundColorSpan graySpan1 = new ForegroundColorSpan(Color.argb(255, 136, 139, 142));
		ForegroundColorSpan graySpan2 = new ForegroundColorSpan(Color.argb(255, 136, 139, 142));
		// Example: alias "Ann", content "hi" gives "Ann:hi"; index1 is 4, so "Ann:" is blue and
		// "hi" is gray.
		if("0".equals(replyCommentInfo.getByCid())){//无回复
			String content=replyCommentInfo.getReplyAlias()+":"+replyCommentInfo.getCr_content();
			SpannableStringBuilder  builder = new SpannableStringBuilder (content );
			int index1=replyCommentInfo.getReplyAlias().length()+1;
			int index2=content.length();
			builder.setSpan(blueSpan1, 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(graySpan1, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return builder;
		}else{//有回复
			// Example: alias "Ann", replied-to alias "Bo", content "hi" gives "Ann回复Bo:hi";
			// index1=3, index2=5 (the two-character connector), index3=3, so 0-3 is blue, 3-5
			// gray, 5-8 "Bo:" blue and 8-10 gray.
			String content=replyCommentInfo.getReplyAlias()+"回复"+replyCommentInfo.getByReplyAlias()+":"+replyCommentInfo.getCr_content();
			SpannableStringBuilder  builder = new SpannableStringBuilder (content );
			int index1=replyCommentInfo.getReplyAlias().length();
			int index2=index1+2;
			int index3=replyCommentInfo.getByReplyAlias().length()+1;
			int index4=content.length();
			builder.setSpan(blueSpan1, 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(graySpan1, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(blueSpan2, index2, index2+index3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(graySpan2, index2+index3, index4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return builder;
		}

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReplyMeDetailResult.ReplyCommentInfo replyCommentInfo=(ReplyMeDetailResult.ReplyCommentInfo) adapter.getItem(position);
		final String uid=(String) SPUtils.get(MyApp.getInstance(), "UserId", "");
		// Only comments whose me_id differs from the stored UserId open the dialog; tapping your
		// own comment does nothing.
		if(!uid.equals(replyCommentInfo.getMe_id())){//不等与自己评论的时候才要去评论别人
			// The tapped comment's pk_cr is sent as the parent of the new comment.
			final String pid=replyCommentInfo.getPk_cr();
			new InputReplyDialog(WishWallCommentActivity.this,new WishWallActivity.RefreshDataCallBack(){
				@Override
				public void callBack(String content) {
					// The dialog passes its typed text here; the outcome returns as
					// Operation.Comment to onFinsh or onError.
					new WishWallAsyncTask(MyApp.getInstance(), WishWallCommentActivity.this, Operation.Comment).execute(ParamUtils.getWishWallParam(tid,pid,token,uid,content,replyUid));
				}}).show();
		}
	}


	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation,Object[] params) {
		switch (operation) {
		case replyMeDetails:
			ReplyMeDetailResult resultReply = (ReplyMeDetailResult) baseDTO;
			// A null result leaves every view as it was.
			if (resultReply != null) {
				ImageManagerUtils.imageLoader.displayImage(resultReply.getMe_thumb_avatar(), user_avatar_image,BitmapUtils.getDisplayImageOptions(R.drawable.ico_tiger));
				user_alias_tv.setText(resultReply.getMe_alias());
				send_time_tv.setText(TimeUtils.getSendTime(resultReply.getCt_send_time()));
				reply_content_tv.setText(resultReply.getCt_title());
				// If the result has no data, the list stays empty and the adapter shows no rows;
				// otherwise the field is replaced by the result's own list.
				commentList.clear();
				if(resultReply.getData()!=null){
					commentList=resultReply.getData();
				}
				adapter.refreshData(commentList);
			}
			break;
		case Comment:
			if(baseDTO instanceof WishWallResult){
				String msg=((WishWallResult)baseDTO).getMsg().trim();
				// Only a trimmed msg of "2" counts as success: it reloads the comments and shows a
				// toast. Any other msg is ignored without feedback.
				if("2".equals(msg)){
					initData();
					Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// The base class's onFinsh runs after the switch for every operation.
		super.onFinsh(baseDTO, operation, params);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case Comment:
			// Only comment failures show a toast here; a failed detail load shows nothing from
			// this method.
			Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}


	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		// Every network error, whatever the operation, shows the same short net_error message.
		T.showShort(WishWallCommentActivity.this, R.string.net_error);
	}

	/**
	 * Each row inflates comment_item; its views are reached through the holder supplied by
	 * SimpleBaseAdapter.
	 */
	public class CommentAdapter extends  SimpleBaseAdapter<ReplyMeDetailResult.ReplyCommentInfo>{

		public CommentAdapter(Context context,
				List<ReplyMeDetailResult.ReplyCommentInfo> data) {
			super(context, data);
		}

		@Override
		public int getItemResource() {
			return R.layout.comment_item;
		}

		@Override
		public View getItemView(int position, View convertView,
				ViewHolder holder) {
			TextView comment_content_tv = (TextView) holder.getView(R.id.comment_content_tv);
			TextView comment_time_tv = (TextView) holder.getView(R.id.comment_time_tv);
			ReplyMeDetailResult.ReplyCommentInfo replyCommentInfo=(ReplyMeDetailResult.ReplyCommentInfo) getItem(position);
			// Row text comes from getReplyContent, so every row gets the same blue/gray colouring
			// rules.
			comment_content_tv.setText(getReplyContent(replyCommentInfo));
			comment_time_tv.setText(TimeUtils.getSendTime(replyCommentInfo.getCr_send_time()));
			// The holder's views are filled in above, and the convertView passed in is returned
			// unchanged.
			return convertView;
		}
	}

	public void onResume() {
		super.onResume();
		// Page tracking is keyed by the simple class name and paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
