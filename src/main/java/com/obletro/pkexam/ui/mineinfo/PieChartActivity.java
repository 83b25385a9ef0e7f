/*
 * Shows another player's profile from an OpponentInfoResult passed in the intent: avatar, cover
 * image, stats with fallback text, a win/loss pie chart, practice rows and a school/class line.
 * onCreate reads that object, the uid and the saved token into fields before calling init(), so
 * every later handler works on that shared state. Message, add-friend, remove-friend and avatar
 * taps start other screens or a FriendAsyncTask. The task's result arrives in onFinsh, which sets
 * preference flags and, after a removal, flips the friend button back to "add".
 */
package com.obletro.pkexam.ui.mineinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.FriendAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.OpponentInfoResult;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.piechart.Entry;
import com.obletro.pkexam.piechart.PieChart;
import com.obletro.pkexam.piechart.PieData;
import com.obletro.pkexam.piechart.PieDataSet;
import com.obletro.pkexam.ui.friend.myfriend.ChatActivity;
import com.obletro.pkexam.ui.wishwall.ImageViewPageShow;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PieChartActivity extends BaseActivity {
	/**
	 * Same object as this activity; the avatar preview builds and starts its intent through it.
	 */
	private Context mContext = this;
	private ImageView ico_back;
	private PieChart mChart;
	private View user_background_layout;
	
	private ImageView opponent_avatar;
	private TextView opponent_nickname;
	private TextView opponent_gender;
	private TextView opponent_level;
	private TextView opponent_tidou;
	private TextView opponent_pk_num;
	private TextView opponent_winRate;
	private TextView opponent_winCount;
	private  TextView opponent_loseCount;
	
	private LinearLayout practice_trajectory_content_layout;
	private View practice_trajectory_title_layout;
	private View send_message_layout;
	private View add_friend_layout;
	/**
	 * Set once in onCreate from the "key_opponent_info" extra; deleteFriend success later changes
	 * its isFriend value in place.
	 */
	private OpponentInfoResult result_info;//对手信息
	
	/**
	 * Loaded from the "Token" preference with "" as default and sent with both friend requests.
	 */
	private String token;
	/**
	 * Opponent id taken from result_info; used as the chat target and in both friend request
	 * parameter sets.
	 */
	private String uid;
	private TextView school_class_tv;
	private TextView add_friend_tv;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piechart);
		// The extra is cast straight to OpponentInfoResult, and the next line reads its uid, so
		// callers must put this object in the intent under "key_opponent_info".
		result_info = (OpponentInfoResult) getIntent().getSerializableExtra("key_opponent_info");//对手资料
		uid=result_info.getUid();
		// Read here, before init(), so the dialogs' click handlers find the token already set.
		token=(String) SPUtils.get(MyApp.getInstance(),"Token", "");//获取本地保存的Token
		init();
	}
	
	@Override
	protected void initView() {
		ico_back = (ImageView) findViewById(R.id.ico_back);
		// Every clickable view uses this activity as its listener; onClick tells them apart by
		// view id.
		ico_back.setOnClickListener(this);
		
		opponent_avatar = (ImageView) findViewById(R.id.opponent_avatar);
		opponent_avatar.setOnClickListener(this);
		opponent_nickname = (TextView) findViewById(R.id.opponent_nickname);
		opponent_gender = (TextView) findViewById(R.id.opponent_gender);
		opponent_level = (TextView) findViewById(R.id.opponent_level);
		opponent_tidou = (TextView) findViewById(R.id.opponent_tidou);
		opponent_pk_num = (TextView) findViewById(R.id.opponent_pk_num);
		opponent_winRate  = (TextView) findViewById(R.id.opponent_winRate);
		opponent_winCount = (TextView) findViewById(R.id.opponent_winCount);
		opponent_loseCount = (TextView) findViewById(R.id.opponent_loseCount);
		school_class_tv = (TextView) findViewById(R.id.school_class_tv);
		add_friend_tv = (TextView) findViewById(R.id.add_friend_tv);
		mChart = (PieChart) findViewById(R.id.chart1);
		
		practice_trajectory_content_layout = (LinearLayout) findViewById(R.id.practice_trajectory_content_layout);
		practice_trajectory_title_layout = findViewById(R.id.practice_trajectory_title_layout);
		user_background_layout = findViewById(R.id.user_background_layout);
		send_message_layout = findViewById(R.id.send_message_layout);
		send_message_layout.setOnClickListener(this);
		add_friend_layout = findViewById(R.id.add_friend_layout);
		add_friend_layout.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		// All setters below dereference result_info, so the whole view fill is skipped when it is
		// null.
		if (result_info != null) {
			setOpponentAvatar();
			setOpponentNickname();
			setOpponentGender();
			setOpponentLevel();
			setOpponentTidou();
			setOpponentBackgroundCover();
			setPKData();
			setChart();
			setPracticeTrajectory();
			if (!StringUtils.isEmpty(result_info.getSchoolClass())) {
				school_class_tv.setVisibility(View.VISIBLE);
				school_class_tv.setText(result_info.getSchoolClass());
			} else {
				school_class_tv.setVisibility(View.GONE);
			}
			setAddFriendTextView();
		}
	}
	
	private void setAddFriendTextView() {
		Drawable left;//设置加好友按钮的左边图片
		// Only the exact string "1" counts as a friend; null or any other value shows the add
		// label and icon.
		if ("1".equals(result_info.getIsFriend())){
			add_friend_tv.setText(R.string.remove_friend);
			left = getResources().getDrawable(R.drawable.ico_remove_friend_selector);
		} else {
			add_friend_tv.setText(R.string.add_friend);
			left = getResources().getDrawable(R.drawable.ico_add_friend_selector);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has zero size.
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());//四个参数分别代表drawable左，上，右，下四个边的位置。
		add_friend_tv.setCompoundDrawables(left, null, null, null);//设置左边图片
	}

	private void setOpponentAvatar() {
		// An empty or null URL falls back to the bundled image directly; otherwise the same image
		// serves as the loader's placeholder through the display options.
		if (!TextUtils.isEmpty(result_info.getAvatar())) {
			ImageManagerUtils.imageLoader.displayImage(result_info.getAvatar(), opponent_avatar,BitmapUtils.getDisplayImageOptions(R.drawable.ico_car));
		} else {
			opponent_avatar.setImageResource(R.drawable.ico_car);
		}
	}
	
	private void setOpponentNickname() {
		if (TextUtils.isEmpty(result_info.getName())) {
			opponent_nickname.setText(R.string.nick_name);
		} else {
			opponent_nickname.setText(result_info.getName());
		}
	}

	private void setOpponentGender() {
		// A missing sex value is displayed as the male string resource.
		if (TextUtils.isEmpty(result_info.getSex())) {//如果性别信息为空,则赋值为男
			opponent_gender.setText(R.string.male);
		} else {
			opponent_gender.setText(result_info.getSex());
		}
	}

	private void setOpponentLevel() {
		if (TextUtils.isEmpty(result_info.getLevel())) {
			// Missing level shows "-", while missing tidou below shows "0".
			opponent_level.setText("-");
		} else {
			opponent_level.setText(result_info.getLevel());
		}
	}

	private void setOpponentTidou() {
		if (TextUtils.isEmpty(result_info.getTidou())) {
			opponent_tidou.setText("0");
		} else {
			opponent_tidou.setText(result_info.getTidou());
		}
	}
	@SuppressWarnings("deprecation")
	private void setOpponentBackgroundCover() {
		if (TextUtils.isEmpty(result_info.getCbgPath())) {
			user_background_layout.setBackgroundResource(R.drawable.bg_top);
		} else {
			// The layout's declared width and height are passed as the target size for decoding
			// the cover image.
			int width = user_background_layout.getLayoutParams().width;
			int height = user_background_layout.getLayoutParams().height;
			// loadImage runs in the background, so the background is set once the bitmap is ready.
			ImageManagerUtils.imageLoader.loadImage(result_info.getCbgPath(), new ImageSize(width,height), BitmapUtils.getDisplayImageOptions(R.drawable.bg_top), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					// Runs only on a successful load; the bitmap is wrapped and set as the layout
					// background.
					user_background_layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			});
		}
	}

	private void setPKData() {
		OpponentInfoResult.PkData pkData = result_info.getPkData();
		// With no PK data the four stat views keep whatever text the layout gives them.
		if (pkData != null) {
			if (TextUtils.isEmpty(pkData.getPkCount())) {
				opponent_pk_num.setText("0");
			} else {
				opponent_pk_num.setText(pkData.getPkCount());
			}
			
			if (TextUtils.isEmpty(pkData.getWinRate())) {
				// Win rate is shown as the raw string, with "0%" only when it is empty.
				opponent_winRate.setText("0%");
			} else {
				opponent_winRate.setText(pkData.getWinRate());
			}
			if (TextUtils.isEmpty(pkData.getWinCount())) {
				opponent_winCount.setText("0");
			} else {
				opponent_winCount.setText(pkData.getWinCount());
			}
			if(TextUtils.isEmpty(pkData.getLoseCount())) {
				opponent_loseCount.setText("0"); 
			} else {
				opponent_loseCount.setText(pkData.getLoseCount());}
		}
	}
	
	private void setPracticeTrajectory() {
		List<OpponentInfoResult.PracticeTrajectory> practiceList = result_info.getPracticeList();
		// A null or empty list hides the title row; otherwise one row is appended per record, in
		// list order.
		if (practiceList != null && !practiceList.isEmpty()) {
			for (int i = 0; i < practiceList.size(); i++) {
				OpponentInfoResult.PracticeTrajectory practiceTrajectory = practiceList.get(i);
				// Inflated without a parent, so the row's layout params are built by hand just
				// below.
				View childView = LayoutInflater.from(this).inflate(R.layout.practice_trajectory, null);
				TextView course_tv = (TextView) childView.findViewById(R.id.course_tv);
				course_tv.setText(practiceTrajectory.getPracticeName());
				TextView answer_right_num = (TextView) childView.findViewById(R.id.answer_right_num);
				answer_right_num.setText(practiceTrajectory.getCorrectCount());
				int height = DensityUtils.dp2px(this, 48);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				// setMargins takes pixels, so this 8 px top gap is not density scaled, unlike the
				// 48 dp height.
				params.setMargins(0, 8, 0, 0);
				childView.setLayoutParams(params);
				practice_trajectory_content_layout.addView(childView);
			}
		} else {
			practice_trajectory_title_layout.setVisibility(View.GONE);
		}
	}

	private void setChart() {
		mChart.setHoleColorTransparent(true);
		mChart.setValueTextColor(getResources().getColor(R.color.white));
		mChart.setValueTextSize(DensityUtils.sp2px(this,10));
		mChart.setHoleRadius(30f);
		mChart.setTransparentCircleRadius(0f);
		mChart.setDescription("");
		mChart.setDrawYValues(true);
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setRotationAngle(0);
		mChart.setDrawXValues(true);
		// disable rotation of the chart by touch
		mChart.setRotationEnabled(false);
		mChart.setUsePercentValues(true);
				
		// 50/50 is kept only when PK data is absent, giving two equal slices.
		float victory = 50f;
		float failure = 50f;
		if (result_info.getPkData() != null) {
			// 胜负场次为空时按0处理
			String winCount = result_info.getPkData().getWinCount();
			String loseCount = result_info.getPkData().getLoseCount();
			// Counts must be empty or numeric text: Float.parseFloat throws NumberFormatException
			// otherwise. For example, winCount "3" and loseCount "1" give victory 3f and failure
			// 1f, a 3 to 1 split.
			victory = TextUtils.isEmpty(winCount) ? 0f : Float.parseFloat(winCount);
			failure = TextUtils.isEmpty(loseCount) ? 0f : Float.parseFloat(loseCount);
		}
		
		// Count 2 gives one x label slot for each of the win (index 0) and loss (index 1) entries.
		setData(2, victory, failure);
		mChart.animateXY(1500, 1500);
		mChart.setDrawLegend(false);
	}

	private void setData(int count, float victory, float failure) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// Zero values add no entry, so no empty slice is drawn; e.g. 0 wins and 5 losses give only
		// Entry(5, 1), and 0 and 0 give an empty data set.
		if (victory != 0) {
			yVals1.add(new Entry(victory, 0));
		}
		if (failure != 0) {
			yVals1.add(new Entry(failure, 1)); 
		}
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Labels are blank strings, so slices carry no x text even though x values are drawn.
			xVals.add("");
		}

		PieDataSet set1 = new PieDataSet(yVals1, "");
		set1.setSliceSpace(0f);

		// 胜、负两种颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colors are listed win first, then loss, matching the x index of each entry.
		colors.add(getResources().getColor(R.color.pie_victory_green));
		colors.add(getResources().getColor(R.color.pie_failure_orange));
		set1.setColors(colors);

		PieData data = new PieData(xVals, set1);
		// Data is replaced, highlights cleared and the view invalidated in this order so the new
		// slices are redrawn without a stale selection.
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);

		mChart.invalidate();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_message_layout://给TA发消息
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("UserId", uid);
			startActivity(intent);
			break;
		case R.id.add_friend_layout://添加和对手好友
			// Same "1" test as setAddFriendTextView, so the dialog shown always matches the button
			// label.
			if ("1".equals(result_info.getIsFriend())) {
				showRemoveFriendDialog();
			} else {
				showAddFriendDialog();
			}
			break;
		case R.id.ico_back:
			finish();
			break;
		case R.id.opponent_avatar:
			//点击头像时预览大图
			Intent intent2 = new Intent();
			// The single avatar URL is wrapped in a one-item list inside ArrayListPg, passed as
			// "urls", with "大图" as the "name" extra.
			ArrayListPg alp = new ArrayListPg();
			ArrayList<String> picBigPath=new ArrayList<String>();
			picBigPath.add(result_info.getAvatar());
			alp.setStrs(picBigPath);
			intent2.putExtra("urls", alp);
			intent2.putExtra("name", "大图");
			intent2.setClass(mContext, ImageViewPageShow.class);
			mContext.startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	private void showRemoveFriendDialog() {
		// Confirmation only; the delete request starts on confirm, after the dialog is dismissed
		// and the progress dialog shown.
		final AlertButtonDialog dialog = new AlertButtonDialog(this, R.string.sure_remove_friend);
		dialog.show();
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				showProgressDialog();
				// The deleteFriend task gets its parameters from getWrongListParam with the uid
				// and token.
				new FriendAsyncTask(MyApp.getInstance(), PieChartActivity.this,Operation.deleteFriend).execute(ParamUtils.getWrongListParam(uid,token));//传用户id和token
			}
		});
	}
	
	private void showAddFriendDialog() {
		// The dialog is shown before findViewById so its edit field can be looked up and
		// configured below.
		final AlertButtonDialog dialog = new AlertButtonDialog(this, "", true);
		dialog.show();
		final EditText dialog_edit = (EditText) dialog.findViewById(R.id.dialog_edit);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				showProgressDialog();
				// The text is read at confirm time, so whatever is in the field then, possibly
				// empty, is sent as the request message.
				String content = dialog_edit.getEditableText().toString();
				new FriendAsyncTask(MyApp.getInstance(), PieChartActivity.this,Operation.addFriend).execute(ParamUtils.getAddFriendParam(uid,content,token));
			}
		});
		dialog_edit.setHint(R.string.say_who_are_you);
		// Set after show, together with the hint and multi-line mode, so the message field is 108
		// dp tall.
		dialog_edit.setHeight(DensityUtils.dp2px(this, 108));
		dialog_edit.setSingleLine(false);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case addFriend:
			// A sent request does not change isFriend, so the button keeps showing "add".
			T.showShort(MyApp.getInstance(), R.string.request_sent_success);
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_conversation", true);
			break;
		case deleteFriend:
			T.showShort(MyApp.getInstance(), R.string.remove_friend_success);
			// Removal sets a refresh flag for the friend list, then marks the opponent as not a
			// friend and redraws the button so the next tap offers adding.
			SPUtils.put(MyApp.getInstance(), "key_is_refresh_friend", true);
			result_info.setIsFriend("0");
			setAddFriendTextView();
			break;
		default:
			break;
		}
		// The base handler runs after the per-operation branch, whichever operation finished.
		super.onFinsh(baseDTO, operation, obj);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause both use the simple class name, so the pair
		// matches for each visit.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
