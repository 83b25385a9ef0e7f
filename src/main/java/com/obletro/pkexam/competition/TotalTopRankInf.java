/*
 * Shows a scrollable ranking list fetched from the server, with a pinned bar for the current
 * user's own rank. Fetching is asynchronous: initData fires the rank request and onFinsh receives
 * the result, fills the shared rankDatas list behind the adapter, and sets myPosition and the
 * pinned bar through showMyRank. The scroll listener and the pinned-bar click both read
 * myPosition, so they only behave meaningfully after a rank response has arrived. Tapping a row
 * requests that player's details and opens a chart screen with them, while the share handlers
 * capture the screen and post it through the Umeng share service.
 */
package com.obletro.pkexam.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.TopRankAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.asynctask.CreditsAyncTask;
import com.obletro.pkexam.asynctask.server.ParamsTools;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.ShareDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.CreditResult;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.share.UmengShareSetting;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ScreenShortUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class TotalTopRankInf extends BaseActivity implements
		ShareDialog.ShareListener, AdapterView.OnItemClickListener {
	/**
	 * One share controller is shared by every share handler and by performShare; onCreate disables
	 * its toasts before any share can run.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private ListView activity_googlecards_listview = null;
	protected TextView tvTitle = null;
	private ImageView classtv;
	private ImageView btnBack = null;
	private Button navigation_back = null;
	private TopRankAdapter myAdapter = null;
	/**
	 * Backing list handed to the adapter once in initView; later updates must mutate this same
	 * instance and notify the adapter rather than replace it.
	 */
	private List<CreditResult.RankData> rankDatas = null;
	private ShareDialog shareDialog;
	private RelativeLayout my_top = null;
	private TextView my_rank = null;
	private CircleImageView my_head = null;
	private TextView my_win_count = null;
	private TextView my_tidou_count = null;
	protected boolean isNewYearRank;
	/**
	 * One-based rank of the current user, with -1 meaning no rank response has set it yet and 0
	 * meaning the server reports no ranking.
	 */
	private int myPosition = -1;
	protected ImageView rightImage;
	/**
	 * Kept from the last rank response so onItemClick can map a tapped row to a user id.
	 */
	private CreditResult result;
	private View mFooterView;
	protected View bg_layout;
	/**
	 * Sent as the last rank-request parameter; it is set to "0" in initView before initData uses
	 * it.
	 */
	protected String active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController.getConfig().closeToast();
		setContentView(R.layout.top_rank_new);
		init();

	}

	@Override
	protected void initView() {
		my_top = (RelativeLayout) findViewById(R.id.my_top);
		my_rank = (TextView) findViewById(R.id.my_rank);
		my_head = (CircleImageView) findViewById(R.id.my_head);
		my_win_count = (TextView) findViewById(R.id.my_win_count);
		my_tidou_count = (TextView) findViewById(R.id.my_tidou_count);
		navigation_back = (Button) findViewById(R.id.navigation_back);
		// 标题
		tvTitle = (TextView) findViewById(R.id.navigation_title_tv);
		classtv = (ImageView) findViewById(R.id.classtv);
		classtv.setVisibility(View.VISIBLE);
		classtv.setOnClickListener(this);

		btnBack = (ImageView) findViewById(R.id.navigation_back_btn);
		btnBack.setVisibility(View.GONE);
		bg_layout = findViewById(R.id.bg_layout);
		rightImage = (ImageView) findViewById(R.id.navigation_write_new_topic);
		navigation_back.setOnClickListener(this);

		my_top.setOnClickListener(this);

		navigation_back.setText("返回");
		navigation_back.setVisibility(View.VISIBLE);

		activity_googlecards_listview = (ListView) findViewById(R.id.activity_googlecards_listview);
		// The footer occupies one extra list position after the last rank row, which onItemClick's
		// size check excludes.
		mFooterView = LayoutInflater.from(TotalTopRankInf.this).inflate(R.layout.rank_bottom_empty_view, null);
		activity_googlecards_listview.addFooterView(mFooterView);
		rankDatas = new ArrayList<CreditResult.RankData>();
		isNewYearRank = false;
		myAdapter = new TopRankAdapter(TotalTopRankInf.this, rankDatas,
				isNewYearRank, false, TotalTopRankInf.this);

		activity_googlecards_listview.setAdapter(myAdapter);
		activity_googlecards_listview.setOnItemClickListener(this);
		activity_googlecards_listview
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					// hide the pinned "my rank" bar while the own row is on screen
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// List positions are zero-based while myPosition is a one-based rank,
						// hence the +1 on both bounds; e.g. rank 5 with rows 3 to 8 visible gives
						// 5 >= 4 and 5 <= 9, so the bar hides.
						if (myPosition != -1
								&& myPosition >= firstVisibleItem + 1
								&& myPosition <= view.getLastVisiblePosition() + 1) {
							my_top.setVisibility(View.GONE);
						} else {
							my_top.setVisibility(View.VISIBLE);
						}
					}
				});

		tvTitle.setText(R.string.rank);
		active="0";
		rightImage.setImageResource(R.drawable.ico_share_newyear);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setOnClickListener(this);
		bg_layout.setBackgroundResource(R.drawable.bg_sky1);

	}

	@Override
	protected void initData() {
		showProgressDialog();
		// The token defaults to an empty string when none is stored; the response arrives in
		// onFinsh under Operation.rank.
		new CreditsAyncTask(this, this, Operation.rank)
				.execute(ParamsTools.getRankParam(
						(String) SPUtils.get(TotalTopRankInf.this, "Token",
								""), "0",active));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object... params) {
		switch (operation) {
		case rank:
			result = (CreditResult) baseDTO;
			// A null or empty response leaves the previous rows and the pinned bar untouched
			// instead of clearing them.
			if (result != null && result.getRankData() != null
					&& result.getRankData().size() > 0) {
				rankDatas.clear();
				rankDatas.addAll(result.getRankData());
				myAdapter.notifyDataSetChanged();
				showMyRank(result);
			}
			break;
		case opponentInfo:
			OpponentInfoResult result_info = (OpponentInfoResult) baseDTO;
			// The result can be passed as an extra only because its type is Serializable or
			// Parcelable, which putExtra requires.
			Intent intent = new Intent(this, PieChartActivity.class);
			intent.putExtra("key_opponent_info", result_info);
			startActivity(intent);
			break;
		}

		// Runs after both cases, so the base class sees every response, including an empty rank
		// result.
		super.onFinsh(baseDTO, operation, params);
	}

	private void showMyRank(CreditResult result) {
		// An empty meRank leaves myPosition at its previous value; a non-numeric one makes
		// parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(result.getMeRank())) {
			myPosition = Integer.parseInt(result.getMeRank());

		}
		// Forced visible here even if the own row is on screen; the next onScroll call hides it
		// again when needed.
		my_top.setVisibility(View.VISIBLE);
		if (myPosition == 0) { // 暂无排名

			my_rank.setText(R.string.transitorily_no_ranking);
		} else {
			my_rank.setText(result.getMeRank());
		}
		my_win_count.setText(String.format(getString(R.string.win_count_my),
				result.getMeWin()));
		my_tidou_count.setText(String.format(getString(R.string.me_tidou_num),
				result.getMeTidou()));

		String headUrl = (String) SPUtils.get(MyApp.getInstance(), "UserHead",
				"");
		if (!TextUtils.isEmpty(headUrl)) {
			// The placeholder icon depends on StudyId: "2" picks the tiger icon, while any other
			// value, or the default "1" when none is stored, picks the standard one.
			int ico = R.drawable.ico_my;
			if ("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))) {
				ico = R.drawable.ico_tiger;
			}
			ImageManagerUtils.imageLoader.displayImage(headUrl, my_head,
					BitmapUtils.getDisplayImageOptions(ico));
		} else {
			// Without a stored head URL, the same StudyId rule sets the icon directly with no
			// image loading.
			if ("2".equals(SPUtils.get(MyApp.getInstance(), "StudyId", "1"))) {
				my_head.setImageResource(R.drawable.ico_tiger);
			} else {
				my_head.setImageResource(R.drawable.ico_my);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size check rejects the footer, whose position equals the row count; e.g. 100 rows
		// put the footer at 100, and 100 > 100 fails.
		if (result != null && result.getRankData() != null
				&& result.getRankData().size() > position) {
			String uid = result.getRankData().get(position).getUid();
			String token = (String) SPUtils.get(TotalTopRankInf.this, "Token",
					"");
			showProgressDialog();
			// The response comes back to onFinsh as Operation.opponentInfo, which opens
			// PieChartActivity.
			new ArenaAsyncTask(this, this, Operation.opponentInfo)
					.execute(ParamUtils.getWrongListParam(uid, token));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:// 返回
			finish();
			break;
		case R.id.navigation_write_new_topic:
			// A new dialog is built on every tap; its callbacks are the share methods below.
			shareDialog = new ShareDialog(TotalTopRankInf.this,
					TotalTopRankInf.this);
			shareDialog.show();
			break;
		case R.id.classtv:
			TotalTopRankInf.this.startActivity(new Intent(
					TotalTopRankInf.this, TopRankInf.class));
			break;
		case R.id.my_top:
			if (myPosition == 0) { // 暂无排名
				T.showShort(MyApp.getInstance(), R.string.transitorily_no_ranking);
			} else if (myPosition > 99) {// 掉出100名，努力重上榜单
				T.showShort(MyApp.getInstance(),
						R.string.fallen_off_effort_again);
			} else {
				// Converts the one-based rank to a zero-based list position; e.g. rank 7 selects
				// position 6.
				activity_googlecards_listview.setSelection(myPosition - 1);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the calls in onPause so the analytics service records how long this screen
		// was shown.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void weixinShareClick() {
		ToastUtil.cancelMyToast();
		// The five share handlers share this sequence and differ only in the platform passed to
		// performShare; the capture is written to a fixed file name, so each share overwrites the
		// last.
		Bitmap bitmap = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bitmap, "newyear.png");
		UmengShareSetting.getInstance(this)
				.initShareConfig(4, "")
				.setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN);
	}

	@Override
	public void weixinfriendShareClick() {
		ToastUtil.cancelMyToast();
		Bitmap bitmap = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bitmap, "newyear.png");
		UmengShareSetting.getInstance(this)
				.initShareConfig(4, "")
				.setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	@Override
	public void qqShareClick() {
		ToastUtil.cancelMyToast();
		Bitmap bitmap = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bitmap, "newyear.png");
		UmengShareSetting.getInstance(this)
				.initShareConfig(4, "")
				.setShareContent(mController);
		performShare(SHARE_MEDIA.QZONE);
	}

	@Override
	public void qqClinetClick() {
		ToastUtil.cancelMyToast();
		Bitmap bitmap = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bitmap, "newyear.png");
		UmengShareSetting.getInstance(this)
				.initShareConfig(4, "")
				.setShareContent(mController);
		performShare(SHARE_MEDIA.QQ);
	}

	@Override
	public void sinlangClick() {
		ToastUtil.cancelMyToast();
		Bitmap bitmap = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bitmap, "newyear.png");
		UmengShareSetting.getInstance(this)
				.initShareConfig(4, "")
				.setShareContent(mController);
		performShare(SHARE_MEDIA.SINA);
	}

	private void performShare(SHARE_MEDIA platform) {
		// Both listener callbacks are empty, so this screen takes no action when a share starts or
		// finishes, whatever its outcome.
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

}
