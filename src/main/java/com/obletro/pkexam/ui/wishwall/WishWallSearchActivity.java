/*
 * Searches wish-wall themes by a typed keyword and shows them in a paged list, where each row can
 * be praised, replied to, opened in detail or have its pictures viewed. A search runs through
 * WishWallAsyncTask with the activity as listener, and onFinsh either replaces the shared datas
 * list (page 1) or appends to it (later pages). The inner adapter reads that list directly.
 * Reaching the end of the list calls onLoadMore, which advances currentPage and uses flag to keep
 * a single page request in flight, and the failure handlers roll the page back. Row actions report
 * through ResultCallback, which patches that row's counts in datas and refreshes the adapter.
 */
package com.obletro.pkexam.ui.wishwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.Theme;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.dto.result.WishWallListResult;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.KeyBoardUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the pull view for load-more and refresh gestures, and also acts as click listener and
 * async result listener, being passed as both below.
 */
public class WishWallSearchActivity extends BaseActivity implements
		PullDownRefreshView.onLoadMoreListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 1-based number of the page most recently requested. The code assumes ten themes per page:
	 * onLoadMore and ResultCallback compute list indexes with 10.
	 */
	private int currentPage = 1;
	private ListView mListView;
	/**
	 * Read from preferences on each search and reused later by reply requests and by the reload
	 * after a comment.
	 */
	private String token;
	/**
	 * Created on the first non-empty search result and then kept, together with that first result,
	 * whose host name builds the picture URLs.
	 */
	private WishWallAllListAdapter adapter;
	private Context mContext = this;
	/**
	 * Last-page marker from the latest result. Only the string "0" lets onLoadMore fetch another
	 * page, and it stays null until a result sets it.
	 */
	private String isLastPage;
	/**
	 * List index that onFinsh scrolls to once a page arrives. For example, it is 10 after page 2
	 * is requested, so the first new row comes into view.
	 */
	private int currentItemPosition = 0;
	private boolean flag = true;
	private ImageView search_back, search_iv;
	/**
	 * Keyword of the latest request, read from the field each time, so a later page uses whatever
	 * text is typed at that moment.
	 */
	private String content;
	private EditText search_content_ed;
	private PullDownRefreshView refreshView;
	/**
	 * Themes shown by the adapter, which reads this field directly. A page-1 result replaces it
	 * and later pages append to it.
	 */
	private List<Theme> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishwall_search);

		init();

	}

	@Override
	protected void initData() {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initView() {
		search_back = (ImageView) findViewById(R.id.search_back);
		search_back.setOnClickListener(this);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		search_iv.setOnClickListener(this);
		search_content_ed = (EditText) findViewById(R.id.search_content_ed);
		refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
		mListView = (ListView) findViewById(R.id.individual_wishwall_list);
		refreshView.setOnLoadMoreListener(this);
		refreshView.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light,android.R.color.holo_red_light);
		refreshView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv:
			// 发送网络请求搜索
			currentPage = 1;
			searchWishwall();
			break;
		case R.id.search_back:
			// Hides the keyboard of the search field before the screen closes.
			KeyBoardUtils.closeKeybord(search_content_ed, mContext);
			finish();
			break;
		}
	}

	/**
	 * With an empty field it only shows a toast. Otherwise it requests currentPage, and the result
	 * comes back in onFinsh.
	 */
	private void searchWishwall() {
		content = search_content_ed.getEditableText().toString();
		if (StringUtils.isEmpty(content)) {
			T.showShort(mContext, R.string.content_notnull);
		} else {
			// 发送网络请求
			token = (String) SPUtils.get(this, "Token", "");
			showProgressDialog();
			new WishWallAsyncTask(this, this, Operation.searchTheme)
					.execute(ParamUtils.getWishWallSearchParam(
							currentPage + "", token, content));
		}
	}

	@Override
	public void onLoadMore() {
		// flag blocks a second page request while one is in flight. It becomes true again when a
		// non-empty page arrives in onFinsh or the page request fails.
		if (flag) {
			// Example: with page 1 loaded, currentItemPosition becomes 10 and page 2 is requested.
			if ("0".equals(isLastPage)) {
				currentItemPosition = currentPage * 10;
				currentPage += 1;
				searchWishwall();
				// searchWishwall has just re-read content. If it was empty, no request went out,
				// so the page number is put back and flag stays true.
				if (StringUtils.isEmpty(content)) {
					currentPage -= 1;
				} else {
					flag = false;
				}
			}
		}

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {

		// Shows the message for a repeated or not-logged-in praise, then runs the current search
		// again.
		case praise:
			WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;

			if ("40301".equals(res.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("40302".equals(res.getMsg())) {
				T.showShort(mContext, "请先登录后点赞");
			}
			searchWishwall();
			break;
		case searchTheme:
			WishWallListResult result = (WishWallListResult) baseDTO;
			if (result != null) {
				// An empty page is not applied: the list keeps its rows, and a toast only tells
				// whether the search found nothing or there was no further page.
				if (result.getData() != null	&& !result.getData().getThemes().isEmpty()) {
					isLastPage = result.getData().getLastPage();
					if (adapter == null) {
						adapter = new WishWallAllListAdapter(mContext, datas,
								result);
					}
					// 是否是刷新
					if ("1".equals(result.getData().getCurrentPage())) {
						if (datas == null) {
							datas = new ArrayList<Theme>();
							datas.addAll(result.getData().getThemes());
						} else {
							// Takes the result's own list, so later pages are appended into it.
							datas = result.getData().getThemes();
						}
					}// 是否在加载下一页
					else {
						if (datas == null) {
							datas = new ArrayList<Theme>();
						}
						datas.addAll(result.getData().getThemes());
					}
					// Setting the adapter on every result also covers the first one. The selection
					// then jumps to currentItemPosition.
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setSelection(currentItemPosition);
					// Releases the load-more lock set in onLoadMore.
					if (!flag) {
						flag = true;
					}
				}else {
					if (result.getData() != null) {
						if ("1".equals(result.getData().getCurrentPage())) {
							T.showShort(this, R.string.no_related_data);
						} else {
							T.showShort(this, R.string.no_more_data);
						}
					}
				}
			}
			break;
		}

		super.onFinsh(baseDTO, operation, obj);

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Both failure paths undo a pending load-more before the base class handles the error.
		restorePageAfterFailure(operation);
		super.onError(baseDTO, operation);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		restorePageAfterFailure(operation);
		super.onNetError(baseDTO, operation);
	}

	/**
	 * Only a failed load-more (flag false) rolls back. For example, if page 3 fails, currentPage
	 * returns to 2 and paging is allowed again. A failed first search leaves the page at 1.
	 */
	private void restorePageAfterFailure(Operation operation) {
		if (operation == Operation.searchTheme && !flag) {
			currentPage -= 1;
			flag = true;
		}
	}

	/**
	 * Sizes a row's picture grid by picture count. One picture uses one column, two or three use
	 * three columns, and four or more use three columns with 6-pixel spacing at full width. A
	 * count of zero or less leaves the grid as it was.
	 */
	public static void settingGridView(int imageSize, GridView gridView) {
		if (imageSize == 1) {
			gridView.setNumColumns(1);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize == 2) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize == 3) {
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize >= 4) {

			gridView.setNumColumns(3);
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Row adapter over the activity's datas field rather than a list of its own, so getCount needs
	 * datas to be set before the adapter is attached, which onFinsh does first.
	 */
	public class WishWallAllListAdapter extends BaseAdapter {
		/**
		 * Full-size picture URLs of the row most recently bound with pictures, rebuilt on each
		 * such bind.
		 */
		private ArrayList<String> picBigPath;

		public WishWallAllListAdapter() {
		}

		private Context mContext;
		private WishWallListResult mData = null;
		/**
		 * Point at the views of the row bound last. The listeners below are attached during that
		 * same bind.
		 */
		private TextView tv_praise;
		private TextView tv_reply;

		/**
		 * The list argument is not stored. Only the result is kept, for its host name.
		 */
		public WishWallAllListAdapter(Context context, List<Theme> data,
				WishWallListResult result) {
			mContext = context;
			mData = result;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every view and listener below is reset for the new position.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.individual_wishwall_list_item, null);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, WishWallDetailActivity.class);
					// Opens the detail screen with the theme key under "tid".
					intent.putExtra("tid", datas.get(position).getPk_ct());
					mContext.startActivity(intent);
				}
			});

			TextView tv_title = (TextView) convertView
					.findViewById(R.id.individual_wishwall_list_item_ttile);
			TextView tv_nicke_name = (TextView) convertView
					.findViewById(R.id.individual_wishwall_cv_nike_name);
			TextView tv_publish_time = (TextView) convertView
					.findViewById(R.id.individual_wishwall_publish_time);
			ImageView img_head = (CircleImageView) convertView
					.findViewById(R.id.individual_wishwall_cv_img);
			tv_reply = (TextView) convertView
					.findViewById(R.id.individual_wishwall_tv_reply_number);
			tv_praise = (TextView) convertView
					.findViewById(R.id.individual_wishwall_tv_praise_number);
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.individual_wishwall_list_item_content);

			tv_praise.setText(" "+datas.get(position).getCt_praise_num()+" ");
			tv_reply.setText(" "+datas.get(position).getCt_reply_num()+" ");

			final GridView gv_pics = (GridView) convertView
					.findViewById(R.id.individual_wishwall_gv);
			final View gridView_layout = convertView
					.findViewById(R.id.individual_wishwall_list_item_img);
			// 昵称
			if (datas.get(position).getMe().getMe_alias() == null || "".equals(datas.get(position).getMe().getMe_alias())) {
				tv_nicke_name.setText("昵称");
			} else {
				tv_nicke_name.setText(datas.get(position).getMe().getMe_alias());
			}
			// 时间
			tv_publish_time.setText(datas.get(position).getCt_send_time());

			// 主要內容
			if (TextUtils.isEmpty(datas.get(position).getCt_abstract())) {
				tv_content.setText("");
			} else {
				tv_content
						.setText(Html.fromHtml(datas.get(position)
								.getCt_abstract()));
			}
			// 标题主題
			tv_title.setText(datas.get(position).getCt_title());
			// 头像
			String img_uri = datas.get(position).getMe().getMe_thumb_avatar();

			// A row without pictures hides the grid and drops its adapter, so a recycled row shows
			// no earlier images.
			if (datas.get(position).getPic() == null || datas.get(position).getPic().isEmpty())
			{
				gridView_layout.setVisibility(View.GONE);
				gv_pics.setAdapter(null);
			} else {

				// A fully transparent selector hides the grid's pressed highlight.
				gv_pics.setSelector(new ColorDrawable(0));
				final List<String> picPath = new ArrayList<String>();
				picBigPath = new ArrayList<String>();
				int picSize = datas.get(position).getPic().size();
				for (int i = 0; i < picSize; i++) {
					picPath.add(datas.get(position).getPic().get(i)
							.getPic_thumb_path());
					picBigPath.add("http://" + mData.getData().getHost()
							+ datas.get(position).getPic().get(i).getPic_path());
				}
				settingGridView(picSize, gv_pics);
				System.out.println("position::" + position);
				final ImageViewAdapter gvAdapter = new ImageViewAdapter(mContext, picPath, mData
						.getData().getHost());
				gv_pics.setAdapter(gvAdapter);
				// The inner position parameter is the tapped picture, where the viewer opens. The
				// URL list is built from the grid adapter's source list with the same host prefix.
				gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						ArrayListPg alp = new ArrayListPg();
						alp.strs = new ArrayList<String>();
						for (int j = 0; j < gvAdapter.sourceList.size(); j++) {
							alp.strs.add("http://" + mData.getData().getHost()
									+ gvAdapter.sourceList.get(j));
						}
						intent.putExtra("urls", alp);
						intent.putExtra("name", "大图");
						intent.putExtra("position", position);
						intent.setClass(mContext,
								ImageViewPageShow.class);
						mContext.startActivity(intent);

					}
				});
				gridView_layout.setVisibility(View.VISIBLE);
			}

			// With no avatar URL, any pending load is cancelled so that a recycled row's earlier
			// request cannot replace the default image.
			if (!TextUtils.isEmpty(img_uri)) {
				System.out.println("img+uri" + img_uri);
				ImageManagerUtils.imageLoader.displayImage(img_uri, img_head,
						BitmapUtils
								.getDisplayImageOptions(R.drawable.ico_tiger));
			} else {
				ImageManagerUtils.imageLoader.cancelDisplayTask(img_head);
				img_head.setImageResource(R.drawable.ico_tiger);
			}
			tv_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputReplyDialog dialog = new InputReplyDialog(mContext,
							new WishWallActivity.RefreshDataCallBack() {
								// Here content is the typed reply, not the search keyword. The
								// reply goes to theme tid with the author's key as byreid and uses
								// the token from the last search.
								@Override
								public void callBack(String content) {
									String tid = datas.get(position).getPk_ct();
									String uid = (String) SPUtils.get(
											mContext, "UserId", "");
									String byreid = datas.get(position)
											.getPk_me();
									new WishWallAsyncTask(mContext,
											new ResultCallback(position),
											Operation.Comment)
											.execute(ParamUtils
													.getWishWallParam(tid, "0",
															token, uid,
															content, byreid));
								}
							});
					dialog.show();

				}
			});
			tv_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tid = datas.get(position).getPk_ct();
					String uid = (String) SPUtils.get(mContext, "UserId", "");
					String token = (String) SPUtils.get(mContext, "Token", "");
					// Recorded before the praise request is sent.
					currentItemPosition = position;
					new WishWallAsyncTask(mContext, new ResultCallback(
							position), Operation.praise).execute(ParamUtils
							.getWishWallPariseParam(uid, tid, token));

				}
			});

			return convertView;
		}

		/**
		 * Listener for one row's action. position is the row index in datas, from which the page
		 * (position / 10 + 1) and the index within that page (position % 10) are derived.
		 */
		class ResultCallback implements AsyncTaskListener {
			private int position;

			public ResultCallback(int position) {
				this.position = position;
			}

			@Override
			public void onError(BaseDTO baseDTO, Operation operation) {
				switch (operation) {
				// Codes 12013 and 12014 log the user out. Other praise failures show the
				// already-praised or please-log-in message.
				case praiseReply:
					if ("12013".equals(baseDTO.getResCode())
							|| "12014".equals(baseDTO.getResCode())) {
						PkExamTools.logout(mContext);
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
				case Comment:
					Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
					break;
				case praise:
					if ("12013".equals(baseDTO.getResCode())
							|| "12014".equals(baseDTO.getResCode())) {
						PkExamTools.logout(mContext);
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
				}
				// The progress dialog is dismissed after every error, including operations not
				// matched above.
				dismissProgressDialog();
			}

			@Override
			public void onNetError(BaseDTO baseDTO, Operation operation) {
				T.showShort(mContext, R.string.net_error);
				dismissProgressDialog();
			}

			@Override
			public void onFinsh(BaseDTO baseDTO, Operation operation,
					Object[] obj) {
				switch (operation) {

				case Comment:
					if (baseDTO instanceof WishWallResult) {
						// Message "2" is success. The row's page is then searched again through
						// this callback, so only this row's reply count is refreshed.
						if ("2".equals(((WishWallResult) baseDTO).getMsg()
								.trim())) {
							Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT)
									.show();
							// Example: after a comment on row 23, page 3 is fetched with the
							// current keyword.
							new WishWallAsyncTask(mContext, new ResultCallback(
									position), Operation.searchTheme)
									.execute(ParamUtils
											.getWishWallSearchParam(
													(position / 10 + 1) + "", token, content));
						}
					}

					break;
				case searchTheme:
					WishWallListResult result = (WishWallListResult) baseDTO;
					// A reloaded page without data changes nothing.
					if (result.getData() == null) {
						break;
					}
					// Only the last loaded page tells whether more pages follow.
					if (position / 10 + 1 == currentPage) {
						isLastPage = result.getData().getLastPage();
					}

					// Recreates the list and the adapter if either is missing.
					if (datas == null || adapter == null) {
						datas = new ArrayList<Theme>();

						adapter = new WishWallAllListAdapter(mContext, datas,
								result);
					}
					// Both branches copy the reply count from the row's slot in the reloaded page.
					// For example, row 23 takes index 3 of page 3.
					if (currentItemPosition == 0) {

						datas.get(position).setCt_reply_num(
								result.getData().getThemes().get(position % 10)
										.getCt_reply_num());
					} else {
						datas.get(position).setCt_reply_num(
								result.getData()
										.getThemes()
										.get(position % 10)
										.getCt_reply_num());
					}
					adapter.notifyDataSetChanged();
					// Keeps the commented row in view after the refresh.
					mListView.setSelection(position);
					break;
				case praise:
					WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
					if ("40301".equals(res.getMsg())) {
						T.showShort(WishWallAllListAdapter.this.mContext, "您已经点赞");
					} else if ("2".equals(res.getMsg())) {
						if (currentPage == 1) {
							searchWishwall();
						}
						datas.get(position)
								.setCt_praise_num(
										datas.get(position)
												.getCt_praise_num() + 1);
						adapter.notifyDataSetChanged();
						T.showShort(WishWallAllListAdapter.this.mContext,
								"点赞成功");
					} else if ("40302".equals(res.getMsg())) {
						T.showShort(WishWallAllListAdapter.this.mContext,
								"请先登录后点赞");
					}
					break;
				}
				dismissProgressDialog();

			}
		}


	}

	@Override
	public void onResume() {

		// Page tracking starts and ends under the class's simple name, so the onResume and onPause
		// reports match.
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the spinner and does not reload the search.
		refreshView.setRefreshing(false);
		
	}

}
