/*
 * Shows a set of questions, read from the launching intent as a PracticeExamResult, in a ViewPager
 * with one QuestionFragment per question. The intent's operation code decides which title-bar
 * controls appear and whether the run is a timed practice. In practice mode a SheetFragment is
 * appended as the last page, and the shared timer posts elapsed seconds to timeHandler, which
 * updates the clock and the value returned by getTime. Delete and collect actions start async
 * tasks whose results arrive in onFinsh, which then removes the current page. An incoming call
 * while practising pauses the timer.
 */
package com.obletro.pkexam.practice;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.viewpager.MainPagerAdapter;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.CollectionAsyncTask;
import com.obletro.pkexam.asynctask.WrongAnswerAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.ErrorCorrectionDialog;
import com.obletro.pkexam.dialog.MultiAlertDialog;
import com.obletro.pkexam.dialog.SetDialog;
import com.obletro.pkexam.dialog.ShareDialog;
import com.obletro.pkexam.dialog.SheetDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.share.UmengShareSetting;
import com.obletro.pkexam.time.PkExamTimer;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.FixedSpeedScroller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题类型的页面 包括: 练习 ,章节联系,题库联系 :10 是练习 错题 收藏
 */
public class QuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, ShareDialog.ShareListener {

	/**
	 * Each of these gets a click listener in initView, with this activity as the listener.
	 */
	private ImageView ico_back, set_imageview, sheet_dialog_imageview, delete_imageview, collect_imageview;
	
	private ViewPager viewpager;

	private TextView time_tv, sheet_tv, favorite_tv, sheet_title_tv;

	/**
	 * Index of the last question page shown. The back key in practice mode returns here from the
	 * answer sheet, because scrollToSheet does not update it.
	 */
	private int selectId;

	private MainPagerAdapter pagerAdapter;

	private List<Question> questionList;

	private ArrayList<Fragment> fragmentList;

	private SetDialog setDialog;

	private SheetDialog sheetDialog;

	/**
	 * Formatted elapsed practice time, updated by timeHandler. It starts as the zero-second text
	 * so getTime has a value before the first tick.
	 */
	private String time = TimeUtils.formatSecond(0);

	/**
	 * 页面类型 10 是练习 ，20 是错题章节联系,题库联系，题库解析 和错题相同 30 是收藏，
	 */
	private int operations; 

	/**
	 * typeId is sent as the r_id parameter of the delete and collection requests. The two names
	 * are passed on to each fragment and to the error-correction dialog.
	 */
	private String typeId, typeName, largeTypeName;

	/**
	 * When true, favorite_tv becomes a share button and set_imageview stays hidden.
	 */
	private boolean is_homework_practice;

	private String homeId;

	private View top_title_layout;

	/**
	 * Page index last reported by onPageSelected. It stays 0 until the user first changes page.
	 */
	private int viewId;

