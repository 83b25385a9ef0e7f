/*
 * Backs a list of wish-wall posts: each row shows a post's title, author alias, send time, HTML
 * abstract, avatar and optional picture grid. Tapping a row opens the post detail, tapping a
 * picture opens a full-screen pager, and the reply and praise counters start WishWallAsyncTask
 * jobs with this adapter as their listener. onFinsh and onError read the server's message code
 * and, on success, ask the host through ChangeListViewItemCallBack to reload and to scroll back to
 * the row. mData supplies the image host for picture URLs, and tv_reply, tv_praise, picBigPath and
 * currentPosition are overwritten on every getView call, so they always describe the row bound
 * last.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.pkexam.R;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.bean.Theme;
import com.obletro.pkexam.dialog.InputReplyDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.WishWallListResult;
import com.obletro.pkexam.dto.result.WishWallPraiseResult;
import com.obletro.pkexam.dto.result.WishWallResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WishWallAllListAdapter extends BaseAdapter implements
		AsyncTaskListener {

	/**
	 * The adapter's own list: the constructor copies the caller's items into it, so later changes
	 * to the caller's list are not seen here.
	 */
	private List<Theme> datas;
	private Context mContext;
	/**
	 * Only read for getData().getHost(), which prefixes picture URLs; it must be non-null before
	 * any row with pictures is bound.
	 */
	private WishWallListResult mData = null;
	private ChangeListViewItemCallBack mCallback;
	private TextView tv_reply, tv_praise;
	private ArrayList<String> picBigPath;
	/**
	 * Index of the row most recently bound by getView, used by the praise result as a fallback
	 * when the task hands back no position.
	 */
	private int currentPosition;

	/**
	 * Implemented by the host screen, which owns the data source and the list view that this
	 * adapter cannot reload by itself.
	 */
	public static interface ChangeListViewItemCallBack {
		// 回复按钮回调
		public void reLoadDataCallback(int currentDataSize);// 重载数据，刷新界面，为了显示更新后留言条目

		// 点赞按钮回调
		public void pariseCallback();

		public void pariseCallback(String uid, String tid, String token);
		
		/**
		 * Receives the index of the row that was just commented on or praised.
		 */
		public void setCurrentPositionCallback(int currentPosition);

	}

	public WishWallAllListAdapter() {
		super();
	}

	public WishWallAllListAdapter(Context ctx, List<Theme> data,
			WishWallListResult response, ChangeListViewItemCallBack callback) {
		super();

		this.mContext = ctx;
		this.mData = response;
		this.mCallback = callback;
		// datas has no initializer, so this branch runs on every construction and each adapter
		// starts with a fresh list.
		if (datas == null) {
			datas = new ArrayList<Theme>();
		}
		this.datas.addAll(data);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are recycled, so every listener, text, grid and avatar below is set again on each
		// call, and none of them keep the previous item's data.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.individual_wishwall_list_item, null);
		}
		// The anonymous listeners capture the final position, so each one acts on the row it was
		// bound for even after other rows are drawn.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, WishWallDetailActivity.class);
				intent.putExtra("tid", datas.get(position).getPk_ct());
				mContext.startActivity(intent);
			}
		});

		// 获取组件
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
		// list点赞数量
		tv_praise.setText(" " + datas.get(position).getCt_praise_num() + " ");
		// list 回复数量
		tv_reply.setText(" " + datas.get(position).getCt_reply_num() + " ");
		GridView gv_pics = (GridView) convertView
				.findViewById(R.id.individual_wishwall_gv);

		// list nike_name
		tv_nicke_name.setText(datas.get(position).getMe().getMe_alias());

		// 发布时间
		tv_publish_time.setText(datas.get(position).getCt_send_time());
		// list 内容
		tv_content.setText(Html.fromHtml(datas.get(position).getCt_abstract()));

		// list 标题
		tv_title.setText(datas.get(position).getCt_title());
		// 头像地址
		String uri = datas.get(position).getMe().getMe_thumb_avatar();

		// 当前条目
		currentPosition = position;
		if (datas.get(position).getPic() != null) {

			gv_pics.setSelector(new ColorDrawable(0));
			List<String> picPath = new ArrayList<String>();
			picBigPath = new ArrayList<String>();
			// 当前条目自己的大图列表，避免点击时使用最后绘制条目的图片
			final ArrayList<String> itemPicBigPath = picBigPath;
			int picSize = datas.get(position).getPic().size();
			for (int x = 0; x < picSize; x++) {
				picPath.add(datas.get(position).getPic().get(x)
						.getPic_thumb_path());
				picBigPath.add("http://" + mData.getData().getHost()
						+ datas.get(position).getPic().get(x).getPic_path());
			}
			// Layout depends only on the picture count; see settingGridView.
			settingGridView(picSize, gv_pics);

			System.out.println("position::" + position);

			// 设置图片
			gv_pics.setAdapter(new ImageViewAdapter(mContext, picPath, mData
					.getData().getHost()));

			gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					ArrayListPg alp = new ArrayListPg();
					alp.setStrs(itemPicBigPath);
					intent.putExtra("urls", alp);
					intent.putExtra("name", "大图");
					// This position is the tapped cell inside the grid, shadowing the row
					// position, so the pager opens on that picture.
					intent.putExtra("position", position);
					intent.setClass(mContext, ImageViewPageShow.class);
					mContext.startActivity(intent);
				}
			});
			gv_pics.setVisibility(View.VISIBLE);
		} else {
			// Clearing the adapter stops a recycled grid from still showing the pictures of the
			// item it held before.
			gv_pics.setAdapter(null);
		}

		// 加载头像
		if (!TextUtils.isEmpty(uri)) {
			System.out.println("img+uri" + uri);
			ImageManagerUtils.imageLoader
					.displayImage(uri, img_head, BitmapUtils
							.getDisplayImageOptions(R.drawable.ico_tiger));
		} else {
			// Cancels any load still running for this recycled ImageView so a late image for an
			// earlier item cannot replace the placeholder.
			ImageManagerUtils.imageLoader.cancelDisplayTask(img_head);
			img_head.setImageResource(R.drawable.ico_tiger);
		}
		tv_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog calls back with the typed reply body; token and uid come from shared
				// preferences at that moment, not at bind time.
				new InputReplyDialog(mContext, new WishWallActivity.RefreshDataCallBack() {

					@Override
					public void callBack(String body) {
						// 1、获取token
						String token = (String) SPUtils.get(mContext, "Token",
								"");
						// 2、获取tid
						String tid = datas.get(position).getPk_ct();
						// 3、获取uid
						String uid = (String) SPUtils.get(mContext, "UserId",
								"");
						// 4、被回复者(刚开始的被回复人是这个愿望墙的发布者)
						String byreid = datas.get(position).getPk_me();
						// The row position is passed to the task, and onFinsh reads object[0] back
						// as that index.
						WishWallAsyncTask wishWallAsyncTask = new WishWallAsyncTask(
								mContext, WishWallAllListAdapter.this,
								Operation.Comment, position);
						wishWallAsyncTask.execute(ParamUtils.getWishWallParam(
								tid, "0", token, uid, body, byreid));
					}
				}).show();
			}
		});

		// 点赞按钮
		tv_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tid = datas.get(position).getPk_ct();
				String uid = (String) SPUtils.get(mContext, "UserId", "");
				String token = (String) SPUtils.get(mContext, "Token", "");
				// Praise needs no dialog and uses the same listener path as a comment,
				// distinguished by Operation.praise.
				new WishWallAsyncTask(mContext, WishWallAllListAdapter.this,
						Operation.praise, position).execute(ParamUtils
						.getWishWallPariseParam(uid, tid, token));
			}
		});
		return convertView;
	}

	/** 根据图片的数量调整GridView的列数和长度 */
	public static void settingGridView(int imageSize, GridView gridView) {
		// Counts of 1 to 3 give a single row; 2 pictures still use three columns, so they keep the
		// same cell width as 3. A count of 0 or less matches no branch and leaves the grid's
		// earlier settings in place.
		if (imageSize == 1) {
			gridView.setNumColumns(1);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize == 2) {
			// 单行显示两个
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize == 3) {
			// 单行显示三个
			gridView.setNumColumns(3);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize == 4) {
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);
			// 两行显示，单行显示两个
			gridView.setNumColumns(2);
			// The width of 240 is in pixels, because LayoutParams takes raw sizes; with spacing 6
			// it yields a 2 by 2 block.
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(240,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else if (imageSize > 4) {
			// Five or more pictures wrap into rows of three across the full parent width.
			gridView.setNumColumns(3);
			gridView.setVerticalSpacing(6);
			gridView.setHorizontalSpacing(6);
			gridView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}

	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation, Object object[]) {
		// Comment success is message "2" on a WishWallResult; any other message is ignored without
		// feedback.
		switch (operation) {
		case Comment:
			if (result instanceof WishWallResult) {
				WishWallResult response = (WishWallResult) result;
				if ("2".equals(response.getMsg().trim())) {

					// 如果object的长度大于0
					if (object != null && object.length > 0) {
						int position = (Integer) object[0];
						// The position is set before the reload request here, but after it in the
						// praise branch below.
						mCallback.setCurrentPositionCallback(position);
					}
					// 重新设置数据，为了更新数据
					mCallback.reLoadDataCallback(datas.size());
					Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case praise:
			// Praise codes: "40301" means already praised, "2" success, "40302" not logged in;
			// other codes show nothing.
			WishWallPraiseResult praineResult = (WishWallPraiseResult) result;
			// 判断点没点过赞
			if ("40301".equals(praineResult.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("2".equals(praineResult.getMsg())) {// 点赞成功
				// 重新设置数据，为了更新数据

				mCallback.reLoadDataCallback(datas.size());
				// 更新当前条目
				mCallback.setCurrentPositionCallback(object != null
						&& object.length > 0 ? (Integer) object[0]
						: currentPosition);
				T.showShort(mContext, "点赞成功");
			} else if ("40302".equals(praineResult.getMsg())) {
				T.showShort(mContext, "请先登录后点赞");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO result, Operation operation) {
		switch (operation) {
		case Comment:// 评论
			Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
			break;
		case praise:
			WishWallPraiseResult praiseBody = (WishWallPraiseResult) result;
			if ("40301".equals(praiseBody.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("40302".equals(praiseBody.getMsg())) {// 没有登录
				T.showShort(mContext, "请先登录后点赞");
			}
			break;
		// This adapter only starts Comment and praise tasks, so this branch handles a praiseReply
		// result from another task that uses this listener.
		case praiseReply:
			WishWallPraiseResult praiseResult = (WishWallPraiseResult) result;
			if ("40301".equals(praiseResult.getMsg())) {
				T.showShort(mContext, "您已经点赞");
			} else if ("40302".equals(praiseResult.getMsg())) {// 没有登录
				T.showShort(mContext, "请先登录后点赞");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Network errors get no handling here, so the user sees no message for them.
	 */
	@Override
	public void onNetError(BaseDTO result, Operation operation) {

	}

}
