/*
 * Shows a paged, cached list of wish-wall posts for one board, or for all boards when the starting
 * intent carries no board, and lets the user comment on, praise, open and publish posts. onCreate
 * fills the list at once from rows cached in WishWallDBUtils under the board id, then always asks
 * WishWallAsyncTask for the current page. Every reply comes back through onFinsh, onError or
 * onNetError. Each page's themes are kept in MapThemes under the page string the server returned
 * and flattened into mThemes, which the inner adapter reads directly. Only page 1 is written back
 * to the cache, and comment and praise requests carry the row position so a success can bump that
 * row's count.
 */
package com.obletro.pkexam.ui.wishwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.Data;
import com.obletro.pkexam.bean.Me;
import com.obletro.pkexam.bean.Theme;
import com.obletro.pkexam.db.bean.WishWallBean;
import com.obletro.pkexam.db.util.WishWallDBUtils;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.dto.result.WishWallListResult;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 许愿墙
 * 
 */
public class WishWallActivity extends BaseActivity implements
		PullDownRefreshView.onLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Request code for the publish screen; onActivityResult reloads page 1 only when this code
	 * returns RESULT_OK with a non-null Intent.
	 */
	protected static final int REQUEST_NEW_TOPIC = 110;
	/**
	 * Read from the "key_board" extra; when it is null, cid stays null and type becomes "2", so
	 * the list request and the cache lookup cover no single board.
	 */
	private BoardResult.Board board;
	private PullDownRefreshView refreshView;
	private View empty_view;
	/**
	 * One-based page number sent as a string with each list request; onLoadMore raises it and a
	 * failed list request lowers it again, never below 1.
	 */
	private int currentPage = 1;
	/**
	 * Raw page flag from the last list response; only the value "0" lets onLoadMore fetch another
	 * page, so it is null until the first response arrives.
	 */
	private String isLastPage;
	private Context mContext = this;
	private String token;
	private String uid;
	private WishWallAllListAdapter adapter;
	/**
	 * Flat list of all loaded themes in page order, read by the adapter's getCount, getItem and
	 * getView, and indexed by the positions carried in comment and praise replies.
	 */
	private List<Theme> mThemes = new ArrayList<Theme>();
	/**
	 * Insertion-ordered map from page string to that page's themes. Putting an existing key keeps
	 * its slot: with pages "1" and "2" loaded, a reload of page 1 replaces the first entry and
	 * getThemes still yields the new page 1 followed by the old page 2.
	 */
	private Map<String, List<Theme>> MapThemes = new LinkedHashMap<String, List<Theme>>();
	private ListView mListView;
	/**
	 * "1" when a board was passed, "2" when not; sent with each list request beside cid.
	 */
	private String type = "1";
	private String cid = null;
	private WishWallDBUtils wishWallDBUtils;
	private InputReplyDialog inputReplyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Token and user id are read once here and reused by every list, comment and praise
		// request for the life of this screen.
		board = (BoardResult.Board) getIntent().getSerializableExtra(
				"key_board");
		if (board != null) {
			cid = board.getId();
		} else {
			type = "2";
		}
		token = (String) SPUtils.get(this, "Token", "");
		uid = (String) SPUtils.get(mContext, "UserId", "");
		initView();

		wishWallDBUtils = WishWallDBUtils.getInstance(mContext);
		// Cached rows for this board (null cid when none) let the list appear before the network
		// reply; the adapter is built here only in that case, otherwise the first page-1 reply
		// builds it.
		List<WishWallBean> beanList = wishWallDBUtils.queryAll(cid);
		if (beanList != null && !beanList.isEmpty()) {
			WishWallListResult result = getWishWallListResult(beanList);
			mThemes = result.getData().getThemes();
			adapter = new WishWallAllListAdapter(mContext, result);
			mListView.setAdapter(adapter);

		} else {
			// No cache means an empty list, so a progress dialog covers the wait for the first
			// reply.
			showProgressDialog();
		}

		// Runs whether or not the cache was shown, so cached rows are always followed by a fresh
		// page.
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		// The board, possibly null, goes to the publish screen, and the result is awaited so a new
		// post can trigger a page-1 reload.
		case R.id.navigation_write_new_topic:
			Intent intent = new Intent(this, WishWallPublishNewTopicActivity.class);
			intent.putExtra("key_board", board);
			startActivityForResult(intent, REQUEST_NEW_TOPIC);
			break;
		case R.id.classtv:
			Intent intent1 = new Intent(this, WishWallSearchActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void initData() {
		/* 调用异步任务 */
		new WishWallAsyncTask(this, this, Operation.WishWallList)
				.execute(new BaseParam[] { ParamUtils.getWishWallList(currentPage + "", token,
						cid, type) });
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		setContentView(R.layout.individual_wishwall_layout);

		initTitleBar();
		empty_view = findViewById(R.id.empty_view);
		refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		mListView = (ListView) findViewById(R.id.individual_wishwall_list);
		
		// Colors of the pull-down spinner; this screen registers itself for both load-more and
		// refresh.
		refreshView.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshView.setOnLoadMoreListener(this);
		refreshView.setOnRefreshListener(this);
		
	}

	private void initTitleBar() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.navigation_title_tv);
		if (board != null) {
			tv_title.setText(board.getName());
		} else {
			tv_title.setText(R.string.community);
		}

		/* 发帖按钮 */
		ImageView img_new_topic = (ImageView) findViewById(R.id.navigation_write_new_topic);
		img_new_topic.setVisibility(View.VISIBLE);
		img_new_topic.setOnClickListener(this);

		/* 搜索按钮事件 */
		ImageView classtv = (ImageView) findViewById(R.id.classtv);
		classtv.setImageResource(R.drawable.ico_search_selector);
		classtv.setVisibility(View.VISIBLE);
		classtv.setOnClickListener(this);

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case WishWallList:
			// Set on every list reply before the result is examined.
			SPUtils.put(MyApp.getInstance(), "seeWishWall", true);
			WishWallListResult result = (WishWallListResult) baseDTO;
			Data data = result.getData();
			if (result != null && data != null) {
				String current = data.getCurrentPage();
				isLastPage = data.getLastPage();
				// The key is the page the server reports, not currentPage, so a repeated page
				// replaces its earlier entry instead of adding a duplicate.
				MapThemes.put(current, data.getThemes());
				// Only page 1 is cached and may create the adapter; when the cache already built
				// one, the existing adapter is kept and just sees the new mThemes.
				if (current.equals("1")) {

					saveDB(result);
					if (adapter == null) {
						adapter = new WishWallAllListAdapter(mContext, result);
						mListView.setAdapter(adapter);
					}
				}

				// Rebuilt before notifying because the adapter reads the mThemes field, not a copy
				// of its own.
				mThemes = getThemes();
				adapter.notifyDataSetChanged();
			}
			break;
		case Comment:
			// A comment counts as sent only when the trimmed message is "2"; obj[0] is the row
			// position the task was started with.
			if ((baseDTO instanceof WishWallResult) && ("2".equals(((WishWallResult) baseDTO).getMsg().trim()))) {
				if (obj != null && obj.length > 0) {
					int position = (Integer) obj[0];
					mThemes.get(position).setCt_reply_num(mThemes.get(position).getCt_reply_num()+1);
				}
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
			}
			break;
		case praise:
					WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
					// Praise replies are told apart by message: "40301" shows the already-praised
					// toast, "2" bumps the row's praise count and shows success, "40302" asks the
					// user to log in; any other message only falls through.
					if ("40301".equals(res.getMsg())) {
						T.showShort(mContext, "您已经点赞");
						break;
					}else if("2".equals(res.getMsg())){
						if (obj != null && obj.length > 0) {
							int position = (Integer) obj[0];
							mThemes.get(position).setCt_praise_num(mThemes.get(position).getCt_praise_num()+1);
						}
						adapter.notifyDataSetChanged();
						T.showShort(mContext, "点赞成功");
						break;
					}else if("40302".equals(res.getMsg())){
						T.showShort(mContext, "请先登录后点赞");
						break;
					}
			break;

		default:
			break;
		}
		// The base class gets every reply after the screen-specific handling.
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case Comment:
			Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
			break;
		case praise:
			
			// These two result codes end the session through PkExamTools.logout and return before
			// the praise message checks.
			if ("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())) {
				PkExamTools.logout(this);
				ResultCode.getErrorMsg(baseDTO.getResCode());
				return;
			}else{
				WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
				if ("40301".equals(res.getMsg())) {
					T.showShort(mContext, "您已经点赞");
					return;
				}else if("40302".equals(res.getMsg())){
					T.showShort(mContext, "请先登录后点赞");
					return;
				}
					
			}
			
			break;
		case WishWallList:
			// A failed load-more gives its page back, so the next one asks for it again.
			if (currentPage > 1) {
				currentPage--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		// Same rollback as onError for list requests; the network-error toast shows for every
		// operation.
		if (operation == Operation.WishWallList && currentPage > 1) {
			currentPage--;
		}
		T.showShort(mContext, R.string.net_error);
	}

	@Override
	public void onLoadMore() {
		// Example: on page 2 with isLastPage "0" this requests page 3, and a failure of that
		// request drops currentPage back to 2. Any other flag value, including null before the
		// first reply, shows the no-more toast instead.
		if ("0".equals(isLastPage)) {
			currentPage = currentPage + 1;
			initData();
		} else {
			T.showShort(mContext, "没有更多了");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NEW_TOPIC && resultCode == RESULT_OK) {// 发帖
			if (data != null) {
				// Starting over at page 1 makes the reply replace the first MapThemes entry in
				// place, so the new post shows at the top.
				currentPage = 1;
				initData();
			}
		}
	}

	/**
	 * Row views built in getView; a sticky row fills only tv_title, so the other fields stay null
	 * in that holder.
	 */
	static class ViewHolder {
		private GridView gv_pics;
		private TextView tv_title;
		private ImageView img_head;
		private TextView tv_nicke_name;
		private TextView tv_publish_time;
		private TextView tv_reply;
		private TextView tv_praise;
		private View gridView_layout;
		private TextView tv_content;
	}

	public class WishWallAllListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * Reply the adapter was built with; only its host is used, to build picture URLs, so later
		 * pages reuse that host.
		 */
		private WishWallListResult mData = null;

		public WishWallAllListAdapter() {
		}

		public WishWallAllListAdapter(Context context, WishWallListResult result) {
			mContext = context;
			mData = result;
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mThemes.size();
		}

		@Override
		public Object getItem(int position) {
			return mThemes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts: sticky and normal. ListView requires each item type below this count,
			// so getItemViewType's attr must parse to 0 or 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The theme's attr string is the view type; "1" selects the sticky layout and the
			// other valid value the normal one, and a non-numeric attr throws here.
			return Integer.parseInt(mThemes.get(position).getAttr());
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int viewType = getItemViewType(position);
			final ViewHolder holder;
			// A recycled view always matches this row's type because ListView reuses views per
			// type, so the holder's fields fit the layout chosen below.
			if (convertView == null) {
				holder = new ViewHolder();
				if (1 == viewType) {
					convertView = mInflater.inflate(
							R.layout.wishwall_sticky_post_item, null);
					holder.tv_title = (TextView) convertView
							.findViewById(R.id.sticky_post_title);
				} else {
					convertView = mInflater.inflate(
							R.layout.individual_wishwall_list_item, null);
					holder.tv_title = (TextView) convertView
							.findViewById(R.id.individual_wishwall_list_item_ttile);
					holder.tv_nicke_name = (TextView) convertView
							.findViewById(R.id.individual_wishwall_cv_nike_name);
					holder.tv_publish_time = (TextView) convertView
							.findViewById(R.id.individual_wishwall_publish_time);
					holder.img_head = (CircleImageView) convertView
							.findViewById(R.id.individual_wishwall_cv_img);
					holder.tv_reply = (TextView) convertView
							.findViewById(R.id.individual_wishwall_tv_reply_number);
					holder.tv_praise = (TextView) convertView
							.findViewById(R.id.individual_wishwall_tv_praise_number);
					holder.tv_content = (TextView) convertView
							.findViewById(R.id.individual_wishwall_list_item_content);
					holder.gv_pics = (GridView) convertView
							.findViewById(R.id.individual_wishwall_gv);
					holder.gridView_layout = convertView
							.findViewById(R.id.individual_wishwall_list_item_img);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners below are set on every bind because recycling changes which theme and
			// position a view shows.
			final Theme theme = mThemes.get(position);
			if (theme != null) {

				if (1 == viewType) {
					holder.tv_title.setText(theme.getCt_title());
				} else {

					holder.tv_praise.setText(" " + theme.getCt_praise_num()
							+ " ");
					holder.tv_reply
							.setText(" " + theme.getCt_reply_num() + " ");
					// A missing or empty alias shows the fixed placeholder text "昵称".
					if (theme.getMe().getMe_alias() == null
							|| "".equals(theme.getMe().getMe_alias())) {
						holder.tv_nicke_name.setText("昵称");
					} else {
						holder.tv_nicke_name.setText(theme.getMe()
								.getMe_alias());
					}
					holder.tv_publish_time.setText(theme.getCt_send_time());
					if (TextUtils.isEmpty(theme.getCt_abstract())) {
						holder.tv_content.setText("");
					} else {
						// The abstract is treated as HTML so its markup renders as styled text.
						holder.tv_content.setText(Html.fromHtml(theme.getCt_abstract()));
					}

					holder.tv_title.setText(theme.getCt_title());
					String img_uri = theme.getMe().getMe_thumb_avatar();
					if (theme.getPic() != null && !theme.getPic().isEmpty()) {
						holder.gv_pics.setSelector(new ColorDrawable(0));
						List<String> picPath = new ArrayList<String>();
						final ArrayList<String> picBigPath = new ArrayList<String>();
						int picSize = theme.getPic().size();
						int x = 0;
						for (; x < picSize; x++) {
							picPath.add(theme.getPic().get(x).getPic_thumb_path());
							picBigPath.add("http://" + mData.getData().getHost()+theme.getPic().get(x).getPic_path());
						}
						WishWallActivity.settingGridView(picSize, holder.gv_pics);
						System.out.println("position::" + position);
						ImageViewAdapter gvAdapter = new ImageViewAdapter(
								mContext, picPath, mData.getData().getHost());
						holder.gv_pics.setAdapter(gvAdapter);
						
						// Inside this listener, position is the tapped cell of the grid, so the
						// pager opens on that picture among all of this post's full-size URLs.
						holder.gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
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
						holder.gridView_layout.setVisibility(View.VISIBLE);
						
					} else {
						// Clearing the adapter keeps a recycled row from showing pictures of the
						// post it showed before.
						holder.gridView_layout.setVisibility(View.GONE);
						holder.gv_pics.setAdapter(null);
					}

					if (!TextUtils.isEmpty(img_uri)) {
						System.out.println("img+uri" + img_uri);
						ImageManagerUtils.imageLoader.displayImage(img_uri, holder.img_head,
								BitmapUtils.getDisplayImageOptions(R.drawable.ico_tiger));
					} else {
						// Cancelling the pending load keeps an avatar still loading for a previous
						// row from landing on this recycled view before the default image is set.
						ImageManagerUtils.imageLoader.cancelDisplayTask(holder.img_head);
						holder.img_head.setImageResource(R.drawable.ico_tiger);
					}

					holder.tv_reply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog's callback sends the comment with the post id as tid, the
							// author's id as byreid and this row's position, which onFinsh uses to
							// bump the reply count.
							inputReplyDialog = new InputReplyDialog(mContext,
									new RefreshDataCallBack() {

										@Override
										public void callBack(String content) {
											String tid = theme.getPk_ct();
											String byreid = theme.getPk_me();
											new WishWallAsyncTask(mContext,
													WishWallActivity.this,
													Operation.Comment, position)
													.execute(new BaseParam[] { ParamUtils
															.getWishWallParam(
																	tid,
																	"0",
																	token,
																	uid,
																	content,
																	byreid) });
										}
									});
							inputReplyDialog.show();
						}
					});
					holder.tv_praise.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String tid = theme.getPk_ct();
							// The row position travels with the task so a successful praise can
							// increment this row's count in onFinsh.
							new WishWallAsyncTask(mContext,
									WishWallActivity.this, Operation.praise, position)
									.execute(new BaseParam[] { ParamUtils.getWishWallPariseParam(
											uid, tid, token) });
						}
					});
				}
				// Both sticky and normal rows open the detail screen with the post id.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent1 = new Intent();
						intent1.setClass(mContext, WishWallDetailActivity.class);
						intent1.putExtra("tid", theme.getPk_ct());
						mContext.startActivity(intent1);
					}
				});
			}

			return convertView;
		}

	}

	/**
	 * Column layout by picture count: one picture uses a single column at wrap width; two or three
	 * use three columns at wrap width; four or more use three columns with 6-pixel spacing across
	 * the full width. The layout params are RelativeLayout ones, so the grid's parent must be a
	 * RelativeLayout.
	 */
	public static void settingGridView(int imageSize, GridView gridView) {
		if (imageSize == 1) {
			gridView.setNumColumns(1);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		} else if (imageSize == 2) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		} else if (imageSize == 3) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		} else if (imageSize >= 4) {
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		}

	}

	/**
	 * Lets InputReplyDialog hand the typed text back to the row that opened it.
	 */
	public interface RefreshDataCallBack {
		public void callBack(String content);

	}

	@Override
	public void onResume() {
		super.onResume();
		/** 友盟统计API */
		 MobclickAgent.onPageStart(this.getClass().getSimpleName());
		 MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 友盟统计API */
		 MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		 MobclickAgent.onPause(this);
	}
	
	/**
	 * Converts each theme into a cache row: the author object becomes a JSON string and the
	 * picture list a string from SPUtils. If that conversion throws IOException, the row is still
	 * inserted without pictures.
	 */
	private void saveDB(WishWallListResult result){
		List<Theme> themes = result.getData().getThemes();
		if (themes != null) {
			for(Theme theme : themes){
				WishWallBean bean = new WishWallBean();
				bean.setAttr(theme.getAttr());
				bean.setComm_id(theme.getComm_id());
				bean.setCt_abstract(theme.getCt_abstract());
				bean.setCt_praise_num(theme.getCt_praise_num());
				bean.setCt_reply_num(theme.getCt_reply_num());
				bean.setCt_send_time(theme.getCt_send_time());
				bean.setCt_title(theme.getCt_title());
				bean.setLabel(theme.getLabel());
				bean.setMe(JSON.toJSONString(theme.getMe()));
				try {
					bean.setPic(SPUtils.courseList2String(theme.getPic()));
				} catch (IOException e) {
					e.printStackTrace();
				}
				bean.setPk_ct(theme.getPk_ct());
				bean.setPk_me(theme.getPk_me());
				bean.setSort(theme.getSort());
				bean.setType(theme.getType());
				
				// Page-level values are copied onto every row so getWishWallListResult can rebuild
				// them from the first row alone.
				bean.setHost(result.getData().getHost());
				bean.setCurrentPage(result.getData().getCurrentPage());
				bean.setLastPage(result.getData().getLastPage());
				bean.setTotalCount(result.getData().getTotalCount());
				
				wishWallDBUtils.insertRecord(bean);
			}
			
		}
		
	}
	
	/**
	 * Inverse of saveDB for onCreate: page fields come from the first row and themes from all
	 * rows; an empty or null list yields Data with no themes set.
	 */
	private WishWallListResult getWishWallListResult(List<WishWallBean> beanList){
		WishWallListResult result = new WishWallListResult();
		Data data = new Data();
		if (beanList != null && !beanList.isEmpty()) {
			WishWallBean wishWallBean0 = beanList.get(0);
			data.setHost(wishWallBean0.getHost());
			data.setCurrentPage(wishWallBean0.getCurrentPage());
			data.setLastPage(wishWallBean0.getLastPage());
			data.setTotalCount(wishWallBean0.getTotalCount());
			
			
			List<Theme> themes = getThemeList(beanList);
			
			data.setThemes(themes);
			
		}
		result.setData(data);
		return result;
	}
	
	private List<Theme> getThemeList(List<WishWallBean> beanList){
		List<Theme> themes = new ArrayList<Theme>();
		for (WishWallBean wishWallBean : beanList) {
			Theme theme = new Theme();
			theme.setAttr(wishWallBean.getAttr());
			theme.setComm_id(wishWallBean.getComm_id());
			theme.setCt_abstract(wishWallBean.getCt_abstract());
			theme.setCt_praise_num(wishWallBean.getCt_praise_num());
			theme.setCt_reply_num(wishWallBean.getCt_reply_num());
			theme.setCt_send_time(wishWallBean.getCt_send_time());
			theme.setCt_title(wishWallBean.getCt_title());
			theme.setLabel(wishWallBean.getLabel());
			theme.setMe(JSON.parseObject(wishWallBean.getMe(), Me.class));
			List<Theme.Pic> pic = null;
			try {
				// Any failure decoding the stored pictures leaves pic null, which getView treats
				// as a post without pictures.
				pic = SPUtils.String2CourseList(wishWallBean.getPic());
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			theme.setPic(pic);
			
			
			theme.setPk_ct(wishWallBean.getPk_ct());
			theme.setPk_me(wishWallBean.getPk_me());
			theme.setSort(wishWallBean.getSort());
			theme.setType(wishWallBean.getType());
			
			themes.add(theme);
		}
		
		return themes;
	}
	
	/**
	 * Concatenates the pages in MapThemes insertion order into a new list; an empty map gives an
	 * empty list.
	 */
	private List<Theme> getThemes(){
		Collection<List<Theme>> values = MapThemes.values();
		List<Theme> list = new ArrayList<Theme>();
		for (List<Theme> value : values) {
			list.addAll(value);
		}
		return list;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only clears the spinner and sends no request.
		refreshView.setRefreshing(false);
	}
	
	
}
