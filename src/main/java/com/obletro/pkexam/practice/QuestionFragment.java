/*
 * Renders one exam question in a fragment: the HTML stem, the answer options, and either an
 * answering mode or a review mode with the correct answer, the user's answer, statistics, solution
 * and knowledge-point tags. Arguments from newInstance are read in onCreateView; initView then
 * initData run in onActivityCreated, in that order, because initData writes into the views that
 * initView looks up. In practice mode, taps update the shared Option list and can schedule a move
 * to the next page through myHandler. Photo-answer questions (type "6") gather camera or gallery
 * images into list, shrink them, and upload them through TeacherAsyncTask. The upload callbacks
 * copy server names back into list and move the question's status through 0, 1, 2 and 3.
 */
package com.obletro.pkexam.practice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dialog.AlertUpDialog;
import com.obletro.pkexam.dto.ImagePath;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.AnswerUploadResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.time.StopThread;
import com.obletro.pkexam.ui.wishwall.ImageViewPageShow;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SDCardUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.ImageTools;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.OptionItem;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for option checkbox changes, for clicks on option rows and buttons, and for taps on the
 * photo grids. It also gets the async-task callbacks onFinsh, onError and onNetError from
 * BaseFragment.
 */
public class QuestionFragment extends BaseFragment
		implements
			CompoundButton.OnCheckedChangeListener,
			View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Comes from the arguments, and is changed in place as the user answers: option checks, status
	 * and images.
	 */
	protected Question question;
	/**
	 * One of the Constant operation codes. It picks practice mode or one of the three review
	 * modes.
	 */
	protected int operation;
	/**
	 * Holds one OptionItem per entry in options, in the same order. refreshData and onDestroy
	 * index the two lists together.
	 */
	private ArrayList<OptionItem> optionLists;
	protected String homeId;
	protected int nums;

	
	// Answer Area
	protected String typeName;

	/**
	 * Bundles every argument under a fixed key. onCreateView reads them back with the same keys,
	 * so a renamed key must be changed in both places.
	 */
	static QuestionFragment newInstance(Question question, int operation,
			String homeId, int nums, String typeName, String largeTypeName) {
		QuestionFragment newFragment = new QuestionFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_question", question);
		bundle.putInt("key_operation", operation);
		bundle.putString("key_home_id", homeId);
		bundle.putInt("key_total_nums", nums);
		bundle.putString("key_type_name", typeName);
		bundle.putString("key_large_type_name", largeTypeName);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// With no arguments, question is null and the strings are empty. initData dereferences
		// question without a check, so callers are expected to build the fragment through
		// newInstance.
		question = args != null ? (Question) args.getSerializable("key_question") : null;
		operation = args != null ? args.getInt("key_operation") : 0;
		homeId = args != null ? args.getString("key_home_id") : "";
		nums = args != null ? args.getInt("key_total_nums") : 0;
		typeName = args != null ? args.getString("key_type_name") : "";
		largeTypeName = args != null ? args.getString("key_large_type_name") : "";
		// Inflates with a null parent, so the layout's root layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.question_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Finds every view used later and wires the click listeners. It also inflates the
	 * question_title header into question_container before anything else, so the stem always sits
	 * above the option rows that initData appends.
	 */
	private void initView() {
		marking_instructions_layout = findViewById(R.id.marking_instructions_layout);
		marking_instructions_tv = (TextView) findViewById(R.id.marking_instructions_tv);
		correct_answer_layout = findViewById(R.id.correct_answer_layout);
		correct_answer_tv = (TextView) findViewById(R.id.correct_answer_tv);
		user_answer_tv = (TextView) findViewById(R.id.user_answer_tv);
		user_answer_title_tv = (TextView) findViewById(R.id.user_answer_title_tv);
		answer_right_wrong_tv = (TextView)findViewById(R.id.answer_right_wrong_tv);
		solving_think_tv = (WebView) findViewById(R.id.solving_think_tv);
		setWebView(solving_think_tv);
		answer_number_tv = (TextView) findViewById(R.id.answer_number_tv);
		correct_percent_tv = (TextView) findViewById(R.id.correct_percent_tv);
		parse_layout = findViewById(R.id.parse_layout);
		answer_number_layout = findViewById(R.id.answer_number_layout);
		point_layout = findViewById(R.id.point_layout);
		point_line = findViewById(R.id.point_line);
		point_line_2 = findViewById(R.id.point_line_2);
		knowledge_point_layout = (LinearLayout) findViewById(R.id.knowledge_point_layout);
		question_container = (LinearLayout) findViewById(R.id.question_container);
		// The stem WebView lives in this separately inflated header, not in the main layout. So it
		// is looked up on headView, not through findViewById.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.question_title, null);
		question_text = (WebView) headView.findViewById(R.id.question_text);
		question_container.addView(headView);
		take_pictures_textview = (TextView) findViewById(R.id.take_pictures_textview);
		take_pictures_textview.setOnClickListener(this);
		submit_pic = (TextView)findViewById(R.id.submit_pic);
		submit_pic.setOnClickListener(this);
		photo_preview_gridview = (GridView)findViewById(R.id.photo_preview_gridview);
		photo_parse_gridview = (GridView)findViewById(R.id.photo_parse_gridview);
		bottom_empty_view = findViewById(R.id.bottom_empty_view);
		bottom_submit_empty_view = findViewById(R.id.bottom_submit_empty_view);
		question_num = (TextView) findViewById(R.id.question_num);
		question_total = (TextView) findViewById(R.id.question_total);
		course_large_title = (TextView) findViewById(R.id.course_large_title);
		course_small_title = (TextView) findViewById(R.id.course_small_title);
		ico_tabchoose = (TextView)findViewById(R.id.ico_tabchoose);
		right_wrong_image = (ImageView)findViewById(R.id.right_wrong_image);
		right_wrong_tv = (TextView)findViewById(R.id.right_wrong_tv);
		right_wrong_layout = findViewById(R.id.right_wrong_layout);
	}
	
	private void initData() {
		// Fills the header first, then lays out the mode-specific areas, then appends one
		// OptionItem per option. Both WebViews and every option WebView get setWebView's settings
		// before content is loaded.
		question_num.setText(question.getSerialNumber() + 1 + "");
		ico_tabchoose.setText(StringUtils.getExamType(MyApp.getInstance(), question.getType()));
		showRightWrongLayout(question);
		// Prefixes the total with a slash, so nums of 20 shows "/20" beside the question number.
		question_total.setText("/" + nums);
		course_large_title.setText(largeTypeName);
		course_small_title.setText(typeName);
		setWebView(question_text);
		question_text.setFocusable(false);
		question_text.setFocusableInTouchMode(false);
		question_text.getSettings().setDefaultTextEncodingName("UTF-8");
		question_text.loadDataWithBaseURL("", question.getTitle(),
				"text/html", "UTF-8", null);
		options = question.getOptionList();
		// Reset on each setup. Review mode may replace list with the question's server images
		// below, while submitList stays empty until a submit.
		list = new ArrayList<ImagePath>();
		submitList = new ArrayList<ImagePath>();
		
		switch (operation) {
		case Constant.PRACTICE_OPERATION:
			parse_layout.setVisibility(View.GONE);
			// Type "6" is the photo-answer type. It shows the take-picture prompt and gives the
			// preview grid an adapter whose extra cell is the add-picture button.
			if("6".equals(question.getType())) {
				take_pictures_textview.setVisibility(View.VISIBLE);
				photo_preview_gridview.setVisibility(View.GONE);
				submit_pic.setVisibility(View.GONE);
				bottom_submit_empty_view.setVisibility(View.GONE);
				bottom_empty_view.setVisibility(View.VISIBLE);
				adapter = new ImageViewAdapter(MyApp.getInstance(), operation);
				photo_preview_gridview.setAdapter(adapter);
				photo_preview_gridview.setOnItemClickListener(this);
			}
			break;
		case Constant.PARSE_OPERATION:
		case Constant.COLLECT_OPERATION:
		case Constant.WRONG_BOOK_OPERATION:
			parse_layout.setVisibility(View.VISIBLE);
			// For photo answers, the correct-answer row is hidden. The marking note and its
			// divider are shown only when a mark exists, and the uploaded images go into the parse
			// grid, which has no add cell.
			if("6".equals(question.getType())) {
				correct_answer_layout.setVisibility(View.GONE);
				point_line.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(question.getMark())) {
					marking_instructions_layout.setVisibility(View.VISIBLE);
					point_line.setVisibility(View.VISIBLE);
					marking_instructions_tv.setText(question.getMark());
				}
				if(question.getImage() != null) {
					list = question.getImage();
					adapter = new ImageViewAdapter(MyApp.getInstance(), operation);
					photo_parse_gridview.setVisibility(View.VISIBLE);
					photo_parse_gridview.setAdapter(adapter);
					photo_parse_gridview.setOnItemClickListener(this);
				}
			} else {
				correct_answer_tv.setText(getCorrectAnswerText());
				String userAnswerText = getUserAnswerText();
				// An empty string means no option is checked. Only the title then changes, to the
				// no-answer text, and the correctness line is left unset.
				if("".equals(userAnswerText)) {
					user_answer_title_tv.setText(R.string.no_choose_answer);
				} else {
					user_answer_tv.setText(userAnswerText);
					answer_right_wrong_tv.setText(String.format(getString(R.string.answer), getIsCorrectText()));
				}
				if(question.getStatistics() != null) {
					// The statistics row appears when either the count or the rate is non-empty.
					// The rate gets "%" appended, so "75" shows as "75%".
					if(!TextUtils.isEmpty(question.getStatistics().getCount()) || !TextUtils.isEmpty(question.getStatistics().getCorrect_rate())) {
						answer_number_layout.setVisibility(View.VISIBLE);
						answer_number_tv.setText(question.getStatistics().getCount());
						correct_percent_tv.setText(question.getStatistics().getCorrect_rate() + "%");
					} else {
						answer_number_layout.setVisibility(View.GONE);
					}
				}
			}
			
			if (!TextUtils.isEmpty(question.getSolution())) {
				solving_think_tv.setFocusable(false);
				solving_think_tv.setFocusableInTouchMode(false);
				solving_think_tv.getSettings().setDefaultTextEncodingName(
						"UTF-8");
				solving_think_tv.loadDataWithBaseURL("",
						question.getSolution(), "text/html", "UTF-8", null);
			}
			// With no knowledge points, both the tag row and its divider are hidden. Otherwise
			// each point becomes its own tag TextView, 24dp high with a 10px left margin, appended
			// in array order.
			if(question.getKnow() == null || question.getKnow().length == 0) {
				point_layout.setVisibility(View.GONE);
				point_line_2.setVisibility(View.GONE);
			} else {
				point_layout.setVisibility(View.VISIBLE);
				for (String know : question.getKnow()) {
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.know_point_tv, null);
					textView.setText(know);
					textView.setBackgroundResource(R.drawable.bg_knowledge_point);
					textView.setPadding(5, 0, 5, 0);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getActivity(), 24.0f));
					lp.setMargins(10, 0, 0, 0);
					textView.setLayoutParams(lp);
					knowledge_point_layout.addView(textView);
				}
			}
			break;
		}
		
		optionLists = new ArrayList<OptionItem>();
		if (options != null) {
			// The position i decides the option's letter in setOptionData, so 0 gives "A" and 2
			// gives "C". It is also stored as the tag that click handlers use to find the option
			// again.
			for (int i = 0; i < options.size(); i++) {
				OptionItem item = new OptionItem(MyApp.getInstance());
						setWebView(item.option_answer);
				optionLists.add(item);
				setOptionData(options.get(i), i, item.option_answer,
						item.option_title, item.option_checkbox,
						item.option_item_layout);
				question_container.addView(item);
			}
		}
	}

	/**
	 * Hidden in practice mode. In a review mode it is shown only when PkExamTools.isCorrect
	 * returns non-null, with "1" styled as right and any other value styled as wrong.
	 */
	private void showRightWrongLayout(Question question) {
		if(operation == Constant.PRACTICE_OPERATION) {
			right_wrong_layout.setVisibility(View.GONE);
		} else {
			String correctStr = PkExamTools.isCorrect(question);
			if(correctStr != null) {
				right_wrong_layout.setVisibility(View.VISIBLE);
				right_wrong_image.setImageResource(getRightWrongImage(question));
				right_wrong_tv.setText(getRightWrongText(question));
				right_wrong_tv.setTextColor(getResources().getColor(getRightWrongTextColor(question)));
			} else {
				right_wrong_layout.setVisibility(View.GONE);
			}
		}
	}

	private int getRightWrongTextColor(Question question) {
		// Like the other right/wrong helpers, this treats only the string "1" as correct. Every
		// other result, null included, gets the wrong styling.
		boolean isCorrect = "1".equals(PkExamTools.isCorrect(question)) ? true : false;
		int colorId = 0;
		if(isCorrect) {
			colorId = R.color.accuracy_rage;
		} else {
			colorId = R.color.accuracy_rage_low;
		}
		return colorId;
	}

	private int getRightWrongText(Question question) {
		boolean isCorrect = "1".equals(PkExamTools.isCorrect(question)) ? true : false;
		int textId = 0;
		if(isCorrect) {
			textId = R.string.answer_right;
		} else {
			textId = R.string.answer_wrong;
		}
		return textId;
	}

	/**
	 * Picks one of two drawables for each outcome through ImageTools.getStudyResId.
	 */
	private int getRightWrongImage(Question question) {
		boolean isCorrect = "1".equals(PkExamTools.isCorrect(question)) ? true : false;
		int resId = 0;
		if(isCorrect) {
			resId = ImageTools.getStudyResId(MyApp.getInstance(), R.drawable.ico_right_cat, R.drawable.ico_right_tiger);
		} else {
			resId = ImageTools.getStudyResId(MyApp.getInstance(), R.drawable.ico_wrong_cat, R.drawable.ico_wrong_tiger);
		}
		return resId;
	}

	/**
	 * Maps each image to its local file path, in list order, so a tapped grid position maps to the
	 * same picture in the viewer.
	 */
	private ArrayList<String> getLocalList(ArrayList<ImagePath> imageList) {
		ArrayList<String> localList = new ArrayList<String>();
		for (ImagePath imagePath : imageList) {
			localList.add(imagePath.getLocal_name());
		}
		return localList;
	}
	
	/**
	 * Collects each image's getName() value in order. onItemClick uses it for the parse grid's
	 * full-size viewer.
	 */
	private ArrayList<String> getOriginalList(List<ImagePath> imageList) {
		ArrayList<String> thumbList = new ArrayList<String>();
		for (ImagePath imagePath : imageList) {
			thumbList.add(imagePath.getName());
		}
		return thumbList;
	}

	private String getIsCorrectText() {
		boolean isCorrect = "1".equals(PkExamTools.isCorrect(question)) ? true : false;
		String correctText = "";
		if(isCorrect) {
			correctText = getString(R.string.correct);
		} else {
			correctText = getString(R.string.wrong);
		}
		return correctText;
	}

	/**
	 * Joins the ids of the checked options with no separator, in list order. It returns an empty
	 * string when nothing is checked.
	 */
	private String getUserAnswerText() {
		StringBuilder answerText = new StringBuilder();
		for (Option option : options) {
			if(option.isCheck()) {
				answerText.append(option.getId());
			}
		}
		return answerText.toString();
	}

	/**
	 * Turns the 1-based comma-separated answer indexes into letters. For example, "1,3" splits
	 * into "1" and "3", which become indexes 0 and 2 and so the letters "AC". A non-numeric part
	 * makes Integer.parseInt throw.
	 */
	private String getCorrectAnswerText() {
		StringBuilder answerText = new StringBuilder();
		String[] answers = question.getAnswers().split(",");
		if(answers != null){
			for (String answer : answers) {
				int i = Integer.parseInt(answer) - 1;
				Character optionChar = (char) (i + 'A');
				answerText.append(optionChar.toString());
			}
		}
		return answerText.toString();
	}
	
	// 删除图片
	private void deletePic(int position) {
		list.remove(position);
		adapter.notifyDataSetChanged();
		
		// With no images left, status goes back to 0 and the take-picture prompt replaces the
		// grid.
		if(list.isEmpty()) {
			question.setStatus(0);
			take_pictures_textview.setVisibility(View.VISIBLE);
			photo_preview_gridview.setVisibility(View.GONE);
		}
		
		// The submit controls are hidden once nothing is left unsubmitted. isAllSubmit returns
		// true for an empty list, so removing the last photo hides them too.
		if(isAllSubmit(list)) {
			submit_pic.setVisibility(View.GONE);
			bottom_submit_empty_view.setVisibility(View.GONE);
		}
		
	}

	/**
	 * True when every image has been uploaded, and vacuously true when the list is empty.
	 */
	private boolean isAllSubmit(ArrayList<ImagePath> list) {
		boolean allSubmit = true;
		for (ImagePath imagePath : list) {
			if(!imagePath.isSubmit()) {
				allSubmit = false;
				break;
			}
		}
		return allSubmit;
	}

	/**
	 * Loads the option HTML and styles its title badge by mode. Practice shows the letter and a
	 * live checkbox. Review modes hide the checkbox, take away the row click, and show a result
	 * icon in place of the letter, except on neutral options.
	 */
	public void setOptionData(Option option, int position,
			WebView option_answer, TextView option_title,
			CheckBox option_checkbox, View option_item_layout) {
		option_answer.setFocusable(false);
		option_answer.setFocusableInTouchMode(false);
		option_answer.getSettings().setDefaultTextEncodingName("UTF-8");
		option_answer.loadDataWithBaseURL("", option.getContent(),
				"text/html", "UTF-8", null);
		Character optionChar = (char) (position + 'A');
		switch (operation) {
		case Constant.PRACTICE_OPERATION:
			option_title.setText(optionChar.toString());
			// The checked badge uses white text and the unchecked one blue. refreshData repeats
			// this rule after each tap.
			if (option.isCheck()) {
				option_title.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				option_title.setTextColor(Color.parseColor("#3e91eb"));
			}
			option_checkbox.setButtonDrawable(R.drawable.checkbox_style);
			option_checkbox.setVisibility(View.VISIBLE);
			option_checkbox.setTag(position);
			// Detaching the listener before setChecked keeps the programmatic change from firing
			// onCheckedChanged, which would toggle the model again and schedule a page advance.
			option_checkbox.setOnCheckedChangeListener(null);
			option_checkbox.setChecked(option.isCheck());
			option_checkbox.setOnCheckedChangeListener(this);
			option_item_layout.setTag(position);
			option_item_layout.setOnClickListener(this);
			break;
		case Constant.PARSE_OPERATION:
		case Constant.COLLECT_OPERATION:
		case Constant.WRONG_BOOK_OPERATION:
			option_checkbox.setVisibility(View.GONE);
			option_item_layout.setOnClickListener(null);
			option_title.setText("");
			// For type "2", all four pick/correct combinations are told apart: missed correct,
			// wrong pick, right pick, and untouched. Only the untouched case shows its letter.
			if ("2".equals(question.getType())) {
				if (!option.isCheck() && option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.ico_lostchoose);
				} else if (option.isCheck() && !option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
				} else if (option.isCheck() && option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.ico_choose_right);
				} else if (!option.isCheck() && !option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.ico_nochoose);
					option_title.setText(optionChar.toString());
					option_title.setTextColor(getResources().getColor(R.color.item_title));
				}
			} else {
				// For other types, a correct option always gets the right icon, whether picked or
				// not. A picked wrong option gets the wrong icon, and the rest show their letter.
				if (option.isCorrect()) {
					option_title.setBackgroundResource(R.drawable.ico_choose_right);
				} else if (option.isCheck()) {
					option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
				} else {
					option_title.setBackgroundResource(R.drawable.ico_nochoose);
					option_title.setText(optionChar.toString());
					option_title.setTextColor(getResources().getColor(R.color.item_title));
				}
			}
			break;
		}
	}

	/**
	 * Brings every checkbox and badge color back in line with the options model after a change. It
	 * assumes optionLists and options have the same length and order.
	 */
	public void refreshData() {
		for (int i = 0; i < options.size(); i++) {
			TextView option_title = optionLists.get(i).option_title;
			CheckBox option_checkbox = optionLists.get(i).option_checkbox;
			Option option = options.get(i);
			if (option.isCheck()) {
				option_title.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				option_title.setTextColor(Color.parseColor("#3e91eb"));
			}
			option_checkbox.setButtonDrawable(R.drawable.checkbox_style);
			option_checkbox.setVisibility(View.VISIBLE);
			option_checkbox.setOnCheckedChangeListener(null);
			option_checkbox.setChecked(option.isCheck());
			option_checkbox.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the option index set in setOptionData.
		int position = (Integer) buttonView.getTag();
		checkAndItemClick(position);
			// For every type but "2", a pick also schedules a move to the next page, once. isCheck
			// stays true until myHandler handles the message, so quick repeat taps don't queue
			// more moves.
			if(!"2".equals(question.getType()) && !isCheck){
			isCheck = true;
			Message msg = new Message();
			msg.what = -1;
			new StopThread(myHandler, 0.5f, msg).start();
		}
	}

	/**
	 * Applies a tap to the model. Types "1" and "3" keep exactly one option checked, so tapping an
	 * already-checked option leaves it checked. Type "2" toggles only the tapped option. Other
	 * types change nothing, though the list is still written back.
	 */
	private void checkAndItemClick(int position) {
		String type = question.getType();
		if (type.equals("1")) {
			for (int i = 0; i < options.size(); i++) {
				if (position == i) {
					options.get(i).setCheck(true);
				} else {
					options.get(i).setCheck(false);
				}
			}
			// Runs after the model changes, because the tapped checkbox has already toggled
			// itself. For example, a second tap on option B of a type "1" question unchecks the
			// box, then this puts it back to checked.
			refreshData();
		} else if (type.equals("2")) {
			if (!options.get(position).isCheck()) {
				options.get(position).setCheck(true);
			} else {
				options.get(position).setCheck(false);
			}
			refreshData();
		} else if (type.equals("3")) {
			for (int i = 0; i < options.size(); i++) {
				if (position == i) {
					options.get(i).setCheck(true);
				} else {
					options.get(i).setCheck(false);
				}
			}
			refreshData();
		}
		question.setOptionList(options);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Having a WebViewClient set keeps link navigation inside this WebView instead of handing
		// it to another app.
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setUseWideViewPort(false);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not start.
				return true;
			}
		});

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Each override either defers to WebViewClient's default or does nothing. Setting the client
	 * at all is what changes behavior.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		question_text.removeAllViews();
		question_text.destroy();
		solving_think_tv.removeAllViews();
		solving_think_tv.destroy();
		for (int i = 0; i < optionLists.size(); i++) {
			optionLists.get(i).option_answer.removeAllViews();
			optionLists.get(i).option_answer.destroy();
		}
	}

	// Moves to the next question once a single-choice answer has been picked
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only what -1 is handled. It is the message both tap paths send.
			switch (msg.what) {
			case -1:
				// Moves to the page after the current one, then clears isCheck so the next pick
				// can schedule another move.
				setCurrentItem(getCurrentItem() + 1);
				isCheck = false;
				break;
			}
		}
	};
	/**
	 * Set while an auto-advance message is pending. It keeps onCheckedChanged and onClick from
	 * scheduling a second one.
	 */
	private boolean isCheck;
	private LinearLayout knowledge_point_layout = null;
	/**
	 * Holds the photo-answer images. In practice these are local captures, in review the
	 * question's uploaded images. The adapter and the upload helpers all read and change this one
	 * list.
	 */
	private ArrayList<ImagePath> list;
	/**
	 * The output file handed to the camera. fromCamerResult reads it back when the result arrives.
	 */
	private File imagetemp;
	private Uri fileUri;
	private String picturePath;
	private TextView ico_tabchoose;
	private View bottom_empty_view; // 返回键下面的空白 View
	private View point_line; // 漏点，纠错，图片解析分割线;
	private View point_line_2; // 解析，知识点分割线
	private ImageViewAdapter adapter;
	/**
	 * A counter for local image ids. A pre-increment gives the first image id 1, and these ids
	 * match uploaded entries back to list.
	 */
	protected int imageId;
	private ArrayList<ImagePath> submitList;
	private List<Option> options;
	protected String largeTypeName;
	
	
	@Override
	public void onResume() {
		// Starts analytics page timing under the class's simple name. onPause ends it under the
		// same name, so the two calls must stay paired.
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the row does the same as tapping its checkbox. The tag holds the option index.
		case R.id.option_item_layout: {
			int position = (Integer) v.getTag();
			checkAndItemClick(position);
			// Same auto-advance as onCheckedChanged, with isCheck blocking a second advance while
			// one is pending.
			if (!"2".equals(question.getType()) && !isCheck) {
				isCheck = true;
				Message msg = new Message();
				msg.what = -1;
				new StopThread(myHandler, 0.5f, msg).start();
			}
			break;
		}
		case R.id.take_pictures_textview:
			showSelectPicDialog();
			break;
		// Asks for confirmation first. Only the dialog's enter button starts the upload.
		case R.id.submit_pic: {
			final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(), R.string.submit_pic, R.string.sure_submit_pic);
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					submitPic();
				}
			});
			dialog.show(R.layout.alertdialogview);
			break;
		}
		}
	}

	
	/**************************** Answer Area ***************************/

	private TextView question_num,
					question_total,
					course_large_title,
					course_small_title;
	
	private View marking_instructions_layout; // 批注布局
	private TextView marking_instructions_tv; // 批注
	private View correct_answer_layout;			// 正确答案布局
	private TextView correct_answer_tv;			// 正确答案
	private TextView user_answer_tv;			// 我的答案
	private TextView user_answer_title_tv;		// 标题
	private TextView answer_right_wrong_tv;		// 答案是否正确
	private WebView solving_think_tv;			// 解题思路
	private TextView answer_number_tv;			// 答题人
	private TextView correct_percent_tv;		// 正确率
	private View parse_layout;			// 解析布局
	private View answer_number_layout;		// 答题人布局
	private View point_layout;				// 知识点布局
	private LinearLayout question_container; // 题目布局
	private WebView question_text; // 题目
	private TextView take_pictures_textview;  // 拍照提示	
	private TextView submit_pic;
	private GridView photo_preview_gridview;
	private GridView photo_parse_gridview;
	private View bottom_submit_empty_view;
	private ImageView right_wrong_image;
	private View right_wrong_layout;
	private TextView right_wrong_tv;
	
	/**
	 * Drives both photo grids. Each cell shows either an image from list or, in practice mode, the
	 * add-picture button that sourceList adds.
	 */
	private class ImageViewAdapter extends BaseAdapter implements ImageLoadingListener {
		private Context context = null;
		List<Integer> sourceList = new ArrayList<Integer>();
		public ImageViewAdapter(Context context, int operation) {
			this.context = context;
			if(operation == Constant.PRACTICE_OPERATION) {
				sourceList.add(R.drawable.btn_addpic);
			}
		}

		@Override
		public int getCount() {
			// Image count plus the add-button slot, capped at 3. For example, two photos in
			// practice give 3 cells (two images plus add), and three photos also give 3, so the
			// add cell is dropped.
			return list.size() + sourceList.size() <= 3?list.size() + sourceList.size() : 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.individual_wishwall_add_pic_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.individual_wishwall_add_pic_gv_item);
			TextView remove_picture = (TextView)convertView.findViewById(R.id.remove_picture); 
			// A recycled cell is filled only when its position equals the grid's current child
			// count. The cell at index list.size() is the add button.
			if (position == parent.getChildCount()) {
				if (list.size() == position) {
					iv.setImageResource(R.drawable.btn_addpic);
					remove_picture.setVisibility(View.GONE);
				} else {
					String path = "";
					if(operation == Constant.PRACTICE_OPERATION) {
						remove_picture.setVisibility(View.VISIBLE);
						remove_picture.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Deletion needs confirmation. The captured position is passed to
								// deletePic, which removes that entry from list.
								final AlertButtonDialog dialog = new AlertButtonDialog(QuestionFragment.this.getActivity(), R.string.delete_pic, R.string.sure_delete_pic);
								dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
									@Override
									public void onClick() {
										dialog.dismiss();
										deletePic(position);
									}
								});
								dialog.show(R.layout.alertdialogview);
							}
						});
						
						path = "file:///" + list.get(position).getLocal_name();
					} else {
						path = list.get(position).getThumb_name();
					}
					// The adapter is the loading listener, and onLoadingComplete puts the finished
					// bitmap into the target view.
					ImageManagerUtils.imageLoader.displayImage(path, iv, BitmapUtils.getDisplayImageOptions(R.drawable.icon),this);
				}
			}
			return convertView;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			((ImageView)view).setImageBitmap(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}

	}
	
	/**
	 * Sets status 2 and uploads only images not yet submitted, along with the stored token, homeId
	 * and question identifiers. The same filtered list goes to the task, and onFinsh reads it back
	 * from obj[0].
	 */
	protected void submitPic(){
		// The token is read from shared preferences under "Token". It defaults to an empty string
		// when absent.
		String token = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
		question.setStatus(2);
		submitList = filterSubmitedImage();
		TeacherAsyncTask task = new TeacherAsyncTask(MyApp.getInstance(), this, Operation.answerUpload, submitList);
		task.execute(ParamUtils.getAnswerUploadParam(token, homeId, question.getType(), question.getId(), submitList));
	}
	
	/**
	 * Returns a new list, so later changes to it don't touch list's order. The entries themselves
	 * are shared objects.
	 */
	private ArrayList<ImagePath> filterSubmitedImage() {
		ArrayList<ImagePath> unSubmitList = new ArrayList<ImagePath>();
		for (ImagePath path : list) {
			if(!path.isSubmit()) {
				unSubmitList.add(path);
			}
		}
		return unSubmitList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == photo_preview_gridview) {
			// In the preview grid, the position just past the last image is the add cell and opens
			// the picture-source dialog. Other positions open the viewer on local files.
			if (position == list.size()) {
				showSelectPicDialog();
			} else {
				viewImages(getLocalList(list), position);
			}
		} else {
			ArrayList<String> originalList = getOriginalList(question.getImage());
			viewImages(originalList, position);
		}
	}

	private void viewImages(ArrayList<String> picBigPath, int position) {
		ArrayList<String> pathList = new ArrayList<String>();
		for (int i = 0; i < picBigPath.size(); i++) {
			String path = picBigPath.get(i);
			if(!path.startsWith("http://") && !path.startsWith("file:///")) {
				pathList.add("file:///" + path);
			} else {
				pathList.add(path);
			}
		}
		
		Intent intent = new Intent();
		ArrayListPg alp = new ArrayListPg();
		alp.setStrs(pathList);
		intent.putExtra("urls", alp);
		intent.putExtra("name", "大图");
		intent.putExtra("position", position);
		intent.setClass(MyApp.getInstance(), ImageViewPageShow.class);
		startActivity(intent);
	}

	/**
	 * Offers camera or gallery. The enter button captures into a new output file with request code
	 * 2, and the formalbums button opens the image picker with request code 1.
	 */
	private void showSelectPicDialog() {
		final AlertUpDialog dialog = new AlertUpDialog(getActivity(), "");
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			public void onClick() {
				imagetemp = SDCardUtils.getOutputMediaImageFile();
				// A null file means no output location could be made. A toast asks the user to
				// check storage, and no capture starts.
				if (imagetemp == null) {
					T.showShort(MyApp.getInstance(), R.string.check_sdcard);
				} else {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					fileUri = Uri.fromFile(imagetemp);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
		dialog.show(R.layout.alert_select_head);
		dialog.findViewById(R.id.formalbums).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is a gallery pick and needs returned data. Code 2 is a camera capture, whose
		// image is already in imagetemp, so data isn't read.
		switch (requestCode) {
		case 1:
			if (data != null) {
				fromePhotoResult(data);
			}
			break;
		case 2:
			fromCamerResult(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	private void fromCamerResult(Intent data) {
		// Reads the capture only when external storage is mounted, since imagetemp points there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			compressImage(imagetemp.getAbsolutePath());
		}
	}

	/**
	 * Resolves the picked content URI to a file path through the MediaStore DATA column. It
	 * returns quietly on a null cursor, an empty result or a missing column, and closes the cursor
	 * in finally.
	 */
	private void fromePhotoResult(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor c = MyApp
				.getInstance()
				.getContentResolver()
				.query(selectedImage,filePathColumns, null, null, null);
		if (c == null) {
			return;
		}
		try {
			if (!c.moveToFirst()) {
				return;
			}
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			if (columnIndex < 0) {
				return;
			}
			picturePath = c.getString(columnIndex);
		} finally {
			c.close();
		}
		compressImage(picturePath);
	}

	/**
	 * Decodes a downscaled copy, rotates it by the file's recorded orientation, and writes it as a
	 * new JPEG file. Only if that succeeds does it show the grid and submit controls, add the path
	 * to list, and set status 1. A failed decode or write leaves everything unchanged.
	 */
	private void compressImage(String absolutePath) {
		Bitmap bitmap = getImage(absolutePath);
		if (bitmap != null) {
			int degree = BitmapUtils.readPictureDegree(absolutePath);
			bitmap = BitmapUtils.rotaingImageView(degree, bitmap);
			try {
				absolutePath = SDCardUtils.getOutputMediaImageFile().getAbsolutePath();
				FileOutputStream out = new FileOutputStream(absolutePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			take_pictures_textview.setVisibility(View.GONE);
			photo_preview_gridview.setVisibility(View.VISIBLE);
			submit_pic.setVisibility(View.VISIBLE);
			bottom_submit_empty_view.setVisibility(View.VISIBLE);

			ImagePath imagePath = new ImagePath();
			imagePath.setLocal_name(absolutePath);
			imagePath.setId(++imageId);
			list.add(imagePath);
			adapter.notifyDataSetChanged();
			
			question.setStatus(1);
			
		}
	}
	
	

	/**
	 * First reads only the bounds, then decodes with a sample size taken from the longer edge
	 * against 480 wide or 800 tall. For example, 3264x2448 gives (int)(3264/480) = 6, and
	 * 2448x3264 gives (int)(3264/800) = 4. A square image fits neither branch, so it keeps 1.
	 */
	private Bitmap getImage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		Bitmap decoded = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(decoded);
	}
	
	/**
	 * Re-encodes at falling JPEG quality (100, 90, 80 and so on) until the encoded size is 300 KB
	 * or less or quality reaches 0, then decodes those bytes back. Pixel dimensions stay the same; only JPEG detail is
	 * lost. The size test uses integer division, so 307199 bytes counts as 299 KB and already
	 * passes.
	 */
	private Bitmap compressImage(Bitmap image) {
		Bitmap bitmap = null;
		if(image != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			while ((baos.toByteArray().length / 1024) > 300 && options > 0) {
				baos.reset();
				options -= 10;
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, null);
		}
		return bitmap;
	}

	/**
	 * Changes list in place. Each local image whose id matches an uploaded entry gets that entry's
	 * server name, thumbnail and hash, and is marked submitted. Unmatched images stay unsubmitted.
	 */
	private ArrayList<ImagePath> getAllList(ArrayList<ImagePath> submitList) {
		for (ImagePath localImagePath : list) {
			for (ImagePath serverImagePath : submitList) {
				if(localImagePath.getId() == serverImagePath.getId()) {
					localImagePath.setName(serverImagePath.getName());
					localImagePath.setThumb_name(serverImagePath.getThumb_name());
					localImagePath.setHash_id(serverImagePath.getHash_id());
					localImagePath.setSubmit(true);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Pairs the uploaded entries with the server's returned images by index. The i-th upload takes
	 * the i-th result, so the response must list at least as many images, in the same order.
	 */
	private ArrayList<ImagePath> getSubmitList(ArrayList<ImagePath> submitList, ArrayList<ImagePath> image) {
		for (int i = 0; i < submitList.size(); i++) {
			ImagePath imagePath = submitList.get(i);
			imagePath.setName(image.get(i).getName());
			imagePath.setThumb_name(image.get(i).getThumb_name());
			imagePath.setHash_id(image.get(i).getHash_id());
		}
		return submitList;
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// On success the submit controls are hidden, the server names are merged into list, that
		// list becomes the question's images, and status goes to 3.
		case answerUpload:
			submit_pic.setVisibility(View.GONE);
			bottom_submit_empty_view.setVisibility(View.GONE);
			AnswerUploadResult result = (AnswerUploadResult)baseDTO;
			ArrayList<ImagePath> submitList = new ArrayList<ImagePath>();
			if(obj != null && obj.length > 0) {
				submitList = (ArrayList<ImagePath>) obj[0];
			}
			submitList = getSubmitList(submitList, result.getImage());
			question.setImage(getAllList(submitList));
			question.setStatus(3);
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case answerUpload:
			// After a failed upload, status goes back to 1, so the question counts as having
			// unsent photos again. The submit button stays visible for a retry.
			question.setStatus(1);
			break;
		}
		super.onError(baseDTO, operation);
	}
	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case answerUpload:
			// A network failure is handled the same way as a server error: status 1, with the
			// images kept for another submit.
			question.setStatus(1);
			break;
		}
		super.onNetError(baseDTO, operation);
	}

	
}
