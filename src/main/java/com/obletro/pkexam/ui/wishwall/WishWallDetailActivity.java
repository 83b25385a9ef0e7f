/*
 * Shows one wish-wall post, its picture grid and a paged, threaded reply list, and handles liking,
 * replying, opening the author's profile and sharing. Every request goes out through
 * WishWallAsyncTask or ArenaAsyncTask with this activity as the callback, and the result comes
 * back into onFinsh or onError, chosen by Operation. The post-detail result fills the list header
 * and sets pk_me, then requests reply page "1". Each comment-list page is stored in MapReplys
 * under its page key, and the whole map is flattened by getReplyItems into ReplyItems for
 * MyAdapter. Like and reply requests carry a page key or "true" as an extra argument; it comes
 * back in obj[0] and decides whether one page or the whole post is reloaded.
 */
package com.obletro.pkexam.ui.wishwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dialog.ShareDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.dto.result.WishwallDetailReplyResult;
import com.obletro.pkexam.dto.result.WishwallDetailResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.share.UmengShareSetting;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WishWallDetailActivity extends BaseActivity implements
		ShareDialog.ShareListener, PullDownRefreshView.onLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private Context mContext = this;
	private ImageView img_head;
	private TextView tv_nicke_name, tv_publish_time_top, tv_content, tv_title;
	private String token;
	private String uid;
	/**
	 * Starts empty and is set only when the post-detail result arrives, so a top-level comment or
	 * an avatar click made before that sends "".
	 */
	private String pk_me = "";
	private GridView gv_pics;
	private View gridView_layout;// 包裹着主题和九宫格的布局
	/**
	 * Caches the row views of one reply row. Both row layouts must contain every id looked up in
	 * getView, because the same holder is used for both view types.
	 */
	static class Holder {
		private TextView nicke_name;
		private TextView publish_time;
		private ImageView img_head;
		private TextView content;
		private TextView praise;
		private TextView reply;
	}

	private PullDownRefreshView pulldown_refreshview;
	/**
	 * Local load-more counter. It only ever increases, in onLoadMore, and is separate from the
	 * page keys the server returns.
	 */
	private int currentPage = 1;
	/** 更多回复的ListView **/
	private ListView reply_lv;
	private MyAdapter adapter;
	/**
	 * Null until the first comment-list result; getCount treats null as an empty list.
	 */
	private List<ReplyItem> ReplyItems;
	/** 底部栏 **/
	private TextView praise_num_tv, reply_num_tv;
	private String tid;
	/**
	 * Shared Umeng share controller. Each share callback writes fresh content into it before
	 * posting.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgressDialog();
		mController.getConfig().closeToast();
		// The launching intent must carry extras with "tid"; without extras getExtras() returns
		// null and this line throws. An empty tid only makes initData skip its request.
		tid = getIntent().getExtras().getString("tid");
		// Token and user id come from shared preferences with "" as the default, so a logged-out
		// user still sends requests, carrying empty values.
		token = (String) SPUtils.get(mContext, "Token", "");
		uid = (String) SPUtils.get(mContext, "UserId", "");
		init();
		// reply_lv is assigned only in initView, so it has to have run before the adapter can be
		// attached here.
		adapter=new MyAdapter();
		reply_lv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Requests the post itself. Its result goes to the WishWallDetail case of onFinsh, which
		// in turn loads reply page "1".
		if (!TextUtils.isEmpty(tid)) {
			new WishWallAsyncTask(mContext, this, Operation.WishWallDetail)
					.execute(ParamUtils.getWishWallDetailParam(tid,token));
		}
	}

	/**
	 * The page argument is a string key. The result is stored in MapReplys under the page number
	 * the server reports back, replacing any earlier list for that page.
	 */
	private void initDataReply(String currentPage) {
		new WishWallAsyncTask(mContext, this, Operation.commentList)
				.execute(ParamUtils.getWishWallCommentListParam(currentPage,
						tid, token));
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		// The header is inflated without a parent, so its views are reached through view, not
		// through the activity's findViewById.
		View view = View.inflate(this,
				R.layout.individual_wishwall_detail_lv_head, null);
		gv_pics = (GridView) view.findViewById(R.id.individual_wishwall_gv);
		gv_pics.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView_layout = view.findViewById(R.id.individual_wishwall_list_item_img);
		setContentView(R.layout.individual_wishwall_detail_layout);
		initTitleBar();
		// 回复、点赞使用底部栏进行操作
		view.findViewById(R.id.individual_wishwall_tv_praise_number)
				.setVisibility(View.GONE);
		view.findViewById(R.id.individual_wishwall_tv_reply_number)
				.setVisibility(View.GONE);
		tv_title = (TextView) view
				.findViewById(R.id.individual_wishwall_list_item_ttile);

		/** 昵称 **/
		tv_nicke_name = (TextView) view
				.findViewById(R.id.individual_wishwall_cv_nike_name);
		/** 时间 **/
		tv_publish_time_top = (TextView) view
				.findViewById(R.id.individual_wishwall_publish_time);
		/** 帖子的具体内容 **/
		tv_content = (TextView) view
				.findViewById(R.id.individual_wishwall_list_item_content);
		/** 头像 **/
		img_head = (CircleImageView) view
				.findViewById(R.id.individual_wishwall_cv_img);
		// The header avatar is handled by the individual_wishwall_cv_img case in onClick, which
		// opens the author's profile.
		img_head.setOnClickListener(this);
		tv_content.setMaxLines(65535);
		tv_title.setMaxLines(65535);
		tv_title.setSingleLine(false);
		
		findViewById(R.layout.individual_wishwall_detail_layout);
		pulldown_refreshview = (PullDownRefreshView)findViewById(R.id.pulldown_refreshview);
		reply_lv=(ListView)findViewById(R.id.individual_wishwall_detail_reply_all_lv);
		pulldown_refreshview.setOnLoadMoreListener(this);
		pulldown_refreshview.setColor(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
		pulldown_refreshview.setOnRefreshListener(this);
		// The post header becomes row 0 of the reply list, so it scrolls together with the
		// replies.
		reply_lv.addHeaderView(view);
		// 底部栏
		praise_num_tv = (TextView) findViewById(R.id.individual_wishwall_detail_all_praise);
		reply_num_tv = (TextView) findViewById(R.id.individual_wishwall_detail_all_reply);
		findViewById(R.id.individual_wishwall_detail_t_parise_action)
				.setOnClickListener(this);
		findViewById(R.id.individual_wishwall_detail_t_reply_action)
				.setOnClickListener(this);
	}

	private void initTitleBar() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv))
				.setText(R.string.post_detail);
		ImageView navigation_write_new_topic = (ImageView) findViewById(R.id.navigation_write_new_topic);
		navigation_write_new_topic.setImageResource(R.drawable.ico_share1);
		navigation_write_new_topic.setVisibility(View.VISIBLE);
		navigation_write_new_topic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 点赞 **/
		case R.id.individual_wishwall_detail_t_parise_action:
			// Likes the whole post. The result code is read in the praise case of onFinsh or
			// onError.
			new WishWallAsyncTask(mContext, this, Operation.praise)
					.execute(ParamUtils.getWishWallPariseParam(uid, tid, token));
			break;

		case R.id.individual_wishwall_detail_t_reply_action:
			new InputReplyDialog(mContext, new WishWallActivity.RefreshDataCallBack() {
				@Override
				public void callBack(String content) {
					Log.i("WishWallDetail", "Comment==" + content);
						// A top-level comment sends "0" where a nested reply sends the row's
						// pk_cr, and pk_me where a nested reply sends the row's pk_id. The extra
						// "true" makes the Comment case in onFinsh reload the whole post.
						new WishWallAsyncTask(mContext, WishWallDetailActivity.this,
								Operation.Comment,"true").execute(
								ParamUtils.getWishWallParam(tid, "0", token, uid,
										content, pk_me));
				}
			}).show();
			break;
		case R.id.individual_wishwall_cv_img:
			// The progress dialog is shown here; the opponentInfo result then opens
			// PieChartActivity with the returned data.
			showProgressDialog();
			new ArenaAsyncTask(MyApp.getInstance(), this,
					Operation.opponentInfo).execute(ParamUtils
					.getWrongListParam(pk_me, token));
			break;

		case R.id.navigation_back_btn:
			finish();
			break;
		case R.id.navigation_write_new_topic:
			// The dialog is kept in a field because every share callback dismisses it, so those
			// callbacks can only run after this click.
			shareDialog = new ShareDialog(this, this);
			shareDialog.show();
			break;
		default:
			break;
		}

		// Runs for every click id, including those handled above.
		super.onClick(v);
	}

	private ImageViewAdapter imgAdapter;
	/**
	 * Full image URLs for the viewer. It is kept in a field because the grid's click listener
	 * reads it later, and it is rebuilt on every detail load.
	 */
	private ArrayList<String> picBigPath;
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case praise:
			WishWallPraiseResult praiseResult = (WishWallPraiseResult) baseDTO;
			// The same three message codes are checked for liking the post and for liking a reply.
			// Only "2" reloads data: here the whole post, in praiseReply just the page the reply
			// is on.
			if ("40301".equals(praiseResult.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("2".equals(praiseResult.getMsg())) {
				// 重新刷新一下数据
					initData();
				T.showShort(mContext, "点赞成功");
			} else if ("40302".equals(praiseResult.getMsg())) {
				T.showShort(mContext, "请先登录后点赞");
			}
			break;
		case WishWallDetail:
			WishwallDetailResult result = (WishwallDetailResult) baseDTO;
			// 获取自己主贴id
			if (result != null) {
				// pk_me is later sent with top-level comments and with the profile request.
				pk_me = result.getData().getPk_me();
			}
			if (result.getData().getMe().getMe_alias() != null
					&& !"".equals(result.getData().getMe().getMe_alias())) {
				tv_nicke_name.setText(result.getData().getMe().getMe_alias());
			} else {
				tv_nicke_name.setText("昵称");
			}
			tv_title.setText(Html.fromHtml(result.getData().getCt_title()));
			tv_publish_time_top.setText(result.getData().getCt_send_time());
			tv_content.setText(Html.fromHtml(result.getData().getCt_content()));
			// 回复数、赞数
			praise_num_tv.setText(" "+result.getData().getCt_praise_num());
			reply_num_tv.setText(" "+result.getData().getCt_reply_num());
			// 给头像加载联网图片
			ImageManagerUtils.imageLoader.displayImage(result.getData().getMe()
					.getMe_thumb_avatar(), img_head);
			// 设置图片
			List<String> picss = new ArrayList<String>();
			picBigPath = new ArrayList<String>();
			for (int x = 0; result.getData().getPic() != null
					&& x < result.getData().getPic().size(); x++) {
				picss.add(result.getData().getPic().get(x).getPic_path());
				picBigPath.add("http://" + result.getData().getHost()
						+ result.getData().getPic().get(x).getPic_path());
			}
			// With no pictures the grid is hidden and replies are still loaded. Returning here
			// also skips the super.onFinsh call at the end of this method.
			if (picss.size() == 0) {
				initDataReply("1");
				gridView_layout.setVisibility(View.GONE);
				return;
			}
			gridView_layout.setVisibility(View.VISIBLE);
			// Column count and layout width depend on the picture count; see settingGridView.
			settingGridView(picss.size(), gv_pics);
			imgAdapter = new ImageViewAdapter(mContext, picss, result.getData()
					.getHost());
			gv_pics.setAdapter(imgAdapter);
			gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					ArrayListPg alp = new ArrayListPg();
					alp.setStrs(picBigPath);
					intent.putExtra("urls", alp);
					intent.putExtra("name", "大图");
					intent.putExtra("position", position);
					intent.setClass(mContext, ImageViewPageShow.class);
					mContext.startActivity(intent);
				}
			});
			// Page "1" is requested only after the header is filled, so replies always load after
			// the post.
			initDataReply("1");
			break;
		case Comment:
			 if(baseDTO instanceof WishWallResult
					 && "2".equals(((WishWallResult) baseDTO).getMsg().trim())){
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
				// obj[0] is the extra passed when the request was made. "true" (a top-level
				// comment) reloads the post and so page "1"; a page key (a nested reply) reloads
				// only that page.
				if (obj != null && obj.length > 0) {
					String isLastPage = (String) obj[0];
					if ("true".equals(isLastPage))
						initData();
					else {
						initDataReply((String) obj[0]);
					}
				}
				}
			break;
		case opponentInfo:

			OpponentInfoResult result_info = (OpponentInfoResult) baseDTO;
			Intent intent = new Intent(MyApp.getInstance(),
					PieChartActivity.class);
			intent.putExtra("key_opponent_info", result_info);
			startActivity(intent);
			break;
		case commentList:
			WishwallDetailReplyResult resultReply= (WishwallDetailReplyResult) baseDTO;
			WishwallDetailReplyResult.Data data=resultReply.getData();
			// onLoadMore fetches the next page only while this value equals "1".
			isLastPage=data.getLastPage();
			// Because MapReplys is a LinkedHashMap, putting a page key that already exists
			// replaces its list and keeps its place. For example, with pages "1","2" loaded,
			// reloading "2" leaves the order 1, 2. ReplyItems is then rebuilt from every stored
			// page.
			MapReplys.put(data.getCurrentPage(), data.getReply());
			ReplyItems=getReplyItems();
			adapter.notifyDataSetChanged();
			break;
		case praiseReply:
			WishWallPraiseResult replyPraiseResult = (WishWallPraiseResult) baseDTO;
			if ("40301".equals(replyPraiseResult.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("2".equals(replyPraiseResult.getMsg())) {
				// 重新刷新一下数据
				T.showShort(mContext, "点赞成功");
				// obj[0] is the page key of the liked reply, so only that page is fetched again to
				// update its counts.
				if (obj != null && obj.length > 0) {
					initDataReply((String) obj[0]);
				}

			} else if ("40302".equals(replyPraiseResult.getMsg())) {
				T.showShort(mContext, "请先登录后点赞");
			}
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case Comment:
			Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
			break;
		case praise:
			// For res codes 12013 and 12014 the user is logged out. Otherwise the DTO is cast to
			// WishWallPraiseResult and the same like-message codes as in onFinsh give their
			// toasts.
			if ("12013".equals(baseDTO.getResCode())
					|| "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(this);
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else {
				WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
				if ("40301".equals(res.getMsg())) {
					T.showShort(mContext, "您已经点赞");
				} else if ("40302".equals(res.getMsg())) {
					T.showShort(mContext, "请先登录后点赞");
				}
			}
			break;
		case praiseReply:
			if ("12013".equals(baseDTO.getResCode())
					|| "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(this);
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else {
				WishWallPraiseResult praiseResult = (WishWallPraiseResult) baseDTO;
				if ("40301".equals(praiseResult.getMsg())) {
					T.showShort(mContext, "您已经点赞");
				} else if ("40302".equals(praiseResult.getMsg())) {
					T.showShort(mContext, "请先登录后点赞");
				}
			}
			break;
		// Comment, praise and praiseReply are handled fully here; every other operation goes to
		// the base class.
		default:
			super.onError(baseDTO, operation);
			break;
		}
	}
	/**
	 * 根据图片数量设置九宫格的列数和布局参数
	 * 
	 * @param imageSize
	 * @param gridView
	 */
	public static void settingGridView(int imageSize, GridView gridView) {
		
		// 1 picture gives one column at its own width. 2 or 3 pictures give three columns at their
		// own width. 4 or more give three columns, 6px spacing both ways and full parent width, so
		// 5 pictures fill rows of 3 and 2. A count of 0 or less changes nothing.
		if (imageSize == 1) {
			gridView.setNumColumns(1);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}  else if (imageSize == 2) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}else if (imageSize == 3) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}else if (imageSize >= 4) {
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));

		} 
	}
	//友盟页面统计
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics under the class's simple name; onPageStart here pairs with
		// onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	};

	@Override
	public void weixinShareClick() {
		// Every share callback follows the same three steps: dismiss the dialog, write this post's
		// share content into mController, then post to one platform.
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(3, tid)
				.setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN);

	}

	@Override
	public void weixinfriendShareClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(3, tid)
				.setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN_CIRCLE);

	}

	@Override
	public void qqShareClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(3, tid)
				.setShareContent(mController);
		performShare(SHARE_MEDIA.QZONE);

	}

	/**
	 * Both listener methods are empty, so a share's outcome is not reported back to this screen.
	 */
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {

			}
		});
	}

	@Override
	public void qqClinetClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(3, tid)
				.setShareContent(mController);

		performShare(SHARE_MEDIA.QQ);

	}

	@Override
	public void sinlangClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(3, tid)
				.setShareContent(mController);

		performShare(SHARE_MEDIA.SINA);

	}
	private String isLastPage;
	@Override
	public void onLoadMore() {
		// Example: if isLastPage is "1" and currentPage is 1, currentPage becomes 2 and page "2"
		// is requested. For any other value the call does nothing.
		if("1".equals(isLastPage)){
			currentPage++;
			initDataReply(currentPage+"");
		}
	}
	// 内部实体类，只用于adapter
		public class ReplyItem {
			/**
			 * One flat list row, built either from a top-level reply or from a reply nested under
			 * it; getReplyItems fills every field.
			 */
			private String content;
			private String pid;
			private int praise_num;
			private int reply_num;
			private String send_time;
			private String me_alias;
			private String me_avatar;
			private String me_thumb_avatar;
			private String pk_cr;
			private String pk_id;
			private String me_mark;
			private String replywho;// 回复用来分类
			/**
			 * The page key the row came from. Like and reply actions on the row pass it on, so
			 * only that page is fetched again.
			 */
			private String currentPage;
			public String getCurrentPage() {
				return currentPage;
			}

			public void setCurrentPage(String currentPage) {
				this.currentPage = currentPage;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getPid() {
				return pid;
			}

			public void setPid(String pid) {
				this.pid = pid;
			}

			public int getPraise_num() {
				return praise_num;
			}

			public void setPraise_num(int praise_num) {
				this.praise_num = praise_num;
			}

			public int getReply_num() {
				return reply_num;
			}

			public void setReply_num(int reply_num) {
				this.reply_num = reply_num;
			}

			public String getSend_time() {
				return send_time;
			}

			public void setSend_time(String send_time) {
				this.send_time = send_time;
			}

			public String getMe_alias() {
				return me_alias;
			}

			public void setMe_alias(String me_alias) {
				this.me_alias = me_alias;
			}

			public String getMe_avatar() {
				return me_avatar;
			}

			public void setMe_avatar(String me_avatar) {
				this.me_avatar = me_avatar;
			}

			public String getMe_thumb_avatar() {
				return me_thumb_avatar;
			}

			public void setMe_thumb_avatar(String me_thumb_avatar) {
				this.me_thumb_avatar = me_thumb_avatar;
			}

			public String getPk_cr() {
				return pk_cr;
			}

			public void setPk_cr(String pk_cr) {
				this.pk_cr = pk_cr;
			}

			public String getPk_id() {
				return pk_id;
			}

			public void setPk_id(String pk_id) {
				this.pk_id = pk_id;
			}

			public String getMe_mark() {
				return me_mark;
			}

			public void setMe_mark(String me_mark) {
				this.me_mark = me_mark;
			}

			public String getReplywho() {
				return replywho;
			}

			public void setReplywho(String replywho) {
				this.replywho = replywho;
			}

		}
		/**
		 * Page key to that page's top-level replies. Insertion order sets the order in which pages
		 * are shown.
		 */
		private Map<String, List<WishwallDetailReplyResult.Data.Reply>> MapReplys = new LinkedHashMap<String, List<WishwallDetailReplyResult.Data.Reply>>();
		/**
		 * Builds a new list each call: for each page in map order, each top-level reply gives one
		 * row, followed by one row for each reply nested under it. Example: replies A (2 nested)
		 * and B (none) give rows A, A1, A2, B.
		 */
		private List<ReplyItem> getReplyItems() {
			List<ReplyItem> replyItems = new ArrayList<ReplyItem>();
			// 遍历map
			Iterator<Map.Entry<String, List<WishwallDetailReplyResult.Data.Reply>>> iter = MapReplys
					.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, List<WishwallDetailReplyResult.Data.Reply>> entry = iter
						.next();
				List<WishwallDetailReplyResult.Data.Reply> value = entry
						.getValue();
				String current=entry.getKey();
				for (int i = 0; i < value.size(); i++) {
					// 直接回复
					ReplyItem item = new ReplyItem();
					WishwallDetailReplyResult.Data.Reply reply = value.get(i);
					item.setCurrentPage(current);
					item.setContent(reply.getCr_content());
					item.setPid(reply.getCr_pid());
					item.setPraise_num(reply.getCr_praise_num());
					item.setReply_num(reply.getCr_reply_num());
					item.setSend_time(reply.getCr_send_time());
					item.setMe_alias(reply.getMe_alias());
					item.setMe_avatar(reply.getMe_avatar());
					item.setMe_thumb_avatar(reply.getMe_thumb_avatar());
					item.setPk_cr(reply.getPk_cr());
					item.setPk_id(reply.getPk_id());
					item.setMe_mark("");
					// An empty replywho is what marks a top-level row; getItemViewType relies on
					// it.
					item.setReplywho("");

					replyItems.add(item);

					// WhoReplies
					List<WishwallDetailReplyResult.Data.Reply.WhoReply> WhoReplies = reply
							.getReply();
					// A top-level reply with no nested replies adds just its own row.
					if (WhoReplies == null || WhoReplies.size() == 0) {
						continue;
					}
					// 遍历里面的回复
					for (int j = 0; WhoReplies != null
							&& j < WhoReplies.size(); j++) {
						// 回复中的回复
						item = new ReplyItem();
						WishwallDetailReplyResult.Data.Reply.WhoReply whoReply = WhoReplies
								.get(j);
						item.setCurrentPage(current);
						item.setContent(whoReply.getCr_content());
						item.setPid(whoReply.getCr_pid());
						item.setPraise_num(whoReply.getCr_praise_num());
						item.setReply_num(whoReply.getCr_reply_num());
						item.setSend_time(whoReply.getCr_send_time());
						item.setMe_alias(whoReply.getMe_alias());
						item.setMe_avatar(whoReply.getMe_avatar());
						item.setMe_thumb_avatar(whoReply
								.getMe_thumb_avatar());
						item.setPk_cr(whoReply.getPk_cr());
						item.setPk_id(whoReply.getPk_id());
						item.setMe_mark(whoReply.getMe_mark());
						item.setReplywho(whoReply.getReplywho());

						replyItems.add(item);
					}
				}
			}
			return replyItems;
		}
		/**
		 * Shows ReplyItems with two row layouts, picked by whether replywho is empty.
		 */
		private class MyAdapter extends BaseAdapter {

			private LayoutInflater mInflater = getLayoutInflater();
			private static final int TYPE_REPLAY = 0;
			private static final int TYPE_WHOREPLAY = 1;
			/**
			 * getViewTypeCount reports 2, so the ListView only hands back a recycled view that was
			 * inflated for the same type.
			 */
			private static final int TYPE_MAX_COUNT = TYPE_WHOREPLAY + 1;

			public MyAdapter() {
			}

			@Override
			public int getCount() {
				return ReplyItems == null ? 0 : ReplyItems.size();
			}

			@Override
			public Object getItem(int position) {

				return ReplyItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public int getViewTypeCount() {
				return TYPE_MAX_COUNT;
			}

			@Override
			public int getItemViewType(int position) {
				// Rows with an empty replywho use the top-level layout (type 0); every other row
				// uses the nested layout (type 1).
				return ReplyItems.get(position).getReplywho().equals("") ? TYPE_REPLAY
						: TYPE_WHOREPLAY;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// 得到ReplyItem
				final ReplyItem replyItem = ReplyItems.get(position);
				int type = getItemViewType(position);
				Holder holder;
				// A new row is inflated only when there is no recycled view; otherwise the holder
				// stored in its tag is reused.
				if (view == null) {
					holder = new Holder();
					switch (type) {
					case TYPE_REPLAY:
						view = mInflater
								.inflate(
										R.layout.individual_wishwall_reply_common_layout_item,
										null);
						break;
					case TYPE_WHOREPLAY:
						view = mInflater
								.inflate(
										R.layout.individual_wishwall_who_reply_common_layout_item,
										null);
						break;
					}
					holder.nicke_name = (TextView) view
							.findViewById(R.id.individual_wishwall_cv_nike_name);
					holder.publish_time = (TextView) view
							.findViewById(R.id.individual_wishwall_publish_time);
					holder.img_head = (CircleImageView) view
							.findViewById(R.id.individual_wishwall_cv_img);
					holder.reply = (TextView) view
							.findViewById(R.id.individual_wishwall_tv_reply_number);
					holder.praise = (TextView) view
							.findViewById(R.id.individual_wishwall_tv_praise_number);
					holder.content = (TextView) view
							.findViewById(R.id.individual_wishwall_detail_reply_content);
					view.setTag(holder);
				} else {
					holder = (Holder) view.getTag();
				}
				if (replyItem.getMe_alias() != null
						&& !"".equals(replyItem.getMe_alias())) {
					holder.nicke_name.setText(replyItem.getMe_alias());
				} else {
					holder.nicke_name.setText("昵称");
				}
				holder.publish_time.setText(replyItem.getSend_time());
				holder.praise.setText(" "+replyItem.getPraise_num()+" ");
				holder.reply.setText(" "+replyItem.getReply_num()+" ");
				String img_uri = replyItem.getMe_thumb_avatar();
				// A recycled row may still hold an avatar request from an earlier row. The cancel
				// call runs before the placeholder is set.
				if (!TextUtils.isEmpty(img_uri)) {
					ImageManagerUtils.imageLoader.displayImage(
							img_uri,
							holder.img_head, BitmapUtils
									.getDisplayImageOptions(R.drawable.ico_tiger));
				} else {
					ImageManagerUtils.imageLoader.cancelDisplayTask(holder.img_head);
					holder.img_head.setImageResource(R.drawable.ico_tiger);
				}

				// The content is passed through StringUtils.utf8Decode before Html.fromHtml
				// renders it.
				String cont = StringUtils.utf8Decode(replyItem.getContent());
				switch (type) {
				case TYPE_REPLAY:
					holder.content.setText(Html.fromHtml(cont));
					Log.i("WishWallDetail", position+"=="+replyItem.getContent());
					break;
				case TYPE_WHOREPLAY:
					// A nested row shows the name it replies to in blue HTML, before the decoded
					// content.
					String content = " 回复 <font color='blue'>"
							+ replyItem.getReplywho() + "</font>: " + cont;
					holder.content.setText(Html.fromHtml(content));
					break;
				}
				holder.praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Likes this reply by its pk_cr. The row's page key rides along and comes
						// back in obj[0] to the praiseReply case.
						final String crid = replyItem.getPk_cr();
						new WishWallAsyncTask(mContext,
								WishWallDetailActivity.this,Operation.praiseReply,replyItem.getCurrentPage()).execute(ParamUtils
								.getWishWallPariseReplyParam(uid, tid,crid, token));

					}
				});
				holder.reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The clicked row's pk_cr is sent as the parent id and its pk_id as the
						// last argument. Its page key makes the Comment result reload only that
						// page.
						final String pid = replyItem.getPk_cr();
						new InputReplyDialog(mContext, new WishWallActivity.RefreshDataCallBack() {
							@Override
							public void callBack(String content) {
								new WishWallAsyncTask(mContext, WishWallDetailActivity.this,
										Operation.Comment,replyItem.getCurrentPage())
										.execute(ParamUtils.getWishWallParam(tid, pid,
												token, uid, content,replyItem.getPk_id()));
							}
						}).show();

					}
				});
				return view;
			}

		}
	@Override
	public void onRefresh() {
		// The swipe gesture only clears the refreshing indicator; no request is made here.
		pulldown_refreshview.setRefreshing(false);
	}

}
