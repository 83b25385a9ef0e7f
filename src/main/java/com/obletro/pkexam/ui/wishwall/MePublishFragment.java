/*
 * Shows the signed-in user's own wish-wall themes as a paged list that supports pull-to-refresh
 * and pull-up loading. Each load sends a WishWallList request for currentPage, and the shared
 * datas list is refilled or extended in onFinsh. The flag and currentPage fields are shared with
 * the error callbacks, so a failed or empty page rolls back the page step. The inner adapter draws
 * each theme with its picture grid. Taps on a row's reply or praise count send their own requests,
 * and those results go to a per-row ResultCallback that updates datas in place.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.bean.Theme;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.dto.result.WishWallListResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.Mode;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnLoadListener;
import com.whos.swiperefreshandload.view.SwipeRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MePublishFragment extends BaseFragment implements
		OnRefreshListener, OnLoadListener {
	/**
	 * Holds the themes the adapter reads through the outer field, so replacing the reference in
	 * onFinsh is seen by getCount and getView without rebuilding the adapter. It is null until the
	 * first non-empty result arrives.
	 */
	private List<Theme> datas;
	private String isLastPage;
	//服务器传过来最后一页判断（为0时可继续加载）
	private WishWallAllListAdapter adapter; //获取adapter封装
	private String token;
	/**
	 * The 1-based page number of the next or current request. onLoad raises it before fetching,
	 * and endFailedLoad lowers it again when that fetch fails or returns nothing.
	 */
	private int currentPage = 1; //设置当前页

	private ListView my_post_listview;
	/**
	 * The row index passed to setSelection after the list redraws, so the user stays near the rows
	 * they were viewing.
	 */
	private int currentItemPosition = 0;
	private boolean flag = true; //上拉加载的标记，true时可加载，加载中为false
	private SwipeRefreshLayout reply_post_container; //下拉上拉刷新控件
	/**
	 * Sent as the list-type argument of every WishWallList request from this fragment.
	 */
	private String type = "2"; // 列表类型
	/**
	 * Attaches an empty Bundle, so getArguments() returns a bundle rather than null.
	 */
	static MePublishFragment newInstance() {
		MePublishFragment newFragment = new MePublishFragment(); // 初始化fragment
		Bundle bundle = new Bundle(); // 参数包
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override //用来填充视图，返回一个View
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_post_fragment, container, false); // 创建fragment对应的模型布局
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read once, when the activity is created. An empty string is used when no token is
		// stored. The list requests and the reply dialog reuse this value, while a praise tap
		// reads the token again.
		token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		initView(); //控件相关初始化
		initData(); //数据相关初始化
	}

	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void initView() {
		
		// 下拉刷新自定义View初始化
		reply_post_container = (SwipeRefreshLayout) findViewById(R.id.reply_post_container);
		reply_post_container.setOnRefreshListener(this); // 下拉刷新
		reply_post_container.setOnLoadListener(this); // 上拉加载
		reply_post_container.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		reply_post_container.setMode(Mode.BOTH); // 可下拉刷新，可上拉加载
		reply_post_container.setLoadNoFull(true); // 内容不满时是否可上拉加载
		// 下拉刷新的ListView
		my_post_listview = (ListView) findViewById(R.id.my_post_listview);

	}

	protected void initData() {

		// Always requests the current value of currentPage, so callers set the page first. The
		// result arrives asynchronously in onFinsh, onError or onNetError on this fragment.
		new WishWallAsyncTask(MyApp.getInstance(), this,
				Operation.WishWallList).execute(ParamUtils.getWishWallList(
				currentPage + "", token, null, type)); //执行异步任务

	}

	@Override
	public void onLoad() { //上拉加载
		// Loading goes on only when no load is in flight and the last response said more pages
		// exist. Before the first response isLastPage is null, so this goes to the else branch.
		if (flag && "0".equals(isLastPage)) {
			// Example: with page 2 shown, the selection becomes 20 and page 3 is requested. With
			// ten rows per page, index 20 is the first row of the new page.
			currentItemPosition = currentPage * 10; //设置当前显示的是第几个item
			currentPage++;
			initData();
			// Cleared here and set back to true when the load ends; a failed or empty page also
			// steps currentPage back.
			flag = false;
		} else {
			// Shows a toast and stops both spinners at once, because no request will arrive to
			// stop them.
			ToastUtil.showMyToast("\u6ca1\u6709\u66f4\u591a\u4e86!", MyApp.getInstance());
			reply_post_container.setRefreshing(false);
			reply_post_container.setLoading(false);
		}
	}

	@Override
	public void onRefresh() { //下拉刷新
		ToastUtil.cancelMyToast();
		// The list is emptied and redrawn before the reload, so stale rows are not shown during
		// the request. Wherever datas is created in this class, the adapter already exists, so it
		// is non-null here.
		if (datas != null) { //清空旧数据
			datas.clear();
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		currentItemPosition = 0;
		flag = true;
		initData();
	}

	/**
	 * On success onFinsh sets flag back to true first, so this only acts after a pull-up load that
	 * failed or returned no themes. Example: page 3 comes back empty, so currentPage goes from 3
	 * to 2 and loading is re-enabled.
	 */
	private void endFailedLoad() {
		if (!flag) {
			flag = true;
			currentPage--;
		}
	}

	/**
	 * For each incoming theme, removes every existing row with the same pk_ct, walking backwards
	 * so removals do not skip indexes. The caller then appends the incoming page, so a theme that
	 * moved between pages appears once, in its new place.
	 */
	private void removeSameThemes(List<Theme> themes) {
		for (Theme theme : themes) {
			for (int i = datas.size() - 1; i >= 0; i--) {
				if (TextUtils.equals(datas.get(i).getPk_ct(), theme.getPk_ct())) {
					datas.remove(i);
				}
			}
		}
	}

	/**
	 * 根据image数量设置grid样式
	 * 
	 * @param imageSize
	 *            图片数量
	 * @param gridView
	 *            gridView
	 */
	public static void settingGridView(int imageSize, GridView gridView) {
		// One image gets a single column sized to its content. Two or three images get three
		// columns. Four or more get three columns with 6-pixel spacing, stretched to the parent's
		// width: for example, five images fill two rows. A count of zero or less leaves the grid
		// untouched.
		if (imageSize == 1) {

			gridView.setNumColumns(1); // 设置每行列数
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 动态改变GridView的布局参数
			gridView.setLayoutParams(params);

		} else if (imageSize == 2) {
			gridView.setNumColumns(3);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 动态改变GridView的布局参数
			gridView.setLayoutParams(params);

		} else if (imageSize == 3) {
			gridView.setNumColumns(3);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 动态改变GridView的布局参数
			gridView.setLayoutParams(params);

		} else if (imageSize >= 4) {
			gridView.setNumColumns(3); // 设置每行３列
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 动态改变GridView的布局参数
			gridView.setLayoutParams(params);
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case WishWallList:
			WishWallListResult result;
			// This flag is written for every list response, even a null or empty one.
			SPUtils.put(MyApp.getInstance(), "seeWishWall", true);
			result = (WishWallListResult) baseDTO;
			if (result != null) {
				if (result.getData() != null
						&& result.getData().getThemes() != null
						&& !result.getData().getThemes().isEmpty()) {
					isLastPage = result.getData().getLastPage();
					// The adapter is built once, from the first non-empty response. Its result
					// object supplies the picture host used later by every row.
					if (adapter == null) { 		//初始化adapter
						adapter = new WishWallAllListAdapter(getActivity(),
								datas, result);
					}
					// Page "1" replaces the whole list, as after a refresh. When no list exists
					// yet, the themes are copied into a new ArrayList. Otherwise datas takes the
					// result's own list.
					if ("1".equals(result.getData().getCurrentPage())) {
						if (datas == null) {
							datas = new ArrayList<Theme>();
							datas.addAll(result.getData().getThemes());
						} else {
							datas = result.getData().getThemes();
						}
					} else {
						if (datas == null) {
							datas = new ArrayList<Theme>();
						}
						// Later pages first remove themes that are already shown, then append the
						// page, so no duplicates appear.
						removeSameThemes(result.getData().getThemes());
						datas.addAll(result.getData().getThemes());

					}
					my_post_listview.setAdapter(adapter); // 设置adapter
					adapter.notifyDataSetChanged(); //刷新
					// Re-setting the adapter resets the scroll position, so the saved row is
					// selected again afterwards.
					my_post_listview.setSelection(currentItemPosition); // 设置显示当前item
					if (!flag) {
						flag = true;
					}
				} else {
					// No data at all, or an empty first page, shows the empty-list message. An
					// empty later page shows the no-more-data message instead.
					if (result.getData() == null
							|| "1".equals(result.getData().getCurrentPage())) {
						T.showShort(MyApp.getInstance(),
								R.string.loading_show_empty);
					} else {
						T.showShort(MyApp.getInstance(), R.string.no_more_data);
					}
				}
			}
			// Runs on every list response, including a null result, so a load that added nothing
			// steps currentPage back and re-enables onLoad.
			endFailedLoad();
			reply_post_container.setRefreshing(false);
			reply_post_container.setLoading(false);
			break;

		// A praise response sent to this fragment shows a message for two result codes, then
		// reloads the current page.
		case praise:
			WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
			if ("40301".equals(res.getMsg())) {
				T.showShort(MyApp.getInstance(), "\u60a8\u5df2\u7ecf\u70b9\u8d5e");
			} else if ("40302".equals(res.getMsg())) {
				T.showShort(MyApp.getInstance(), "\u8bf7\u5148\u767b\u5f55\u540e\u70b9\u8d5e");
			}
			initData();
			break;
		default:
			break;

		}
		// The base fragment handles the response after this class's own handling, for every
		// operation.
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {

		super.onError(baseDTO, operation);
		// Only a failed list request rolls back the page step. The spinners are stopped for any
		// operation.
		if (operation == Operation.WishWallList) {
			endFailedLoad();
		}
		reply_post_container.setRefreshing(false);
		reply_post_container.setLoading(false);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		//网络异常
		super.onNetError(baseDTO, operation);
		if (operation == Operation.WishWallList) {
			endFailedLoad();
		}
		reply_post_container.setRefreshing(false);
		reply_post_container.setLoading(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end events are paired in onResume and onPause for analytics.
		MobclickAgent.onPageStart(getClass().getSimpleName()); //友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * Draws the shared datas list, not the list passed to its constructor. The stored result is
	 * used only to read the image host for picture URLs.
	 */
	public class WishWallAllListAdapter extends BaseAdapter {

		private ArrayList<String> picBigPath;
		private WishWallListResult mData = null;
		private TextView tv_praise;
		private TextView tv_reply;
		private Context mContext;

		public WishWallAllListAdapter() {
		}

		public WishWallAllListAdapter(Context context, List<Theme> mDatas,
				WishWallListResult data) {
			super();
			this.mContext = context;
			this.mData = data;
		}

		/**
		 * Reads the outer datas list on every call, so it must not be null while this adapter is
		 * attached.
		 */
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
			// Recycled rows keep their child views. Every text, visibility and listener below is
			// set again on each bind, so nothing from the previous row leaks through.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.individual_wishwall_list_item, null);
			}
			// The click handler captures this bind's position and opens the detail screen for that
			// theme's pk_ct.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, WishWallDetailActivity.class);
					intent.putExtra("tid", datas.get(position).getPk_ct()); //跳转到详情界面，传入主题id
					mContext.startActivity(intent);

				}
			});
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.individual_wishwall_list_item_ttile); //标题
			TextView tv_nicke_name = (TextView) convertView
					.findViewById(R.id.individual_wishwall_cv_nike_name); //昵称
			TextView tv_publish_time = (TextView) convertView
					.findViewById(R.id.individual_wishwall_publish_time); //日期
			ImageView img_head = (CircleImageView) convertView
					.findViewById(R.id.individual_wishwall_cv_img); //头像
			tv_reply = (TextView) convertView
					.findViewById(R.id.individual_wishwall_tv_reply_number); //评论数
			tv_praise = (TextView) convertView
					.findViewById(R.id.individual_wishwall_tv_praise_number); //点赞数
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.individual_wishwall_list_item_content); //内容
			tv_praise.setText(" " + datas.get(position).getCt_praise_num() + " ");
			tv_reply.setText(" " + datas.get(position).getCt_reply_num() + " ");
			View gridView_layout = convertView
					.findViewById(R.id.individual_wishwall_list_item_img); // 设置gridview对应布局，
			GridView gv_pics = (GridView) convertView
					.findViewById(R.id.individual_wishwall_gv);//图片
			// An author alias that is null or empty falls back to a fixed placeholder string.
			if (datas.get(position).getMe().getMe_alias() != null
					&& !"".equals(datas.get(position).getMe().getMe_alias())) {
				tv_nicke_name.setText(datas.get(position).getMe().getMe_alias());
			} else {
				tv_nicke_name.setText("\u6635\u79f0");
			}
			tv_publish_time.setText(datas.get(position).getCt_send_time());
			if (TextUtils.isEmpty(datas.get(position).getCt_abstract())) {
				tv_content.setText("");
			} else {
				tv_content.setText(Html.fromHtml(datas.get(position).getCt_abstract()));// 按html解析内容
			}
			tv_title.setText(datas.get(position).getCt_title());
			String img_uri = datas.get(position).getMe().getMe_thumb_avatar(); // 头像地址
			// Rows without pictures hide the grid container and detach the grid adapter, so a
			// recycled row shows no old images.
			if (datas.get(position).getPic() == null
					|| datas.get(position).getPic().isEmpty()) {
				gridView_layout.setVisibility(View.GONE);
				gv_pics.setAdapter(null);
			} else {
				gv_pics.setSelector(new ColorDrawable(0)); // 透明的点击背景
				final List<String> picPath = new ArrayList<String>(); // 缩小图list
				picBigPath = new ArrayList<String>(); // 大图list
				int picSize = datas.get(position).getPic().size();
				for (int x = 0; x < picSize; x++) { // 填充缩小图和大图list
					picPath.add(datas.get(position).getPic().get(x)
							.getPic_thumb_path());
					picBigPath.add("http://" + mData.getData().getHost()
							+ datas.get(position).getPic().get(x).getPic_path());
				}
				settingGridView(picSize, gv_pics); // 设置gridview样式
				System.out.println("position::" + position);
				final ImageViewAdapter gvAdapter = new ImageViewAdapter(
						mContext, picPath, mData.getData().getHost()); // 注意这里传入主机
				gv_pics.setAdapter(gvAdapter); 
				gv_pics.setOnItemClickListener(new OnItemClickListener() {
					// The position parameter here is the tapped image's index in the grid and
					// hides the row position. The viewer opens at that image, with a URL list
					// built from the grid adapter's sourceList and the same host prefix.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						ArrayListPg alp = new ArrayListPg();
						alp.strs = new ArrayList<String>();
						for (int j = 0; j < gvAdapter.sourceList.size(); j++) {
							alp.strs.add("http://"
									+ mData.getData().getHost()
									+ gvAdapter.sourceList.get(j));
						}
						intent.putExtra("urls", alp);
						intent.putExtra("name", "\u5927\u56fe");
						intent.putExtra("position", position);
						intent.setClass(mContext, ImageViewPageShow.class);
						mContext.startActivity(intent);
					}
				});
				gridView_layout.setVisibility(View.VISIBLE);
			}
			// The avatar is loaded only when an address exists. A drawable resource is given as
			// the display option for the image loader.
			if (!TextUtils.isEmpty(img_uri)) {
				System.out.println("img+uri" + img_uri);
				ImageManagerUtils.imageLoader.displayImage(img_uri, img_head,
						BitmapUtils.getDisplayImageOptions(R.drawable.ico_tiger)); // 显示头像
			}

			tv_reply.setOnClickListener(new View.OnClickListener() { //评论

				@Override
				public void onClick(View v) {
					new InputReplyDialog(mContext,
							new WishWallActivity.RefreshDataCallBack() {

								@Override
								public void callBack(String content) {
									// After text is entered, a list request for the current page
									// is sent first. Its ResultCallback redraws the list and
									// scrolls to this row.
									new WishWallAsyncTask(MyApp.getInstance(),
											new ResultCallback(position),
											Operation.WishWallList)
											.execute(ParamUtils.getWishWallList(
													currentPage + "", token,
													null, type));
									String tid = datas.get(position).getPk_ct();
									String uid = (String) SPUtils.get(mContext,
											"UserId", "");
									String byreid = datas.get(position)
											.getPk_me();
									// The comment request sends the theme id, the stored user id,
									// the author's pk_me and the entered text. Its result raises
									// this row's reply count.
									new WishWallAsyncTask(mContext,
											new ResultCallback(position),
											Operation.Comment)
											.execute(ParamUtils
													.getWishWallParam(tid, "0",
															token, uid,
															content, byreid));

								}
							}).show();

				}
			});

			tv_praise.setOnClickListener(new View.OnClickListener() { //点赞

				@Override
				public void onClick(View v) {
					String tid = datas.get(position).getPk_ct();
					String uid = (String) SPUtils.get(mContext, "UserId", "");
					String token = (String) SPUtils
							.get(mContext, "Token", "");
					// Saves this row so the reload started by a praise result keeps the list at
					// the tapped row.
					currentItemPosition = position;
					new WishWallAsyncTask(mContext, new ResultCallback(
							position), Operation.praise)
							.execute(ParamUtils.getWishWallPariseParam(uid,
									tid, token));

				}
			});

			return convertView;
		}

		/**
		 * Handles the results of requests started from one row, keeping that row's index so its
		 * counters can be changed in datas directly.
		 */
		class ResultCallback implements AsyncTaskListener {

			private int position;

			public ResultCallback(int position) {
				this.position = position;
			}

			@Override
			public void onFinsh(BaseDTO baseDTO, Operation operation,
					Object[] obj) {
				switch (operation) {
				case WishWallList:
					WishWallListResult result = (WishWallListResult) baseDTO;
					// A response without data is ignored. Otherwise it only records the last-page
					// marker and redraws. It does not change datas.
					if (result.getData() == null) {
						break;
					}
					isLastPage = result.getData().getLastPage(); //记录是否最后一页
					// 初始化adapter
					if (datas == null || adapter == null) {
						datas = new ArrayList<Theme>();
						adapter = new WishWallAllListAdapter(mContext, datas, result); //直接传入result这个完整的对象
					}
					// The first branch runs only when datas or the adapter is missing, and then it
					// starts a new, empty list.
					adapter.notifyDataSetChanged(); //刷新
					my_post_listview.setSelection(position); //showitem
					break;

				case Comment: //评论
					if (baseDTO instanceof WishWallResult) {
						WishWallResult res = (WishWallResult) baseDTO;
						// Only a trimmed message of "2" updates the row, adding one to its reply count.
						if ("2".equals(res.getMsg().trim())) {
							datas.get(position

							).setCt_reply_num(
									datas.get(position)

									.getCt_reply_num() + 1
									);

							Toast.makeText(mContext, "\u8bc4\u8bba\u6210\u529f", Toast.LENGTH_SHORT)
									.show();
							adapter.notifyDataSetChanged();
						}
					}
					break;
				case praise:
					WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
					if ("40301".equals(res.getMsg())) {
						T.showShort(mContext, "\u60a8\u5df2\u7ecf\u70b9\u8d5e");
					} else if ("2".equals(res.getMsg())) {
						// A successful praise reloads the current page and also adds one to this
						// row's count at once, so the number changes before the reload returns.
						initData();
						datas.get(position).setCt_praise_num(
								datas.get(position).getCt_praise_num() + 1);
						T.showShort(mContext, "\u70b9\u8d5e\u6210\u529f");
					} else if ("40302".equals(res.getMsg())) {
						T.showShort(mContext, "\u8bf7\u5148\u767b\u5f55\u540e\u70b9\u8d5e");
					}
					break;

				default:
					break;
				}
				// The progress dialog is dismissed after every operation, whatever its result.
				dismissProgressDialog();

			}

			@Override
			public void onError(BaseDTO baseDTO, Operation operation) {

				switch (operation) {
				case Comment:
					Toast.makeText(mContext, "\u8bc4\u8bba\u5931\u8d25", Toast.LENGTH_SHORT)
							.show();
					break;
				// Codes "12013" and "12014" log the user out. Any other praise error shows a
				// message for two known message values.
				case praiseReply:
					if ("12013".equals(baseDTO.getResCode())
							|| "12014".equals(baseDTO.getResCode())) {
						PkExamTools.logout(mContext);
						ResultCode.getErrorMsg(baseDTO.getResCode());
					} else {
						WishWallPraiseResult praiseResult = (WishWallPraiseResult) baseDTO;
						if ("40301".equals(praiseResult.getMsg())) {
							T.showShort(mContext, "\u60a8\u5df2\u7ecf\u70b9\u8d5e");
						} else if ("40302".equals(praiseResult.getMsg())) {
							T.showShort(mContext, "\u8bf7\u5148\u767b\u5f55\u540e\u70b9\u8d5e");
						}
					}
					break;
				case praise:
					if ("12013".equals(baseDTO.getResCode())
							|| "12014".equals(baseDTO.getResCode())) {
						PkExamTools.logout(mContext);
						ResultCode.getErrorMsg(baseDTO.getResCode());
					} else {
						WishWallPraiseResult res = (WishWallPraiseResult) baseDTO;
						if ("40301".equals(res.getMsg())) {
							T.showShort(mContext, "\u60a8\u5df2\u7ecf\u70b9\u8d5e");
						} else if ("40302".equals(res.getMsg())) {
							T.showShort(mContext, "\u8bf7\u5148\u767b\u5f55\u540e\u70b9\u8d5e");
						}
					}
					break;
				default:
					break;
				}

				dismissProgressDialog();

			}

			@Override
			public void onNetError(BaseDTO baseDTO, Operation operation) {
				// A network failure shows one generic message, whatever the operation.
				T.showShort(mContext, R.string.net_error);
				dismissProgressDialog();
			}

		}

	}

}
