/*
 * Shows the community home screen: an advertisement banner above a list of boards. initData reads
 * the saved token, shows a progress dialog and starts two async requests, one for ads and one for
 * boards. Both results come back through onFinsh and are told apart by their Operation. A tap on
 * an ad reaches mHandler as an AD_ONCLICK message carrying the ad's index in data. A "new reply"
 * flag is saved through SPUtils so that onResume can restore the red point.
 */
package com.obletro.pkexam.ui.wishwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.SimpleBaseAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AdvertisementAsyncTask;
import com.obletro.pkexam.asynctask.WishWallAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.AdlistResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.BoardResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：社区首页
 */
public class WishWallBoardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Starts out sharing boardList with the activity; after a board response it gets the new list
	 * through refreshData.
	 */
	private BoardAdapter adapter;
	private ListView board_listview;
	private List<BoardResult.Board> boardList;
	private String token;
	private AdBannerView mAdBannerView;
	/**
	 * The most recent non-empty ad list, which mHandler indexes into when a banner item is tapped.
	 */
	private List<AdlistResult.Advertisement> data;
	/**
	 * Message code handed to the banner through setClickFlag; the handler acts on this code only
	 * and ignores every other what.
	 */
	private static final int AD_ONCLICK = 0x44;
	private ImageView right_red_point_image;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case AD_ONCLICK:
				// msg.obj is turned into text and parsed as an index into data, so an obj of 2
				// selects the third advertisement.
				AdlistResult.Advertisement advertisement = data.get(Integer.parseInt(msg.obj.toString()));
				// A target of "1" opens a post inside the app, passing ct_id as "tid". Any other
				// target, including null, opens target_url with ACTION_VIEW.
				if ("1".equals(advertisement.getTarget())) {
					Intent intent = new Intent(WishWallBoardActivity.this, WishWallDetailActivity.class);
					intent.putExtra("tid", advertisement.getCt_id());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(advertisement.getTarget_url());
					intent.setData(content_url);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wishwall_board);
		init();
	}

	/* (non-Javadoc)
	 * @see com.obletro.pkexam.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		initTitleBar();
		mAdBannerView = (AdBannerView) findViewById(R.id.page_banner_view);
		board_listview = (ListView) findViewById(R.id.board_listview);
		// The list is created empty here so the adapter has data before any request returns, and
		// so onFinsh has a list to clear.
		boardList = new ArrayList<BoardResult.Board>();
		adapter = new BoardAdapter(this, boardList);
		board_listview.setAdapter(adapter);
		board_listview.setOnItemClickListener(this);
		right_red_point_image = (ImageView) findViewById(R.id.right_red_point_image);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		View backBtn = findViewById(R.id.navigation_back_btn);
		backBtn.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.navigation_title_tv);
		titleView.setText(R.string.community);

		TextView mTopic = (TextView) findViewById(R.id.navigation_send_new_topic);
		mTopic.setText(R.string.my_post);
		mTopic.setVisibility(View.VISIBLE);
		mTopic.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see com.obletro.pkexam.base.BaseActivity#initData()
	 */
	@Override
	protected void initData() {
		// Defaults to an empty string when no token is saved; both requests below send this value.
		token = (String) SPUtils.get(this, "Token", "");
		showProgressDialog();
		// 获取广告
		getAdvertisement();
		// 获取版块列表
		getBoardList();
	}

	/**
	 * 获取广告
	 */
	private void getAdvertisement() {
		String mid = "5";
		new AdvertisementAsyncTask(this, this, Operation.adlist).execute(ParamUtils.getAdlistParam(mid, token));
	}

	/**
	 * 获取版块列表
	 */
	private void getBoardList() {
		new WishWallAsyncTask(this, this, Operation.community).execute(ParamUtils.getTokenParam(token));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the banner releases its resources when the screen goes
		// away.
		mAdBannerView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back_btn:
			finish();
			break;
		case R.id.navigation_send_new_topic: // 我的帖子
			Intent intent = new Intent(this, WishWallMyPostActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The base class also sees every click, after the local cases are handled.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against a position outside the current list.
		if (boardList != null && boardList.size() > position) {
			BoardResult.Board board = boardList.get(position);
			Intent intent = new Intent(this, WishWallActivity.class);
			// Because the Board is passed through this putExtra overload, it must be Serializable
			// or Parcelable.
			intent.putExtra("key_board", board);
			startActivity(intent);
		}
	}

	/* (non-Javadoc)
	 * @see com.obletro.pkexam.base.BaseActivity#onFinsh(com.obletro.pkexam.dto.result.BaseDTO, com.obletro.pkexam.dto.Operation, java.lang.Object[])
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] params) {
		switch (operation) {
		case community: // 版块列表
			BoardResult boardResult = (BoardResult) baseDTO;
			if (boardResult != null && boardResult.getData() != null) {
				// Replaces the field with the server's list. The adapter keeps showing the old
				// list until refreshData at the end of this case.
				boardList = boardResult.getData();
			} else {
				// When there is no result or no data, the current list is emptied so the screen
				// shows no boards.
				boardList.clear();
			}
			// Only "1" shows the red point. Any other value, or a null result, hides it. The
			// choice is saved so onResume shows the same state later.
			if (boardResult != null && "1".equals(boardResult.getIsNewReply())) {
				right_red_point_image.setVisibility(View.VISIBLE);
				SPUtils.put(MyApp.getInstance(), "key_is_new_reply", true);
			} else {
				right_red_point_image.setVisibility(View.GONE);
				SPUtils.put(MyApp.getInstance(), "key_is_new_reply", false);
			}
			adapter.refreshData(boardList);
			break;
		case adlist://广告列表
			AdlistResult adlistResult = (AdlistResult) baseDTO;
			// A null or empty ad list hides the banner and leaves data as it was.
			if (adlistResult == null || adlistResult.getData() == null || adlistResult.getData().isEmpty()) {
				mAdBannerView.setVisibility(View.GONE);
			} else {
				// data is set before init, so the handler's index lookup uses the same list the
				// banner displays.
				data = adlistResult.getData();
				mAdBannerView.setClickFlag(AD_ONCLICK);
				mAdBannerView.init(mHandler, data);
				mAdBannerView.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		// The base class handles the result after the local handling is done.
		super.onFinsh(baseDTO, operation, params);
	};

	/**
	 * 版块适配器
	 */
	private class BoardAdapter extends SimpleBaseAdapter<BoardResult.Board> {

		public BoardAdapter(Context context, List<BoardResult.Board> data) {
			super(context, data);
		}

		/* (non-Javadoc)
		 * @see com.obletro.pkexam.adapter.basic.SimpleBaseAdapter#getItemResource()
		 */
		@Override
		public int getItemResource() {
			return R.layout.board_item;
		}

		/* (non-Javadoc)
		 * @see com.obletro.pkexam.adapter.basic.SimpleBaseAdapter#getItemView(int, android.view.View, com.obletro.pkexam.adapter.basic.SimpleBaseAdapter.ViewHolder)
		 */
		@Override
		public View getItemView(int position, View convertView, ViewHolder holder) {
			ImageView board_image = (ImageView) holder.getView(R.id.board_image);
			TextView bload_title_tv = (TextView) holder.getView(R.id.bload_title_tv);
			TextView bload_descripe_tv = (TextView) holder.getView(R.id.bload_descripe_tv);
			TextView bload_post_num_tv = (TextView) holder.getView(R.id.bload_post_num_tv);
			// Item at this position from the list most recently given to the adapter.
			BoardResult.Board board = (BoardResult.Board) getItem(position);
			String logoAddr = board.getPic();
			// The image is loaded only when a picture address is present, with R.drawable.icon
			// passed in the display options.
			if (!TextUtils.isEmpty(logoAddr)) {
				ImageManagerUtils.imageLoader.displayImage(logoAddr, board_image, BitmapUtils.getDisplayImageOptions(R.drawable.icon));
			}
			bload_title_tv.setText(board.getName());
			bload_descripe_tv.setText(board.getDescription());
			bload_post_num_tv.setText(board.getNum());
			// Each row has a fixed height of 114 dp, converted to pixels for the current screen.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(MyApp.getInstance(), 114)));
			convertView.setBackgroundResource(R.drawable.wishwall_reply_item_selector);
			return convertView;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads back the flag written in onFinsh, so returning from another screen shows the red
		// point from the last board response.
		boolean isNewReply = (Boolean) SPUtils.get(MyApp.getInstance(), "key_is_new_reply", false);
		if (isNewReply) {
			right_red_point_image.setVisibility(View.VISIBLE);
		} else {
			right_red_point_image.setVisibility(View.GONE);
		}
		// Starts the page timing with MobclickAgent; onPause ends it under the same simple class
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
