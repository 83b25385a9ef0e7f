/*
 * Shows ranking lists for five periods (day, week, month, half year, year) in one activity, each
 * in its own fragment stacked in bg_layout and switched by hide/show from a radio group of tabs.
 * currentIndex is the shared state: showTopF sets it, and the title, the tab widths, the
 * rule-popup request and the past-champion link all read it (1 week, 2 month, 3 half year, 4 year,
 * 5 day). Protected hooks such as setPastChampion, setCurrentIndex and setBackgroudImage give the
 * defaults for the normal ranking, and isPastChampion must be set before the popup and fragments
 * are built. The rule popup requests its content through CreditsAyncTask and is filled in onFinsh,
 * where a tapped champion avatar starts an opponent-info request that opens PieChartActivity.
 * Share buttons save a screenshot and post through the Umeng social service.
 */
package com.obletro.pkexam.competition;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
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
import com.obletro.pkexam.dto.result.RankTopRuleResult;
import com.obletro.pkexam.share.UmengShareSetting;
import com.obletro.pkexam.ui.mineinfo.PieChartActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.ScreenShortUtils;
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

/**
 * Implements ShareListener, whose five callbacks are the share handlers at the end; the activity
 * itself is also passed as the click listener for the tabs' header buttons and the popup's views,
 * all routed through onClick.
 */
public class TopRankInf extends BaseActivity implements ShareDialog.ShareListener {

