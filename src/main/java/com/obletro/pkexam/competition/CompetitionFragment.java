/*
 * Runs one head-to-head quiz match screen: it shows the current question and its options, both
 * players' scores and a clock for each question, sends the player's answer, and then marks options
 * right or wrong before moving on. Match data arrives as a ResTypeDTO.ResData, first from the
 * fragment arguments and later through the ArenaAsyncTask callbacks onFinsh and onError, and
 * changeQuestion draws each new question from it. The CompetitionTimer singleton posts elapsed
 * counts to handler, which drives the clock and the timeout path. Delayed StopThread messages to
 * the same handler lead to the next question, the result screen or a progress request. The
 * operation field switches the option rows between picking (10) and showing the answer (20), and
 * it must be set before refreshData or createOption runs.
 */
package com.obletro.pkexam.competition;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.ResultDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.ResTypeDTO;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.image.ImageCache;
import com.obletro.pkexam.image.ImgHelper;
import com.obletro.pkexam.time.CompetitionTimer;
import com.obletro.pkexam.time.ExamCountDownTimer;
import com.obletro.pkexam.time.ServerTimer;
import com.obletro.pkexam.time.StopThread;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.ToastUtil;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CompOptionItem;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CompetitionFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ExamCountDownTimer.CountDownTimerListener {
	private TextView opponent_clock_tv;
	private TextView my_clock_tv;
	private TextView opponent_head_tv;
	/**
	 * Singleton clock whose messages land in handler. Each question resets its count to 0 and
	 * unpauses it; a submit or a timeout pauses it, and leaving the screen stops it.
	 */
	private CompetitionTimer timer;
	/**
	 * Started only when mode is "2" and questionStatus is "0"; when it runs out, onFinish sends an
	 * automatic submission with no answer.
	 */
	private ExamCountDownTimer robotTimer;
	private TextView question_topic_tv;
	private TextView give_up_tv;
	private TextView remain_num_tv;
	private TextView my_right_num_tv;
	private TextView opponent_right_num_tv;
	private View my_head_time_layout;
	private View opponent_head_time_layout;
	private LinearLayout arena_container;
	private Button submit_btn;
	/**
	 * Option models of the current question. Index i matches row i of optionLists and the tag on
	 * that row and its checkbox, so a tap can be mapped back to its option.
	 */
	private List<Option> options;
	private String cssStyle = "";
	private ImageView my_head_image;
	private ImageView opponent_head_image;
	/**
	 * Display mode read by setOptionData: 10 lets the player pick an option, and 20 marks options
	 * as right, wrong or missed. Any other value leaves the rows unstyled.
	 */
	private int operation;
	private Question question;
	private String token;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment. It
	 * receives both the timer ticks and the delayed follow-up messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A StopThread may send its message after the screen has closed; there is nothing left
			// to draw it on.
			if (!isAdded()) {
				return;
			}
			// The three Constant keys are follow-ups sent through StopThread after an answer is
			// shown or the clock runs out. Any other what value is treated as the timer's elapsed
			// count.
			switch (msg.what) {
			case Constant.KEY_SHOW_ANSWER_UNFINISHED:
				// Closes the right/wrong dialog opened by showAnswer before the next question
				// replaces the screen.
				if (submitdialog != null && submitdialog.isShowing()) {
					submitdialog.dismiss();
				}
				changeQuestion((ResTypeDTO.ResData) msg.obj);
				break;
			case Constant.KEY_SHOW_ANSWER_FINISHED:
				if (submitdialog != null && submitdialog.isShowing()) {
					submitdialog.dismiss();
				}
				gotoArenaResultFragment((ResTypeDTO.ResData) msg.obj, false);
				break;
			case Constant.KEY_COUNTDOWN_TIMEOUT:
				if (timeoutDialog != null && timeoutDialog.isShowing()) {
					timeoutDialog.dismiss();
				}
				// Uses the same typeId "1" as the retry path in onError.
				String typeId = "1";
				getProgress(typeId, token);
				break;
			default:
				updateClockLayout(msg);
				break;
			}
		}

		
	};
	/**
	 * Shown while the opponent answers; onDetach recycles its GifDrawable.
	 */
	private GifImageView opponent_answering_gifView;
	private View bottom_empty_view;
	private ResultDialog submitdialog;
	/**
	 * Latest match state. Each changeQuestion replaces it, and submissions read the question sort
	 * and id from it.
	 */
	private ResTypeDTO.ResData resData;
	private GifDrawable gifDrawable;
	/**
	 * Seconds allowed for the current question after getStartTime has taken off the network lag;
	 * updateClockLayout counts down from it.
	 */
	private long startTime;
	private int totalNum;
	/**
	 * Option rows inside arena_container. The list starts with four rows and only grows, so rows
	 * beyond the current option count are hidden rather than removed.
	 */
	private ArrayList<CompOptionItem> optionLists;
	/**
	 * Shows the progress dialog while a page loads and dismisses it when loading finishes. Link
	 * handling and errors keep the default WebViewClient behaviour.
	 */
	private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
            ToastUtil.toast(MyApp.getInstance());
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgressDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
	@SuppressLint("SetJavaScriptEnabled")
    private void setWebView(WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultTextEncodingName("utf-8");
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.clearCache(true);
		wv.clearHistory();
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setAppCacheMaxSize(0);//设置webview缓存的容量为0
		wv.getSettings().setAppCacheEnabled(false);// 关闭缓存
		//删除sqlite缓存 
		getActivity().deleteDatabase("webview.db");
		getActivity().deleteDatabase("webviewCache.db");
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.setHorizontalScrollbarOverlay(true);
		wv.setBackgroundColor(Color.parseColor("#00000000"));
		wv.getSettings().setUseWideViewPort(false);
		wv.setWebViewClient(new MyWebViewClient());
		wv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.setHorizontalScrollbarOverlay(true);
		wv.setBackgroundColor(Color.parseColor("#00000000"));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout parameters are not resolved
		// against container.
		View retView = inflater.inflate(R.layout.arena, null);
		return retView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cssStyle = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/Css/color.css\">";
		optionLists = new ArrayList<CompOptionItem>();
		timer = CompetitionTimer.getInstance();
		// The timer starts paused, so the clock holds until changeQuestion resets its count and
		// unpauses it.
		timer.setPause(true);
		timer.setHandler(handler);
		timer.startTimer();
		
		// Falls back to an empty token if none is saved; the token goes with every request below.
		token = (String) SPUtils.get(getActivity(), "Token", "");
		Bundle bundle = getArguments();
		// The fragment must be created with arguments, because a missing bundle throws here. A
		// missing key_res_data only skips the question setup below.
		resData = (ResTypeDTO.ResData) bundle.getSerializable("key_res_data");
		my_head_image = (ImageView) this.findViewById(R.id.my_head_image);
		String myHeadUrl = (String) SPUtils.get(MyApp.getInstance(), "UserHead", "");
		Drawable myHeadDrawable = getDrawable(myHeadUrl);
		my_head_image.setImageDrawable(myHeadDrawable);
		opponent_head_tv = (TextView) this.findViewById(R.id.opponent_head_tv);
		opponent_head_image = (ImageView) this.findViewById(R.id.opponent_head_image);
		my_clock_tv = (TextView) this.findViewById(R.id.my_clock_tv);
		opponent_clock_tv = (TextView) this.findViewById(R.id.opponent_clock_tv);
		give_up_tv = (TextView) this.findViewById(R.id.give_up_tv);
		give_up_tv.setOnClickListener(this);
		remain_num_tv = (TextView) this.findViewById(R.id.remain_num_tv);
		my_right_num_tv = (TextView) this.findViewById(R.id.my_right_num_tv);
		opponent_right_num_tv = (TextView) this
				.findViewById(R.id.opponent_right_num_tv);
		my_head_time_layout = this.findViewById(R.id.my_head_time_layout);
		opponent_head_time_layout = this
				.findViewById(R.id.opponent_head_time_layout);
		arena_container = (LinearLayout) this
				.findViewById(R.id.arena_container);
		// Four rows to start with; createOption adds more only for a question with more than four
		// options.
		for (int i=0 ; i<4 ; i ++) {
			CompOptionItem item = new CompOptionItem(MyApp.getInstance());
			optionLists.add(item);
			arena_container.addView(item);
		}
		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		bottom_empty_view = this.findViewById(R.id.bottom_empty_view);
		opponent_answering_gifView = (GifImageView) this
				.findViewById(R.id.opponent_answering_gifView);
		// If the animation can't be loaded, the error is only printed and the screen carries on
		// without it.
		try {
			gifDrawable = new GifDrawable(getResources(),
					R.drawable.opponent_answering);
			opponent_answering_gifView.setBackgroundDrawable(gifDrawable);
			gifDrawable.start();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Keeps the opponent's avatar, name and id from this first data so that
		// gotoArenaResultFragment can put them back later. This needs getOpponent() to be
		// non-null, and an empty name falls back to the nick_name string.
		if (null != resData) {
			options = new ArrayList<Option>();
			changeQuestion(resData);
			opponentHeadUrl = resData.getOpponent().getOpponentAvatar();
			Drawable opponentHeadDrawable = getDrawable(opponentHeadUrl);
			opponent_head_image.setImageDrawable(opponentHeadDrawable);
			opponentNickName = StringUtils.isEmpty(resData.getOpponent().getOpponentName()) ? getString(R.string.nick_name)  : resData.getOpponent().getOpponentName();
			opponent_head_tv.setText(opponentNickName);
			opponentId = resData.getOpponent().getOpponentId();
		} 
		SPUtils.put(getActivity(), "key_is_getuserinfo", true);
	}
	
	/**
	 * Four rows are created in onActivityCreated. Questions with more than four options reuse the
	 * rows an earlier, longer question added and add the rows still missing to optionLists and the
	 * container. Every question hides rows from options.size() onward.
	 */
	public void createOption() {
		if (4 == options.size()) {
			for (int i = 0; i < options.size(); i++) {
				CompOptionItem item = optionLists.get(i);
				item.setVisibility(View.VISIBLE);
				setOptionData(options.get(i), i, item.option_title, item.option_checkbox, item.option_item_layout);
				
				item.option_answer.setFocusable(false);
				item.option_answer.setFocusableInTouchMode(false);
				// Option content is HTML. Pictures in it go through imageGetter, which may later
				// redraw the whole question through redrawQuestion.
				item.option_answer.setText(Html.fromHtml(
						options.get(i).getContent(), imageGetter, null)); 
			}
			for (int i=options.size() ; i<optionLists.size() ; i++) {
				optionLists.get(i).setVisibility(View.GONE);
			}
		} else if (4 > options.size()) {
			for (int i = 0; i < options.size(); i++) {
				CompOptionItem item = optionLists.get(i);
				item.setVisibility(View.VISIBLE);
				setOptionData(options.get(i), i, item.option_title, item.option_checkbox, item.option_item_layout);
				item.option_answer.setFocusable(false);
				item.option_answer.setFocusableInTouchMode(false);
				item.option_answer.setText(Html.fromHtml(
						options.get(i).getContent(), imageGetter, null)); 
			}
			for (int i=options.size() ; i<optionLists.size() ; i++) {
				optionLists.get(i).setVisibility(View.GONE);
			}
		} else if (4 < options.size()) {
			for (int i = 0; i < 4; i++) {
				CompOptionItem item = optionLists.get(i);
				item.setVisibility(View.VISIBLE);
				setOptionData(options.get(i), i, item.option_title, item.option_checkbox, item.option_item_layout);
				item.option_answer.setFocusable(false);
				item.option_answer.setFocusableInTouchMode(false);
				item.option_answer.setText(Html.fromHtml(
						options.get(i).getContent(), imageGetter, null)); 
			}
			for (int i = 4; i < options.size(); i++) {
				// Rows beyond the current list size are created only when missing; rows left over
				// from an earlier, longer question are reused.
				boolean isNew = i >= optionLists.size();
				CompOptionItem item = isNew ? new CompOptionItem(MyApp.getInstance()) : optionLists.get(i);
				if (isNew) {
					optionLists.add(item);
				}
				item.setVisibility(View.VISIBLE);
				setOptionData(options.get(i), i, item.option_title, item.option_checkbox, item.option_item_layout);
				item.option_answer.setFocusable(false);
				item.option_answer.setFocusableInTouchMode(false);
				item.option_answer.setText(Html.fromHtml(
						options.get(i).getContent(), imageGetter, null)); 
				// A new row joins the container only after it has its data; reused rows are
				// already in it.
				if (isNew) {
					arena_container.addView(item);
				}
			}
			// Hides rows left from a longer earlier question. For example, with 5 options and 6
			// rows, the row at index 5 is hidden.
			for (int i=options.size() ; i<optionLists.size() ; i++) {
				optionLists.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Labels row i with a letter and styles it according to operation. In mode 20 the style
	 * depends on whether the option was picked and whether it is correct.
	 */
	private void setOptionData(Option option, int i, TextView option_title, CheckBox option_checkbox, View option_item_layout) {
		// Adding 65 to i gives letters starting at A: index 0 gives "A" and index 3 gives "D".
		Character c = (char) (i + 65);
		option_title.setText(c.toString());
		switch (operation) {
		case 10:
			if (option.isCheck()) {
				option_title.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
			} else {
				option_title.setTextColor(getActivity().getResources()
						.getColor(R.color.check_option));
			}
			option_title.setBackgroundDrawable(null);
			// The player can pick only when questionStatus is "1"; otherwise the checkbox is
			// hidden and the row ignores taps.
			if ("1".equals(resData.getQuestionStatus())) {
				option_checkbox.setButtonDrawable(R.drawable.radio_chioce_selector);
				option_checkbox.setVisibility(View.VISIBLE);
				// Both tags hold the row index, which onCheckedChanged and onClick read back.
				option_checkbox.setTag(Integer.valueOf(i));
				// The listener is detached while the checked state is set, so this programmatic
				// change doesn't reach onCheckedChanged. For a single-choice question, that
				// callback would submit an answer.
				option_checkbox.setOnCheckedChangeListener(null);
				option_checkbox.setChecked(option.isCheck());
				option_checkbox.setOnCheckedChangeListener(this);
				option_item_layout.setTag(i);
				option_item_layout.setOnClickListener(this);
			} else {
				option_checkbox.setVisibility(View.INVISIBLE);
				option_item_layout.setOnClickListener(null);
			}
			break;
		case 20:
			option_item_layout.setOnClickListener(null);
			option_checkbox.setVisibility(View.INVISIBLE);
			option_title.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			// For type "2", each option falls into one of four cases: correct but not picked
			// (leakage icon, letter cleared), picked but wrong, picked and correct, or neither.
			if ("2".equals(question.getType())) {// 多选题
				if (!option.isCheck() && option.isCorrect()) {
					option_title.setText("");
					option_title.setBackgroundResource(R.drawable.radio_leakage);
				} else if (option.isCheck() && !option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.radio_error);
				} else if (option.isCheck() && option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.radio_right);
				} else if (!option.isCheck() && !option.isCorrect()) {
					option_title.setTextColor(getActivity().getResources()
							.getColor(R.color.check_option));
					option_title
							.setBackgroundResource(R.drawable.radio_unchoice);
				}
			} else {
				// For other types with questionStatus "1", a correct option the player picked gets
				// radio_choice and a correct one they missed gets radio_right. With any other
				// status, every correct option gets radio_right.
				if ("1".equals(resData.getQuestionStatus())) {
					if (option.isCorrect()) {
						if (option.isCheck()) {
							option_title
									.setBackgroundResource(R.drawable.radio_choice);
						} else {
							option_title
									.setBackgroundResource(R.drawable.radio_right);
						}
					} else {
						if (option.isCheck()) {
							option_title
									.setBackgroundResource(R.drawable.radio_error);
						} else {
							option_title.setTextColor(getActivity()
									.getResources().getColor(
											R.color.check_option));
							option_title
									.setBackgroundResource(R.drawable.radio_unchoice);
						}
					}
				} else {
					if (option.isCorrect()) {
						option_title
								.setBackgroundResource(R.drawable.radio_right);
					} else {
						if (option.isCheck()) {
							option_title
									.setBackgroundResource(R.drawable.radio_error);
						} else {
							option_title.setTextColor(getActivity()
									.getResources().getColor(
											R.color.check_option));
							option_title
									.setBackgroundResource(R.drawable.radio_unchoice);
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Restyles the existing rows through setOptionData without changing their text or visibility.
	 * It relies on optionLists already holding at least options.size() rows, which createOption
	 * ensures.
	 */
	public void refreshData() {
		for (int i = 0; i < options.size(); i++) {
			TextView option_title = optionLists.get(i).option_title;
			CheckBox option_checkbox = optionLists.get(i).option_checkbox;
			View option_item_layout = optionLists.get(i).option_item_layout;
			Option option = options.get(i);
			setOptionData(option, i, option_title, option_checkbox, option_item_layout);
		}
	}
	
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The main thread may not open a connection, so a picture not cached yet is read on
			// another thread, and the question is drawn again once it is cached. Until then, and
			// for a bad URL or a failed stream, null lets Html show its placeholder.
			Bitmap bitmap = ImageCache.getInstance().get(source);
			if (bitmap == null) {
				ImageCache.getInstance().fetch(source, redrawQuestion);
				return null;
			}
			Drawable drawable = new BitmapDrawable(bitmap);
			WindowManager wm = (WindowManager) getActivity().getWindowManager();
			// The scale is the screen width divided by 240 in integer math. On a screen 720 pixels
			// wide it is 3, so a 40×20 picture is drawn at 120×60.
			int sreenscale = wm.getDefaultDisplay().getWidth() / 240;
			drawable.setBounds(0, 0,
					drawable.getIntrinsicWidth() * sreenscale,
					drawable.getIntrinsicHeight() * sreenscale);
			return drawable;
		}
	};
	
	/** Draws the question on screen again, once a picture in it has been cached. */
	private Runnable redrawQuestion = new Runnable() {
		@Override
		public void run() {
			// isAdded and question are checked because the fetch may finish after the screen has
			// closed. createOption runs again so that pictures inside options are drawn too.
			if (isAdded() && question != null) {
				question_topic_tv.setText(Html.fromHtml(question.getTitle(), imageGetter, null));
				createOption();
			}
		}
	};

	private String opponentHeadUrl;
	/**
	 * Returns the default cat image unless a URL is given. With a URL, the picture is loaded
	 * synchronously at 50 dp square through the shared image loader and cut into a circle. The
	 * bounds are taken from the drawable's minimum size.
	 */
	private Drawable getDrawable(String headUrl) {
		Drawable drawable = getActivity().getResources().getDrawable(R.drawable.img_cat_normal);
		if (!TextUtils.isEmpty(headUrl)) {
			int imageSize = (int) DensityUtils.dp2px(getActivity(), 50);
            Bitmap bitmap = ImageManagerUtils.imageLoader.loadImageSync(headUrl, new ImageSize(imageSize, imageSize), BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_normal));
            bitmap = ImgHelper.toRoundBitmap(bitmap);
            drawable = new BitmapDrawable(bitmap);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
	}
	
	@Override
	public void onClick(View v) {
		// A single-choice question (any type other than "2") is submitted as soon as an option is
		// tapped. Type "2" only toggles the option and waits for submit_btn.
		switch (v.getId()) {
		case R.id.give_up_tv:
			showGiveUpDialog();
			break;
		case R.id.submit_btn:
			// getOptionStr builds the answer from the question's option list, which
			// checkAndItemClick keeps in step through setOptionList.
			submitQuestion(PkExamTools.getOptionStr(question));
			break;
		case R.id.option_item_layout:
			int position = (Integer) v.getTag();
			checkAndItemClick(position);
			if (!"2".equals(question.getType())) {
				submitQuestion(PkExamTools.getOptionStr(question));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean onBackPressed() {
		showGiveUpDialog();
		return true;
	}
	
	private void showGiveUpDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(), R.string.alert_give_up);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				dialog.dismiss();
				gotoArenaResultFragment(resData, true);
			}
		});
		dialog.show();
	}

	/**
	 * Failure dialog shown when the player's own clock runs out; the KEY_COUNTDOWN_TIMEOUT message
	 * closes it.
	 */
	private ResultDialog timeoutDialog;
	/**
	 * 显示答案
	 */
	public void showAnswer(final ResTypeDTO.ResData resData,final String resType) {
		dismissProgressDialog();
		if (null != resData) {
			if (null != resData.getPrevQuestion()) {
				// question still holds the question on screen, because changeQuestion runs only
				// when the delayed message arrives. With status "1", the options are rebuilt using
				// the answer recorded in prevQuestion. With status "0", only a right/wrong dialog
				// is shown, based on isCorrect.
				if ("1".equals(resData.getQuestionStatus())) {
					options = PkExamTools.getOptionList(question.getOptions(),
							resData.getPrevQuestion().getQuestionAnswer(),
							question.getAnswers());

				} else if ("0".equals(resData.getQuestionStatus())) {
					boolean isCorrect = "1".equals(resData.getPrevQuestion().getIsCorrect());
					System.out.println("onTextMessage isCorrect : " + isCorrect);
					submitdialog = new ResultDialog(getActivity(), isCorrect);
					submitdialog.show();
				}
				// Mode 20 applies whenever prevQuestion exists, whatever the status.
				operation = 20;
				refreshData();
			}
			Message msg = new Message();
			if("110".equals(resType)) {
				msg.what = Constant.KEY_SHOW_ANSWER_UNFINISHED;
			} else if("120".equals(resType)) {
				msg.what = Constant.KEY_SHOW_ANSWER_FINISHED;
			}
			msg.obj = resData;
			new StopThread(handler, 2, msg).start();
		}
	}
	
	/**
	 * Draws the question in resData and restarts the clock. showOptionList sets question and
	 * options before createOption uses them. startTime is set before the timer is reset, so the
	 * first tick is compared against the new limit. For status "1", resData must carry a question,
	 * because showQuestionType reads its type.
	 */
	public void changeQuestion(ResTypeDTO.ResData resData) {
		dismissProgressDialog();
		this.resData = resData;
		showClockLayout(resData);
		showQuestionType(resData);
		question_topic_tv = (TextView) this
				.findViewById(R.id.question_topic_tv);
		if (null != resData.getQuestion()) {
			question_topic_tv.setText(Html.fromHtml(
					resData.getQuestion().getTitle(), imageGetter, null));
		}
		showRemainNum(resData);
		showRightNum(resData);
		showOptionList(resData);
		startTime = getStartTime(resData);
		// The count is reset before the clock is unpaused, so it starts from the full allowance.
		// For example, with startTime 27, count 0 shows "27s".
		timer.setCount(0);
		timer.setPause(false);
		if("2".equals(resData.getMode()) && "0".equals(resData.getQuestionStatus()) && StringUtils.isNumeric(resData.getRobotTime())) {
			// For example, with startTime 27 and robotTime "10": 27 − (30 − 10) = 7, so the
			// countdown runs 7000 ms in 1000 ms steps before onFinish submits. The 30 is the same
			// default allowance used in getStartTime.
			long robotTime = startTime - (30 - Long.parseLong(resData.getRobotTime()));
			robotTimer = new ExamCountDownTimer(robotTime * 1000, 1000, this);
			robotTimer.start();
		}
	}

	/**
	 * The built options are stored back on the question, so getOptionStr reads the same objects
	 * that checkAndItemClick changes.
	 */
	private void showOptionList(ResTypeDTO.ResData resData) {
		question = resData.getQuestion();
		if (question != null) {
			options = PkExamTools.getOptionList(question.getOptions(),
					question.getWrongAnswer(), question.getAnswers());
			question.setOptionList(options);
			operation = 10;
			createOption();
		}
	}

	/**
	 * Starts from the server's startTime, or 30 if none is given, and subtracts the lag when the
	 * local server clock is ahead. For example, startTime "30", serverTime "1000" and a local
	 * count of 1003 give 27. A negative lag is ignored, and a non-numeric value makes
	 * Long.parseLong throw NumberFormatException.
	 */
	private long getStartTime(ResTypeDTO.ResData resData) {
		long startTime = 30;
		if (!TextUtils.isEmpty(resData.getStartTime())) {
			startTime = Long.parseLong(resData.getStartTime());
		}
		long delayTime = 0;
		if (!TextUtils.isEmpty(resData.getServerTime())) {
			long serverTime = Long.parseLong(resData.getServerTime());
			long localServerTime = ServerTimer.getInstance().getCount();
			delayTime = localServerTime - serverTime;
			System.out.println("serverTime:" + serverTime + " localServerTime:"
					+ localServerTime + " delayTime:" + delayTime);
		}
		if (delayTime > 0) {
			startTime = startTime - delayTime;
		}
		return startTime;
	}

	/**
	 * Each count falls back to "0" when its player or value is missing.
	 */
	private void showRightNum(ResTypeDTO.ResData resData) {
		String ownRightNum = "0";
		if (resData.getOwn() != null) {
			if (!StringUtils.isEmpty(resData.getOwn().getCorrectCount())) {
				ownRightNum = resData.getOwn().getCorrectCount();
			}
		}
		my_right_num_tv.setText(ownRightNum);
		String opponentRightNum = "0";
		if (resData.getOpponent() != null) {
			if (!StringUtils.isEmpty(resData.getOpponent().getCorrectCount())) {
				opponentRightNum = resData.getOpponent().getCorrectCount();
			}
		}
		opponent_right_num_tv.setText(opponentRightNum);
	}

	@SuppressLint("NewApi")
	private void showClockLayout(ResTypeDTO.ResData resData) {
		if ("1".equals(resData.getQuestionStatus())) {
			my_clock_tv.setVisibility(View.VISIBLE);
			my_clock_tv.setText("");
			opponent_clock_tv.setVisibility(View.GONE);
			my_head_time_layout.setBackgroundResource(R.drawable.bg_daekblue_bg);
			my_head_time_layout.setVisibility(View.VISIBLE);
			opponent_head_time_layout.setVisibility(View.INVISIBLE);
		} else {
			opponent_clock_tv.setVisibility(View.VISIBLE);
			opponent_clock_tv.setText("");
			my_clock_tv.setVisibility(View.GONE);
			opponent_head_time_layout
					.setBackgroundResource(R.drawable.bg_daekblue_oppon);
			opponent_head_time_layout.setVisibility(View.VISIBLE);
			my_head_time_layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * With status "1" and type "2", submit_btn is needed because taps don't submit. Other types
	 * submit on tap. While the opponent answers, the animation is shown and submitting is hidden.
	 */
	private void showQuestionType(ResTypeDTO.ResData resData) {
		if ("1".equals(resData.getQuestionStatus())) {
			opponent_answering_gifView.setVisibility(View.GONE);
			if ("2".equals(resData.getQuestion().getType())) {
				submit_btn.setVisibility(View.VISIBLE);
				bottom_empty_view.setVisibility(View.VISIBLE);
			} else {
				submit_btn.setVisibility(View.GONE);
				bottom_empty_view.setVisibility(View.GONE);
			}
		} else {
			opponent_answering_gifView.setVisibility(View.VISIBLE);
			submit_btn.setVisibility(View.GONE);
			bottom_empty_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Remaining = allCount − startSort; for example, allCount "10" and startSort "3" show 7. A
	 * non-numeric allCount leaves the text unchanged, and a startSort that fails to parse shows
	 * the total.
	 */
	private void showRemainNum(ResTypeDTO.ResData resData) {
		if (StringUtils.isNumeric(resData.getAllCount())) {
			totalNum = Integer.parseInt(resData.getAllCount());
			int remain_num = totalNum;
			if (resData.getStartSort() != null) {
				try {
					Integer startSort = Integer.parseInt(resData.getStartSort());
					remain_num = totalNum - startSort;
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if(isAdded()) {
				remain_num_tv.setText(String.format(getString(R.string.remain_question_num), remain_num+ "")); 
			}
		}
	}

	/**
	 * Asks the server for the current match state. onFinsh then either draws the next question or
	 * opens the result screen, and onError offers a retry.
	 */
	public void getProgress(String typeId, String token) {
		showProgressDialog();
		Operation operation = Operation.getProgress;
		if(isAdded()) {
			new ArenaAsyncTask(getActivity(), this, operation).execute(ParamUtils
					.getProgressParam(typeId, token));
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.stopTimer();
			timer = null;
		}
		if (robotTimer != null) {
			robotTimer.cancel();
			robotTimer = null;
		}
		if (arena_container != null) {
			arena_container.removeAllViews();
		}
		super.onDestroy();
	}

	/**
	 * msg.what is the elapsed count. While it is at most startTime, the remaining seconds are
	 * shown; for example, startTime 30 and count 12 show "18s". Beyond that, the clock is paused,
	 * the timeout is shown, the options switch to mode 20, and a KEY_COUNTDOWN_TIMEOUT follow-up
	 * is queued that fetches progress.
	 */
	protected void updateClockLayout(Message msg) {
		if (msg.what <= startTime) {
			if (null != timer) {
				timer.setPause(false);
			}
			if ("1".equals(resData.getQuestionStatus())) {
				my_clock_tv.setText(new StringBuilder().append(startTime - msg.what).append("s").toString());
				my_clock_tv.setTextColor(getActivity().getResources().getColor(R.color.clock_yellow));
			} else {
				opponent_clock_tv.setText(new StringBuilder().append(startTime - msg.what).append("s").toString());
				opponent_clock_tv.setTextColor(getActivity().getResources().getColor(R.color.clock_yellow));
			}
		} else {
			if (null != timer) {
				timer.setPause(true);
			}
			if ("1".equals(resData.getQuestionStatus())) {
				my_clock_tv.setText(R.string.timeout);
				my_clock_tv.setTextColor(getActivity().getResources().getColor(R.color.timeout_orange));

				// Only the player's own timeout gets a failure dialog; the handler closes it when
				// the follow-up arrives.
				dismissProgressDialog();
				timeoutDialog = new ResultDialog(getActivity(), false);
				timeoutDialog.show();
			} else {
				opponent_clock_tv.setText(R.string.timeout);
				opponent_clock_tv.setTextColor(getActivity().getResources().getColor(R.color.timeout_orange));
			}
			operation = 20;
			refreshData();
			Message msg1 = new Message();
			msg1.what = Constant.KEY_COUNTDOWN_TIMEOUT;
			new StopThread(handler, 2, msg1).start();
		}
	}

	private String opponentNickName;
	private String opponentId;
	/**
	 * Puts back the opponent details captured in onActivityCreated, then opens ArenaResultFragment
	 * with the data and the surrender flag. resData.getOpponent() must be non-null. Both timers
	 * are stopped afterwards so that neither fires again.
	 */
	public void gotoArenaResultFragment(ResTypeDTO.ResData resData, boolean is_self_surrender) {
		dismissProgressDialog();
		
		resData.getOpponent().setOpponentAvatar(opponentHeadUrl);
		resData.getOpponent().setOpponentName(opponentNickName);
		resData.getOpponent().setOpponentId(opponentId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_res_data", resData);
		bundle.putBoolean("key_is_self_surrender", is_self_surrender);
		loadFragment(ArenaResultFragment.class, bundle);
		if (timer != null) {
			timer.setPause(true);
			timer.stopTimer();
		}
		if (robotTimer != null) {
			robotTimer.cancel();
			robotTimer = null;
		}
	}


	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// Defaults to "110", which moves on to the next question; an isEnd of "1" switches it to
		// "120" for the result screen.
		String resType = "110";
		switch (operation) {
		case getProgress:
			ResTypeDTO result = (ResTypeDTO) baseDTO;
			if(result != null){
				if(result.getResData() != null) {
					if ("1".equals(result.getIsEnd())) {
						gotoArenaResultFragment(result.getResData(), false);
					} else {
						changeQuestion(result.getResData());
					}
				}
			}
			break;
		// The reply to a manual submit is not read here; only the clock is paused.
		case submitQuestion:
			if (null != timer) {
				timer.setPause(true);
			}
			break;
		case autoSubmitQuestion:
			if (null != timer) {
				timer.setPause(true);
			}
			result = (ResTypeDTO) baseDTO;
			if(result != null){
				if(result.getResData() != null) {
					if ("1".equals(result.getIsEnd())) {
						resType = "120";
						showAnswer(result.getResData(), resType);
					} else {
						showAnswer(result.getResData(), resType);
					}
				}
			}
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getProgress:
			dismissProgressDialog();
			if("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())){
				PkExamTools.logout(getActivity());
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else {
				final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(), R.string.retry_get_progress);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					
					@Override
					public void onClick() {
						String typeId = "1";
						getProgress(typeId, token);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		case submitQuestion: 
			ResultCode.getErrorMsg(baseDTO.getResCode());
			if("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())){
				PkExamTools.logout(getActivity());
			} else {
				// For a single-choice question the selection is cleared so the player can pick
				// again; refreshData resets the checkboxes without triggering onCheckedChanged. A
				// type "2" question keeps its choices for another submit.
				if (!question.getType().equals("2")) {
					for (int i = 0; i < options.size(); i++) {
						options.get(i).setCheck(false);
					}
					refreshData();
					question.setOptionList(options);
				}
			}
			dismissProgressDialog();
			break;
		case autoSubmitQuestion:
			if("12013".equals(baseDTO.getResCode()) || "12014".equals(baseDTO.getResCode())){
				PkExamTools.logout(getActivity());
				ResultCode.getErrorMsg(baseDTO.getResCode());
			} else {
				// Sends the same request with no answer again, so each failure leads to another
				// attempt.
				new ArenaAsyncTask(getActivity(), this,	Operation.autoSubmitQuestion).execute(ParamUtils
						.getSubmitQuestionParam(token, resData.getStartSort(),
								resData.getQuestion().getId(), null));
			}
			break;
		default:
			super.onError(baseDTO, operation);
			break;
		}
	}

	/**
	 * Sends the current startSort as the question sort, along with the question id and the answer
	 * string; resData must hold a question.
	 */
	private void submitQuestion(String questionAnswer) {
		showProgressDialog();
		String questionSort = resData.getStartSort();
		String questionId = resData.getQuestion().getId();
		new ArenaAsyncTask(getActivity(), this, Operation.submitQuestion)
				.execute(ParamUtils.getSubmitQuestionParam(token,
						questionSort, questionId, questionAnswer));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int position = (Integer) buttonView.getTag();
		checkAndItemClick(position);
		if (!"2".equals(question.getType())) {
			submitQuestion(PkExamTools.getOptionStr(question));
		}
	}

	/**
	 * For type "2", the tapped option is flipped. For other types, it becomes the only checked
	 * option; for example, tapping position 2 of four checks only C. The list is then written back
	 * to the question, which getOptionStr reads.
	 */
	private void checkAndItemClick(int position) {
		if (question.getType().equals("2")) {
			if (!options.get(position).isCheck()) {
				options.get(position).setCheck(true);
			} else {
				options.get(position).setCheck(false);
			}
		} else {
			for (int i = 0; i < options.size(); i++) {
				if (position == i) {
					options.get(i).setCheck(true);
				} else {
					options.get(i).setCheck(false);
				}
			}
		}
		refreshData();
		question.setOptionList(options);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page analytics use the class's simple name; onPause ends the same page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onFinish() {
		new ArenaAsyncTask(getActivity(), this,
				Operation.autoSubmitQuestion).execute(ParamUtils
				.getSubmitQuestionParam(token,
						resData.getStartSort(),
						resData.getQuestion().getId(), null));
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (null != opponent_answering_gifView) {
			opponent_answering_gifView.destroyDrawingCache();
			((GifDrawable) opponent_answering_gifView.getBackground()).recycle();
			opponent_answering_gifView = null;
		}
	}
}