	/**
	 * timer must be assigned before the data setup runs, because initData calls timer.setHandler
	 * in practice mode. Swipe-back is turned off so that horizontal swipes go to the ViewPager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		mController.getConfig().closeToast();
		timer = PkExamTimer.getInstance();
		init();
		mSwipeBackLayout.setEnableGesture(false);
		// 获取系统管理类
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// 监听电话的状态
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onBackPressed() {
		// In practice mode the last page is the answer sheet. For example, with 10 questions
		// fragmentList has 11 entries and the sheet is index 10, so pressing back there jumps to
		// question selectId instead of asking to give up.
		if (Constant.PRACTICE_OPERATION == operations) {
			// 判断是否在交卷页面。就是最后一个页面 如果在最后一个页面则不需要在提示
			if (fragmentList != null && viewId == fragmentList.size() - 1) {
				viewpager.setCurrentItem(selectId);
			} else {
                AlertButtonDialog dialog = new AlertButtonDialog(this, R.string.give_up_answer, R.string.exit_alert_practice);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
                        dialog.dismiss();
						finish();
					}
				});
				dialog.show(R.layout.alertdialogview);
			}

		} else {
			finish();
		}
	}

	// 来电时暂停计时
	PhoneStateListener listener = new PhoneStateListener() {
		/*
		 * 只要拨打电话, 响铃, 挂机状态发生变化就会调用这个方法
		 * 
		 * state:电话当前状态 incomingNumber: 来电号码
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Only the ringing state is handled. Off-hook and idle changes leave the timer as it
			// is, and it resumes only through the pause dialog's continue button.
			switch (state) {
			// 响铃
			case TelephonyManager.CALL_STATE_RINGING:
				if (operations == Constant.PRACTICE_OPERATION) {
					System.out.println("响铃");
					pauseTiming();
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.share_tv:
			setDialog.dismiss();
			shareDialog = new ShareDialog(this, this);
			shareDialog.show();
			break;
		// 返回
		case R.id.ico_back:
			onBackPressed();
			break;
		case R.id.set_imageview:
			showSetDialog();
			break;
		case R.id.sheet_tv:
			showSheetDialog();
			break;
		case R.id.time_tv:
			pauseTiming();
			break;
		case R.id.favorite_tv:
			// The same button shares in homework practice and adds a collection otherwise,
			// matching the icon chosen by setFavoriteTv.
			if (is_homework_practice) {
				shareDialog = new ShareDialog(this, this);
				shareDialog.show();
			} else {
				addCollection();
			}
			break;
		// 显示答题卡
		case R.id.sheet_dialog_imageview:
			showSheetDialog();
			break;
		// 删除错题或者取消收藏
		case R.id.delete_imageview:
			// In collection mode the delete icon removes the collection entry. In every other mode
			// it deletes the wrong-answer record.
			if (Constant.COLLECT_OPERATION == operations) {
				cancelCollection();
			} else {
				deleteWrongQuestion();
			}
			break;
		// 收藏
		case R.id.collect_imageview:
			addCollection();
			break;
		case R.id.error_correction_tv:
			setDialog.dismiss();
			// getCurrentQuestion requires a question page, not the answer sheet, to be showing.
			new ErrorCorrectionDialog(this, getCurrentQuestion(), largeTypeName, typeName).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除错题
	 * 
	 * @Title: deleteWrongQuestion
	 */
	private void deleteWrongQuestion() {
		// User id and token come from preferences and default to an empty string. The result is
		// handled by the deleteWrongQuestion case in onFinsh.
		showProgressDialog();
		Question currentQuestion = getCurrentQuestion();
		String u_id = (String) SPUtils.get(QuestionActivity.this, "UserId", "");
		String q_id = currentQuestion.getId();
		String r_id = typeId;
		String token = (String) SPUtils.get(QuestionActivity.this, "Token", "");
		new WrongAnswerAsyncTask(QuestionActivity.this, this, Operation.deleteWrongQuestion).execute(ParamUtils
				.getDeleteWrongQuestionParam(u_id, q_id, r_id, token));

	}