	protected TextView tvTitle = null;
	private TextView navigation_back = null;
	protected ImageView top_describe = null;
	protected ImageView top_share = null;
	private RadioGroup top_rank_rg = null;
	private RadioButton top_rank_day ;
	private RadioButton top_rank_week;
	private RadioButton top_rank_month ;
	private RadioButton top_rank_half_year;
	private RadioButton top_rank_year ;
	private FragmentManager mFm = null;
	private FragmentTransaction mFt ;
	private ArrayList<Fragment> fragmentsList ;
	private DayTopF dayTopF;
	private DayTopF weekTopF;
	private DayTopF monthTopF;
	private DayTopF halfYearTopF;
	private DayTopF yearTopF;
	protected int currentIndex;
	/**
	 * Umeng share controller for the "com.umeng.share" descriptor; its toast is switched off in
	 * onCreate and it posts every share in performShare.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private  PopupWindow pop=null;
	private ShareDialog shareDialog;
	private RelativeLayout top_title=null;
	protected View bg_layout;
	private ListView inf_rule_lv;
	private TextView inf_prize;
	private TextView inf_js;
	private TextView inf_title;
	/**
	 * When true, the popup is never built, the describe button is hidden and the title uses the
	 * champion template; set only through setPastChampion.
	 */
	protected boolean isPastChampion;
	protected boolean isNewYearRank;
	private View past_champion_layout;
	private View past_champion_line;
	private ImageView top_more;
	private CircleImageView top1;
	private CircleImageView top2;
	private CircleImageView top3;
	/**
	 * Avatar views in rank order, so entry i of the rule result's rank data goes to
	 * topList.get(i).
	 */
	private List<CircleImageView> topList;
	private ImageView top_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_rank);
		//设置关闭友盟分享的Toast提示
		mController.getConfig().closeToast();
		init();
	}
	@Override
	protected void initView() {
		// Must run first, because initPopupWindow and the five fragment factories below both read
		// isPastChampion.
		setPastChampion();
		initPopupWindow();	
		mFm = getSupportFragmentManager();
		top_rank_rg = (RadioGroup) findViewById(R.id.top_rank_rg);
		top_rank_day = (RadioButton) findViewById(R.id.top_rank_day);
		top_rank_week = (RadioButton) findViewById(R.id.top_rank_week);
		top_rank_month = (RadioButton) findViewById(R.id.top_rank_month);
		top_rank_half_year = (RadioButton) findViewById(R.id.top_rank_half_year);
		top_rank_year = (RadioButton) findViewById(R.id.top_rank_year);
		fragmentsList = new ArrayList<Fragment>();
		// Fragments restored by the FragmentManager after recreation are found by tag and reused,
		// so no second copy is stacked; otherwise fresh ones are created. findTopF casts whatever
		// it finds to DayTopF, so every fragment stored under these tags must be a DayTopF or a
		// subtype.
		dayTopF = findTopF(DAY_TOP_FRAGMENT_TAG) != null ? findTopF(DAY_TOP_FRAGMENT_TAG) : DayTopF.newInstance(isPastChampion);
		weekTopF = findTopF(WEEK_TOP_FRAGMENT_TAG) != null ? findTopF(WEEK_TOP_FRAGMENT_TAG) : WeekTopF.newWeekInstance(isPastChampion);
		monthTopF = findTopF(MONTH_TOP_FRAGMENT_TAG) != null ? findTopF(MONTH_TOP_FRAGMENT_TAG) : MonthTopF.newMonthInstance(isPastChampion);
		halfYearTopF = findTopF(HALF_YEAR_TOP_FRAGMENT_TAG) != null ? findTopF(HALF_YEAR_TOP_FRAGMENT_TAG) : HalfYearTopF.newHalfYearInstance(isPastChampion);
		yearTopF = findTopF(YEAR_TOP_FRAGMENT_TAG) != null ? findTopF(YEAR_TOP_FRAGMENT_TAG) : YearTopF.newYearInstance(isPastChampion);
		fragmentsList.add(dayTopF);
		fragmentsList.add(weekTopF);
		fragmentsList.add(monthTopF);
		fragmentsList.add(halfYearTopF);
		fragmentsList.add(yearTopF);
		top_rank_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup rg, int checkedId) {
				if(top_rank_week.getId()==checkedId){
					showTopF(1);
				} else if(top_rank_month.getId()==checkedId){
					showTopF(2);
				} else if(top_rank_half_year.getId()==checkedId){
					showTopF(3);
				} else if(top_rank_day.getId()==checkedId){
					showTopF(5);
				} else {
					showTopF(4);
				}
			}
		});
		navigation_back = (TextView) findViewById(R.id.top_rank_back);
		tvTitle = (TextView) findViewById(R.id.top_rank_title_tv);
		top_describe = (ImageView) findViewById(R.id.top_describe);
		// Past-champion screens have no rule popup, so the button that would open it is hidden.
		if(isPastChampion){
			top_describe.setVisibility(View.GONE);
		}
		top_share = (ImageView) findViewById(R.id.top_share);
		top_title = (RelativeLayout) findViewById(R.id.top_title);
		bg_layout = findViewById(R.id.bg_layout);
		setBackgroudImage();
		navigation_back.setOnClickListener(this);
		top_describe.setOnClickListener(this);
		top_share.setOnClickListener(this);
		navigation_back.setText("返回");
		navigation_back.setVisibility(View.VISIBLE);
		setIsNewYearRank();
		// weekTopF.isAdded stands for all five: on a fresh start none are added, after recreation
		// all were found by tag. Week is added last and not hidden, so it shows until showTopF
		// below hides everything but the current period.
		if (!weekTopF.isAdded()) {
		mFm.beginTransaction()
		.add(R.id.bg_layout, dayTopF, TopRankInf.DAY_TOP_FRAGMENT_TAG)
		.hide(dayTopF)
		.add(R.id.bg_layout, monthTopF, TopRankInf.MONTH_TOP_FRAGMENT_TAG)
		.hide(monthTopF)
		.add(R.id.bg_layout, halfYearTopF,TopRankInf.HALF_YEAR_TOP_FRAGMENT_TAG)
		.hide(halfYearTopF)
		.add(R.id.bg_layout, yearTopF,TopRankInf.YEAR_TOP_FRAGMENT_TAG)
		.hide(yearTopF)
		.add(R.id.bg_layout, weekTopF, TopRankInf.WEEK_TOP_FRAGMENT_TAG)
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commitAllowingStateLoss();
		}
		// Order matters: the index is set, then the tab is checked, which fires the listener and
		// so showTopF when the selection changes; the explicit showTopF covers the case where
		// check changes nothing.
		setCurrentIndex();
		setCheck();
		showTopF(currentIndex);
	}
	private void setCheck() {
		// Indices outside 1 to 5 check no tab.
		switch (currentIndex) {
		case 1:
			top_rank_rg.check(top_rank_week.getId());
			break;
		case 2:
			top_rank_rg.check(top_rank_month.getId());
			break;
		case 3:
			top_rank_rg.check(top_rank_half_year.getId());
			break;
		case 4:
			top_rank_rg.check(top_rank_year.getId());
			break;
		case 5:
			top_rank_rg.check(top_rank_day.getId());
			break;
		default:
			break;
		}
		
	}
	protected void setCurrentIndex() {
		// Default start period is the day list; subclasses override this hook to open on another
		// period.
		this.currentIndex = 5;
	}
	protected void setPastChampion() {
		this.isPastChampion = false;
	}
	/**
	 * 初始化pop
	 */
	protected void initPopupWindow() {
		// Nothing is built for past-champion screens, so pop, the inf_* views and topList stay
		// null there; showInfPopWindow and the rankTopRule branch of onFinsh need isPastChampion
		// to be false.
		if(!isPastChampion){
			View view = LayoutInflater.from(this).inflate(R.layout.inf_dialog_layout, null,true);
			// 300dp is converted to pixels for the width; the height wraps the content.
			pop=new PopupWindow(view,DensityUtils.dp2px(MyApp.getInstance(), 300.0f), LinearLayout.LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_up));
			// Focusable plus outside-touchable with a background drawable lets a tap outside the
			// popup dismiss it, besides the close button.
			pop.setFocusable(true);
			pop.setTouchable(true);
			pop.setOutsideTouchable(true);
			
			inf_title = (TextView) view.findViewById(R.id.inf_title);
			inf_rule_lv = (ListView) view.findViewById(R.id.inf_rule_lv);
			inf_prize = (TextView) view.findViewById(R.id.inf_prize);
			inf_js = (TextView) view.findViewById(R.id.inf_js);
			top1 = (CircleImageView) view.findViewById(R.id.top1);
			top2 = (CircleImageView) view.findViewById(R.id.top2);
			top3 = (CircleImageView) view.findViewById(R.id.top3);
			top_more = (ImageView) view.findViewById(R.id.top_more);
			top_more.setOnClickListener(this);
			top_close = (ImageView) view.findViewById(R.id.top_close);
			top_close.setOnClickListener(this);
			past_champion_layout = view.findViewById(R.id.past_champion_layout);
			past_champion_line = view.findViewById(R.id.past_champion_line);
			topList = new ArrayList<CircleImageView>();
			topList.add(top1);
			topList.add(top2);
			topList.add(top3);
		}
	}
	private static final String WEEK_TOP_FRAGMENT_TAG = "weekTopF";
	private static final String MONTH_TOP_FRAGMENT_TAG = "monthTopF";
	private static final String HALF_YEAR_TOP_FRAGMENT_TAG = "halfYearTopF";
	private static final String YEAR_TOP_FRAGMENT_TAG = "yearTopF";
	private static final String DAY_TOP_FRAGMENT_TAG = "dayTopF";
	private DayTopF findTopF(String tag) {
		// Returns null when no fragment carries the tag, which initView treats as "create a new
		// one".
		return (DayTopF) mFm.findFragmentByTag(tag);
	}
	// index: 1 周, 2 月, 3 半年, 4 年, 5 日
	public void showTopF(int index) {
		// Records the period, hides all five fragments and shows one in a single transaction, so
		// exactly one list is visible. An unknown index, like the else branch of the tab listener,
		// shows the year list.
		this.currentIndex = index;
		mFt = mFm.beginTransaction();
		mFt.hide(dayTopF);
		mFt.hide(weekTopF);
		mFt.hide(monthTopF);
		mFt.hide(halfYearTopF);
		mFt.hide(yearTopF);

		// Title and tab widths are updated while the transaction is still open; they change views
		// directly and do not wait for the commit.
		setTitleText(index);
		if( 1==index){
			mFt.show(weekTopF);
			// Only the fragment being shown is asked about its champion dialog.
			weekTopF.isShowChampionDialog();
		} else if(2 == index){
			mFt.show(monthTopF);
			monthTopF.isShowChampionDialog();
		} else if(3 == index){
			mFt.show(halfYearTopF);
			halfYearTopF.isShowChampionDialog();
		} else if(5 == index){
			mFt.show(dayTopF);
			dayTopF.isShowChampionDialog();
		} else{
			mFt.show(yearTopF);
			yearTopF.isShowChampionDialog();
		}
		setBottomSelectLayoutParam(index);
		mFt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		mFt.commitAllowingStateLoss();
	}
	private void setBottomSelectLayoutParam(int index) {
		// Every tab starts at weight 1 with no text and no padding; the switch raises only the
		// selected one. Example: index 2 gives month weight 3, the ring label and 5dp drawable
		// padding, while the other four stay unlabelled.
		float day_weight = 1.0f;
		float week_weight = 1.0f;
		float month_weight = 1.0f;
		float half_year_weight = 1.0f;
		float year_weight = 1.0f;
		String day_text = null;
		String week_text = null;
		String month_text = null;
		String half_year_text = null;
		String year_text = null;
		int day_padding = 0;
		int week_padding = 0;
		int month_padding = 0;
		int half_year_padding = 0;
		int year_padding = 0;
		switch (index) {
			case 1:
				week_weight = 3.0f;
				week_text = getString(R.string.ring);
				week_padding = DensityUtils.dp2px(this, 5.0f);
				break;
			case 2:
				month_weight = 3.0f;
				month_text = getString(R.string.ring);
				month_padding = DensityUtils.dp2px(this, 5.0f);
				break;
			case 3:
				half_year_weight = 3.0f;
				half_year_text = getString(R.string.ring);
				half_year_padding = DensityUtils.dp2px(this, 5.0f);
				break;
			case 4:
				year_weight = 3.0f;
				year_text = getString(R.string.ring);
				year_padding = DensityUtils.dp2px(this, 5.0f);
				break;
			case 5:
				day_weight = 3.0f;
				day_text = getString(R.string.ring);
				day_padding = DensityUtils.dp2px(this, 5.0f);
				break;
			default:
				break;
		}
		// Width 0 with a weight lets the LinearLayout split the row by weights: the selected tab
		// gets 3 of 7 parts, about 43 percent, and each other tab 1 of 7.
		top_rank_day.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, day_weight));
		top_rank_day.setText(day_text);
		top_rank_day.setCompoundDrawablePadding(day_padding);
		top_rank_week.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, week_weight));
		top_rank_week.setText(week_text);
		top_rank_week.setCompoundDrawablePadding(week_padding);
		top_rank_month.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, month_weight));
		top_rank_month.setText(month_text);
		top_rank_month.setCompoundDrawablePadding(month_padding);
		top_rank_half_year.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, half_year_weight));
		top_rank_half_year.setText(half_year_text);
		top_rank_half_year.setCompoundDrawablePadding(half_year_padding);
		top_rank_year.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, year_weight));
		top_rank_year.setText(year_text);
		top_rank_year.setCompoundDrawablePadding(year_padding);
		
	}
	protected void setIsNewYearRank() {
		this.isNewYearRank = false;
	}
	protected void setBackgroudImage() {
		bg_layout.setBackgroundResource(R.drawable.bg_sky1);
	}
	protected void setTitleText(int index) {
		// Same index scheme as showTopF; an index outside 1 to 5 leaves title_type null.
		String title_type = null;
		switch (index) {
			case 1:
				title_type = getString(R.string.week);
				break;
			case 2:
				title_type = getString(R.string.month);
				break;
			case 3:
				title_type = getString(R.string.half_year);
				break;
			case 4:
				title_type = getString(R.string.year);
				break;
			case 5:
				title_type = getString(R.string.day);
				break;
			default:
				break;
		}
		String title = null;
		// Picks the champion or ranking template, into which the period name is formatted.
		if (isPastChampion) {
			title = getString(R.string.type_champion);
		} else {
			title = getString(R.string.type_ranking);
		}
		tvTitle.setText(String.format(title, title_type));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top1:
			case R.id.top2:
			case R.id.top3:
				// The tag is the rank entry that onFinsh attached to the avatar when it filled the
				// popup.
				CreditResult.RankData rankData = (CreditResult.RankData) view.getTag();
				String uid = rankData.getUid();
				// Token from shared preferences, empty string when none is stored.
				String token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
				showProgressDialog();
				// The answer comes back to onFinsh as Operation.opponentInfo, which opens the
				// chart screen.
				new ArenaAsyncTask(MyApp.getInstance(), this, Operation.opponentInfo).execute(ParamUtils.getWrongListParam(uid, token));
				break;
			case R.id.top_more:
				Intent intent = new Intent(this,PastChampionTopRankInf.class);
				// Passes the current period so the champion screen can open on the same list.
				intent.putExtra("key_current_index", currentIndex);
				startActivity(intent);
				break;
			case R.id.top_close:
				pop.dismiss();
				break;
			case R.id.top_rank_back:
				finish();
				break;
			case R.id.top_describe:
				showInfPopWindow();
				break;
			case R.id.top_share:
				shareDialog = new ShareDialog(this,this);
				shareDialog.show();
				break;
			default:
				break;
		}
	}
	@Override
	public void showInfPopWindow() {
		// Sets the title and starts the rule request before showing; the popup appears at once
		// with its previous content until onFinsh fills in the answer.
		setDescribe();
		pop.update();
		// Anchored below the title bar and shifted 32dp to the right.
		pop.showAsDropDown(top_title,DensityUtils.dp2px(MyApp.getInstance(), 32.0f),0);
	}
	private void setDescribe() {
		String title = null;
		// Same index scheme as showTopF, but with literal period names; an unknown index leaves
		// title null.
		switch (currentIndex) {
			case 1:
				title = "周";
				break;
			case 2:
				title = "月";
				break;
			case 3:
				title = "半年";
				break;
			case 4:
				title = "年";
				break;
			case 5:
				title = "日";
				break;
			default:
				break;
		}
		inf_title.setText(String.format(getString(R.string.type_ring), title));
		// The period goes to the server as the string form of currentIndex, for example "3" for
		// half year.
		new CreditsAyncTask(MyApp.getInstance(), this, Operation.rankTopRule).execute(ParamsTools.getRankCateParam(
						(String) SPUtils.get(MyApp.getInstance(), "Token", ""),
						currentIndex + ""));
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
			case rankTopRule:
				Log.i("devlog", "rankTopRule");
				RankTopRuleResult result = (RankTopRuleResult) baseDTO;
				if (result != null) {
					if (result.getRuleContent() != null) {
						inf_prize.setText(result.getRuleContent().getPrize());
						inf_js.setText(result.getRuleContent().getCopyright());
						// Each rule string becomes one row in the competition_rule_item layout.
						inf_rule_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.competition_rule_item, result.getRuleContent().getRule()));
					}
					// All avatars are hidden first so champions from a previously viewed period
					// don't remain. With two entries, top3 stays hidden. topList has three views,
					// so entries past the third get no avatar.
					if (result.getRankData() != null && !result.getRankData().isEmpty()) {
						for (CircleImageView circleImageView : topList) {
							circleImageView.setVisibility(View.GONE);
						}
						for (int i = 0; i < result.getRankData().size() && i < topList.size(); i++) {
							CreditResult.RankData rankData = result.getRankData().get(i);
							CircleImageView circleImageView = topList.get(i);
							circleImageView.setVisibility(View.VISIBLE);
							ImageManagerUtils.imageLoader.displayImage(rankData.getAvatar(), circleImageView, BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_normal));
							circleImageView.setTag(rankData);
							circleImageView.setOnClickListener(this);
						}
						past_champion_layout.setVisibility(View.VISIBLE);
						past_champion_line.setVisibility(View.VISIBLE);
					} else {
						past_champion_layout.setVisibility(View.GONE);
						past_champion_line.setVisibility(View.GONE);
					}
				}
				break;
			case	opponentInfo:
				// Result of the avatar tap in onClick, handed to PieChartActivity as an extra.
				OpponentInfoResult result_info=(OpponentInfoResult) baseDTO;
				Intent intent=new Intent(this,PieChartActivity.class);
				intent.putExtra("key_opponent_info",result_info);
				startActivity(intent);
				break;
			default:
				break;
		}
		// The base handling runs after this screen's own handling for every operation, handled
		// here or not.
		super.onFinsh(baseDTO, operation, obj);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below so Umeng analytics can track the time this screen
		// is in front.
		MobclickAgent.onResume(this);	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}	
	@Override
	public void weixinShareClick() {
		ToastUtil.cancelMyToast();
		Bitmap bmp = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bmp, "topRankInf.png");
		// The same share configuration arguments are used by all five handlers.
		UmengShareSetting.getInstance(this).initShareConfig(4,"").setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN);
	}
	@Override
	public void weixinfriendShareClick() {
		ToastUtil.cancelMyToast();
		Bitmap bmp = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bmp, "topRankInf.png");
		UmengShareSetting.getInstance(this).initShareConfig(4,"").setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	@Override
	public void qqShareClick() {
		ToastUtil.cancelMyToast();
		Bitmap bmp = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bmp, "topRankInf.png");
		UmengShareSetting.getInstance(this).initShareConfig(4,"").setShareContent(mController);
		// qqShareClick posts to QZONE, while qqClinetClick below posts to QQ.
		performShare(SHARE_MEDIA.QZONE);
	}
	@Override
	public void qqClinetClick() {
		ToastUtil.cancelMyToast();
		Bitmap bmp = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bmp, "topRankInf.png");
		UmengShareSetting.getInstance(this).initShareConfig(4,"").setShareContent(mController);
		performShare(SHARE_MEDIA.QQ);
	}
	@Override
	public void sinlangClick() {
		ToastUtil.cancelMyToast();
		Bitmap bmp = ScreenShortUtils.takeScreenShot(this);
		BitmapUtils.savePic(bmp, "topRankInf.png");
		UmengShareSetting.getInstance(this).initShareConfig(4,"").setShareContent(mController);
		performShare(SHARE_MEDIA.SINA);
	}
	
	private void performShare(SHARE_MEDIA platform) {
		// The listener's callbacks are empty, so this screen shows no share result; with the
		// controller's toast closed in onCreate, any feedback comes from the Umeng SDK itself.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});
	}
}