	private void pauseTiming() {
		// timer is null after onDestroy, so a late call from the phone listener does nothing.
		if (timer != null) {
			timer.setPause(true);
			// The count comes back as a numeric string. With 20 questions and "7", the text is
			// formatted with 20 and 13 (20 minus 7).
			String answerNum = PkExamTools.getQuestionCount(questionList);
			String pauseContent = String.format(getString(R.string.alert_pause_content), questionList.size(),
					questionList.size() - Integer.parseInt(answerNum));
            final AlertButtonDialog dialog = new AlertButtonDialog(QuestionActivity.this, getString(R.string.have_a_rest), pauseContent, true);
			dialog.setEnterString(getString(R.string.continue_answer));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
                    dialog.dismiss();
					timer.setPause(false);
				}
			});
			// Cancelling does nothing here, so the timer is not resumed by this button.
			dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				@Override
				public void onClick() {
				}
			});
			dialog.show(R.layout.alertdialogview);
		}

	}

	/**
	 * The dialog is re-created on each click and anchored top-right. Its y offset equals the title
	 * bar's height so it opens just below the bar.
	 */
	private void showSetDialog() {
		setDialog = new SetDialog(this, this);
		setDialog.show();
		Window dialogWindow = setDialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);// 右上角显示
		int toolsBarHeight = top_title_layout.getHeight();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.y = toolsBarHeight;// 设置Y轴偏移量
		dialogWindow.setAttributes(lp);
		setDialog.setCanceledOnTouchOutside(true);
	}

	private void showSheetDialog() {
		// The dialog gets this activity as its item-click listener, so choosing an entry goes to
		// onItemClick. It spans the full width, directly under the title bar.
		sheetDialog = new SheetDialog(this, questionList, this);
		sheetDialog.show();
		Window dialogWindow = sheetDialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);// 设置显示位置
		int toolsBarHeight = top_title_layout.getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.y = toolsBarHeight;// 设置Y轴偏移量
		lp.x = 0;// 设置X轴偏移量
		dialogWindow.setAttributes(lp);
		sheetDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		ico_back = (ImageView) findViewById(R.id.ico_back);
		ico_back.setOnClickListener(this);

		set_imageview = (ImageView) findViewById(R.id.set_imageview);
		set_imageview.setOnClickListener(this);

		sheet_tv = (TextView) findViewById(R.id.sheet_tv);
		sheet_tv.setOnClickListener(this);

		time_tv = (TextView) findViewById(R.id.time_tv);
		time_tv.setText(TimeUtils.formatSecond(0));
		time_tv.setOnClickListener(this);

		favorite_tv = (TextView) findViewById(R.id.favorite_tv);
		favorite_tv.setOnClickListener(this);

		sheet_title_tv = (TextView) findViewById(R.id.sheet_title_tv);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		top_title_layout = findViewById(R.id.top_title_layout);

		// 显示答题卡
		sheet_dialog_imageview = (ImageView) findViewById(R.id.sheet_dialog_imageview);
		sheet_dialog_imageview.setOnClickListener(this);

		// 删除错题或者取消收藏
		delete_imageview = (ImageView) findViewById(R.id.delete_imageview);
		delete_imageview.setOnClickListener(this);
		// 收藏
		collect_imageview = (ImageView) findViewById(R.id.collect_imageview);
		collect_imageview.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The starting page defaults to 0. The operation defaults to 0, which matches none of the
		// modes handled in showTitleLayout.
		selectId = getIntent().getIntExtra("key_position", 0);
		typeId = getIntent().getStringExtra("key_typeId");
		typeName = getIntent().getStringExtra("key_type_name");
		largeTypeName = getIntent().getStringExtra("key_large_type_name");
		operations = getIntent().getIntExtra("key_operation", 0);
		homeId = getIntent().getStringExtra("key_home_id");
		is_homework_practice = getIntent().getBooleanExtra("key_is_homework_practice", false);
		// Needs favorite_tv, so initView must already have run.
		setFavoriteTv();
		Serializable serializable = getIntent().getSerializableExtra("key_practice_examResult");
		if (serializable != null && serializable instanceof PracticeExamResult) {
			result = (PracticeExamResult) serializable;
			questionList = result.getQuestionList();
			// 是否是错题本进入
			if (getIntent().getBooleanExtra("key_is_wrong", false)) {
				questionList = PkExamTools.getWrongList(questionList);
			}

			if (operations == Constant.PRACTICE_OPERATION) {
				// 答题卡或考试的总题数
				nums = questionList.size();
			} else {
				// Total passed to each fragment. For example, a wrong-book entry without
				// key_total_num uses 5, whatever the list size.
				if (getIntent().getBooleanExtra("key_is_wrong", false)) {
					// 错题本，章节联系，题库联系 按照传入的总题数
					nums = getIntent().getIntExtra("key_total_num", 5);
				} else {
					nums = questionList.size();
				}
			}

			fragmentList = new ArrayList<Fragment>();
			for (int i = 0; i < questionList.size(); i++) {
				Question question = questionList.get(i);
				// Only practice mode numbers the questions from 0 and builds their option lists
				// from options, wrong answer and correct answers.
				if (operations == Constant.PRACTICE_OPERATION) {
					question.setSerialNumber(i);
					List<Option> options = PkExamTools.getOptionList(question.getOptions(), question.getWrongAnswer(),
							question.getAnswers());
					question.setOptionList(options);
				}
				Fragment questionFragment = QuestionFragment.newInstance(question, operations, homeId, nums, typeName,
						largeTypeName);
				fragmentList.add(questionFragment);
			}
			// The sheet page is added after every question, so question i is page i and the sheet
			// is page questionList.size().
			if (operations == Constant.PRACTICE_OPERATION) {
				SheetFragment sheetFragment = SheetFragment.newInstance(is_homework_practice, homeId, largeTypeName);
				fragmentList.add(sheetFragment);
			}

			if (operations == Constant.PRACTICE_OPERATION) {
				timer.setHandler(timeHandler);
				timer.startTimer();
			}
		}

		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(pagerAdapter);
		setSlipSpeed();
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(selectId);
		// 预加载全部页面
		viewpager.setOffscreenPageLimit(fragmentList.size());
		showTitleLayout();
	}

	/**
	 * 控制viewpager滑动速度
	 * 
	 * @Title: setSlipSpeed
	 */
	private void setSlipSpeed() {
		// Replaces ViewPager's private mScroller by reflection with a scroller fixed at 300 ms per
		// page. If the field is missing or inaccessible, the stack trace is printed and the
		// default scroller stays.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
			field.set(viewpager, scroller);
			scroller.setmDuration(300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置favoriteTv的图标和文字
	 * 
	 * @Title: setFavoriteTv
	 */
	private void setFavoriteTv() {
		if (is_homework_practice) {
			Drawable drawable = getResources().getDrawable(R.drawable.btn_share_selector);
			// setCompoundDrawables uses the drawable's bounds as they are, so bounds must be set
			// first or the icon would not be drawn at its size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favorite_tv.setCompoundDrawables(null, drawable, null, null);
			favorite_tv.setText(R.string.share);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.btn_collect_selector);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			favorite_tv.setCompoundDrawables(null, drawable, null, null);
			favorite_tv.setText(R.string.favorite);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int id) {
		viewId = id;
		// The last page is the sheet only in practice mode. In the other modes every page is a
		// question.
		if (operations == Constant.PRACTICE_OPERATION && id == fragmentList.size() - 1) {
			scrollToSheet(id);
		} else {
			scrollToExam(id);
		}
	}

	/**
	 * 滚动到答题卡页面
	 * 
	 * @Title: scrollToSheet
	 */
	private void scrollToSheet(int id) {
		// Hides the clock, sheet, favorite and settings controls, then refreshes the sheet so it
		// reflects answers made on the question pages.
		sheet_title_tv.setVisibility(View.VISIBLE);
		sheet_title_tv.setText(R.string.sheet);
		sheet_tv.setVisibility(View.GONE);
		time_tv.setVisibility(View.GONE);
		favorite_tv.setVisibility(View.GONE);
		set_imageview.setVisibility(View.GONE);
		SheetFragment sheetFragment = (SheetFragment) fragmentList.get(id);
		sheetFragment.refreshUI();
	}

	/**
	 * 滚动到考试页面，做多选题判断
	 * 
	 * @Title: scrollToExam
	 */
	private void scrollToExam(int id) {
		Question question = questionList.get(id);
		selectId = id;
		// Type "2" marks a multiple-choice question. A stored preference flag limits the hint
		// dialog to the first such question ever shown in practice mode.
		if (operations == Constant.PRACTICE_OPERATION && "2".equals(question.getType())) {
			boolean isShowMultiDialog = (Boolean) SPUtils.get(this, "key_is_show_multi_dialog", false);
			if (!isShowMultiDialog) {
				showMultiAlertDialog();
				SPUtils.put(this, "key_is_show_multi_dialog", true);
			}
		}
		showTitleLayout();
	}

	private void showMultiAlertDialog() {
		final MultiAlertDialog dialog = new MultiAlertDialog(this, R.drawable.multi_alert);
		dialog.show();
	}

	/**
	 * 根据类型，设置隐藏标题栏的图标
	 * 
	 * @Title: showTitleLayout
	 */
	private void showTitleLayout() {
		// 练习
		if (operations == Constant.PRACTICE_OPERATION) {
			// Restores the controls hidden by scrollToSheet when the user moves back to a
			// question. In homework practice the settings icon stays hidden.
			sheet_title_tv.setVisibility(View.GONE);
			sheet_dialog_imageview.setVisibility(View.GONE);
			sheet_tv.setVisibility(View.VISIBLE);
			time_tv.setVisibility(View.VISIBLE);
			favorite_tv.setVisibility(View.VISIBLE);
			if (!is_homework_practice) {
				set_imageview.setVisibility(View.VISIBLE);
			}
			// 错题
		} else if (operations == Constant.PARSE_OPERATION) {
			// Parse mode shows a fixed title and the answer-sheet icon instead of the clock and
			// favorite controls.
			sheet_title_tv.setVisibility(View.VISIBLE);
			sheet_title_tv.setText(R.string.wrong_parse);
			sheet_dialog_imageview.setVisibility(View.VISIBLE);
			sheet_tv.setVisibility(View.GONE);
			time_tv.setVisibility(View.GONE);
			favorite_tv.setVisibility(View.GONE);
			set_imageview.setVisibility(View.GONE);
			// 收藏
		} else if (operations == Constant.COLLECT_OPERATION) {
			sheet_title_tv.setVisibility(View.GONE);
			sheet_dialog_imageview.setVisibility(View.GONE);
			sheet_tv.setVisibility(View.GONE);
			time_tv.setVisibility(View.GONE);
			favorite_tv.setVisibility(View.GONE);
			set_imageview.setVisibility(View.GONE);
			delete_imageview.setVisibility(View.VISIBLE);
			collect_imageview.setVisibility(View.GONE);
		} else if (operations == Constant.WRONG_BOOK_OPERATION) {
			sheet_title_tv.setVisibility(View.GONE);
			sheet_dialog_imageview.setVisibility(View.GONE);
			sheet_tv.setVisibility(View.GONE);
			time_tv.setVisibility(View.GONE);
			favorite_tv.setVisibility(View.GONE);
			set_imageview.setVisibility(View.GONE);
			delete_imageview.setVisibility(View.VISIBLE);
			collect_imageview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main thread. msg.what carries elapsed seconds, which are formatted, stored for
	 * getTime and shown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			time = TimeUtils.formatSecond(msg.what);
			time_tv.setText(time);
		};
	};

	private PkExamTimer timer;

	private PracticeExamResult result;

	/**
	 * Handed to every QuestionFragment when it is built.
	 */
	private int nums; // 考试的总题数 和答题卡的总个数

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		if (timer != null) {
			timer.stopTimer();
			timer = null;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// 删除错题本
		case deleteWrongQuestion:
			// Stores a flag in preferences, then removes the current page. If it was the only
			// page, the activity closes instead.
			T.showShort(this, R.string.delete_success);
			SPUtils.put(this, "is_delete_wrong_question", true);
			if (fragmentList.size() > 1) {
				scrollToNextQuestion();
			} else if (fragmentList.size() == 1) {
				finish();
			}
			break;
		// 添加收藏
		case addCollection:
			T.showShort(this, R.string.favorite_success);
			break;
		// 取消收藏
		case cancelCollectionQuestion:
			T.showShort(this, R.string.cancel_collect_success);
			// The flag is stored only when opened from the collection list, not when cancelling
			// from another mode.
			if (operations == Constant.COLLECT_OPERATION) {
				SPUtils.put(QuestionActivity.this, "is_cancel_collect", true);
			}
			if (fragmentList.size() > 1) {
				scrollToNextQuestion();
			} else if (fragmentList.size() == 1) {
				finish();
			}
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	/**
	 * 删除错题或取消收藏，完成后，滚动到下一个试题，需同步更新对应的数据结构
	 * 
	 * @Title: scrollToNextQuestion
	 */
	private void scrollToNextQuestion() {
		// The same index is removed from both lists, which relies on page i showing question i.
		// Serial numbers are then reset, so with three questions and page 1 removed, the rest are
		// numbered 0 and 1.
		fragmentList.remove(viewpager.getCurrentItem());
		questionList.remove(viewpager.getCurrentItem());
		for (int i = 0; i < questionList.size(); i++) {
			Question question = questionList.get(i);
			question.setSerialNumber(i);
		}
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回考试results
	 * 
	 * @Title: getPracticeExamResult
	 */
	@Override
	public PracticeExamResult getPracticeExamResult() {
		return result;
	}

	/**
	 * 返回当前考试计时时间
	 * 
	 * @Title: getTime
	 */
	@Override
	public String getTime() {
		return time;
	}

	/**
	 * 滚动到指定试题
	 * 
	 * @Title: setCurrentItem
	 * @param id
	 */
	@Override
	public void setCurrentItem(int id) {
		viewpager.setCurrentItem(id);
	}

	/**
	 * 获取当前试题是第几题
	 * 
	 * @Title: getCurrentItem
	 */
	@Override
	public int getCurrentItem() {
		// This is the ViewPager index. In practice mode it equals questionList.size() while the
		// sheet is showing.
		return viewpager.getCurrentItem();
	}

	/********************************* 收藏试题 *********************************/

	/**
	 * 添加收藏。
	 */
	private void addCollection() {
		// The user's chosen options are sent as me_answer, and the group id is always "1". No
		// progress dialog is shown, unlike cancelCollection.
		Question currentQuestion = getCurrentQuestion();
		String q_id = currentQuestion.getId();
		String me_answer = PkExamTools.getOptionStr(currentQuestion);
		String r_id = typeId;
		String group_id = "1";
		String token = (String) SPUtils.get(QuestionActivity.this, "Token", "");
		new CollectionAsyncTask(QuestionActivity.this, this, Operation.addCollection).execute(ParamUtils
				.getAddCollectionParam(q_id, me_answer, r_id, group_id, token));
	}

	/**
	 * 取消收藏题接口.
	 */
	private void cancelCollection() {
		// The result arrives in onFinsh as cancelCollectionQuestion, which may remove the page or
		// close the activity.
		showProgressDialog();
		Question currentQuestion = getCurrentQuestion();
		String qid = currentQuestion.getId();
		String rid = typeId;
		String uid = (String) SPUtils.get(QuestionActivity.this, "UserId", "");
		String token = (String) SPUtils.get(QuestionActivity.this, "Token", "");
		new CollectionAsyncTask(QuestionActivity.this, this, Operation.cancelCollectionQuestion)
				.execute(ParamUtils.getCancelCollectionParam(qid, rid, uid, token));
	}

	private Question getCurrentQuestion() {
		// Valid only while a question page is current, because of the page-to-question index
		// match.
		return questionList.get(viewpager.getCurrentItem());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions in the sheet dialog map directly to page indices, and the dialog closes after
		// the jump.
		viewpager.setCurrentItem(position);
		sheetDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/********************************* 友盟分享 ************************************/

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Re-created on each share click. Every platform callback dismisses it before sharing.
	 */
	private ShareDialog shareDialog;

	@Override
	public void weixinShareClick() {
		shareDialog.dismiss();
		// Share content is built from the current question's id with config type 1 and set on
		// mController before posting to that platform.
		UmengShareSetting.getInstance(this).initShareConfig(1,
				questionList.get(viewpager.getCurrentItem()).getId()).setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN);
	}

	@Override
	public void weixinfriendShareClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(1,
				questionList.get(viewpager.getCurrentItem()).getId()).setShareContent(mController);
		performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	@Override
	public void qqShareClick() {
		shareDialog.dismiss();
		UmengShareSetting.getInstance(this).initShareConfig(1,
				questionList.get(viewpager.getCurrentItem()).getId()).setShareContent(mController);
		performShare(SHARE_MEDIA.QZONE);
	}

	private void performShare(SHARE_MEDIA platform) {
		// Start and completion are ignored. The toast was turned off in onCreate, so the user gets
		// no outcome message.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

			}
		});
	}

	@Override
	public void qqClinetClick() {
		shareDialog.dismiss();
		// Same as the other share callbacks, but posts to the QQ client.
		UmengShareSetting.getInstance(this).initShareConfig(1,
				questionList.get(viewpager.getCurrentItem()).getId()).setShareContent(mController);
		performShare(SHARE_MEDIA.QQ);
	}

	@Override
	public void sinlangClick() {
		shareDialog.dismiss();
		// Same flow as the other share callbacks, posting to the Sina platform.
		UmengShareSetting.getInstance(this).initShareConfig(1,
				questionList.get(viewpager.getCurrentItem()).getId()).setShareContent(mController);
		performShare(SHARE_MEDIA.SINA);
	}

}
