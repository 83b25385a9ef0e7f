/*
 * Shows the questions a user answered wrongly, with answers and worked solutions, in a scrolling
 * list. When the activity is created, the fragment reads the saved token and starts an analytic
 * request; the list stays hidden until onFinsh swaps in the returned questions, and onError or
 * onNetError show a retry text instead. WrongParseAdapter builds each row: web views hold the
 * title, the solution and each option's HTML, and text views hold the answers, statistics and
 * knowledge tags. The adapter keeps the current question and its options in fields, so getView
 * must set them before calling its helpers. A correction control on each row opens
 * ErrorCorrectionDialog for that question.
 */
package com.obletro.pkexam.competition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ArenaAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.ErrorCorrectionDialog;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.WrongQuestionResult;
import com.obletro.pkexam.image.ImageCache;
import com.obletro.pkexam.util.DensityUtils;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.CompResultOptionItem;
import com.obletro.pkexam.widget.CustomWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WrongParseFragment extends BaseFragment implements OnClickListener{
	private ImageView ico_back;
	private ImageView ico_results;
	
	private TextView loading_tv;
	private TextView reloading_analytic_tv;
	private ListView wrongparse_listview;
	private WrongParseAdapter wrongParseAdapter;
	private List<Question> questionList;
	private String token;
	
	/**
	 * Stylesheet link put in front of every HTML fragment loaded into a web view; it stays empty
	 * until onActivityCreated sets it, so rows bound earlier would load unstyled HTML.
	 */
	private String cssStyle = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.wrong_parse, null);
	}
	
	/**
	 * Binds the views, then sends the request. The adapter is attached to an empty list first, so
	 * getCount is 0 until results arrive, and the list stays GONE while loading_tv is shown.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cssStyle = "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/Css/color.css\">";
		ico_back = (ImageView) findViewById(R.id.ico_back);
		ico_back.setOnClickListener(this);
		
		ico_results = (ImageView) findViewById(R.id.ico_results);
		ico_results.setOnClickListener(this);
		
		loading_tv = (TextView) findViewById(R.id.loading_tv);
		loading_tv.setVisibility(View.VISIBLE);
		
		reloading_analytic_tv = (TextView) findViewById(R.id.reloading_analytic_tv);
		reloading_analytic_tv.setOnClickListener(this);
		
		wrongparse_listview = (ListView) findViewById(R.id.wrongparse_listview);
		questionList = new ArrayList<Question>();
		wrongParseAdapter = new WrongParseAdapter();
		wrongparse_listview.setAdapter(wrongParseAdapter);
		wrongparse_listview.setVisibility(View.GONE);
		wrongparse_listview.setDivider(getResources().getDrawable(R.drawable.bg_cutterline_result));
		
		// Token stored in preferences, with "" as the default when none is saved; the retry in
		// onClick sends it again.
		token = (String) SPUtils.get(getActivity(), "Token", "");
		new ArenaAsyncTask(getActivity(), this, Operation.analytic).execute(ParamUtils.getTokenParam(token));
	}
	
	/**
	 * Finishes the host activity directly rather than stepping back, and returns true.
	 */
	@Override
	protected boolean onBackPressed() {
		getActivity().finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_back:
			getActivity().finish();
			break;
		case R.id.ico_results:
			backFragment();
			break;
		// Retry path: swaps the retry text for the loading text and sends the same analytic
		// request again with the stored token.
		case R.id.reloading_analytic_tv:
			reloading_analytic_tv.setVisibility(View.GONE);
			loading_tv.setVisibility(View.VISIBLE);
			new ArenaAsyncTask(getActivity(), this, Operation.analytic).execute(ParamUtils.getTokenParam(token));
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the whole questionList reference, not its contents. The adapter reads the outer
	 * field on each call, so notifyDataSetChanged then draws the new rows. Only after that is the
	 * list shown and the loading text hidden.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] params) {
		switch (operation) {
		case analytic:
			WrongQuestionResult analyticResult = (WrongQuestionResult) baseDTO;
			questionList = analyticResult.getQuestionList();
			wrongParseAdapter.notifyDataSetChanged();
			wrongparse_listview.setVisibility(View.VISIBLE);
			loading_tv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		super.onFinsh(baseDTO, operation, params);
	}

	/**
	 * Server-side failure of the analytic request: hides loading and offers the retry text, the
	 * same as onNetError below.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case analytic:
			loading_tv.setVisibility(View.GONE);
			reloading_analytic_tv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.onError(baseDTO, operation);
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case analytic:
			loading_tv.setVisibility(View.GONE);
			reloading_analytic_tv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		super.onNetError(baseDTO, operation);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are keyed by the same simple class name, so this call and the one in
		// onPause must stay paired.
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	/**
	 * Shared setup for every web view in a row: JavaScript on, UTF-8 default, single-column
	 * layout, no cache, and no zoom controls. "#00000000" has zero alpha, so the row background
	 * shows through.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setBackgroundColor(Color.parseColor("#00000000"));
	}
	
	/** Draws the rows again, once a picture in them has been cached. */
	private Runnable redrawRows = new Runnable() {
		@Override
		public void run() {
			wrongParseAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * The cache is keyed by the source URL. On a miss it returns null, which Html shows as its
	 * placeholder, and the image is downloaded on another thread, since the main thread may not
	 * open a connection; once cached, the rows are drawn again. A bad URL or a failed download
	 * keeps the placeholder.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {  
	    
	    @Override  
	    public Drawable getDrawable(String source) {  
	    	Bitmap bitmap = ImageCache.getInstance().get(source);
	    	Drawable drawable = new BitmapDrawable(bitmap);
	    	if (bitmap == null) {
	    		ImageCache.getInstance().fetch(source, redrawRows);
	    		return null;
			}
	    	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
	        return drawable;  
	    }  
	};  
	
	
	/**
	 * Binds one question per row. The fields question and options hold the row being bound;
	 * getView sets them first, and createOption, getUserAnswerText, getIsCorrectText,
	 * getCorrectAnswerText and OptionAdapter read them afterward.
	 */
	public class WrongParseAdapter extends BaseAdapter implements OnClickListener{
		private Question question;
		private List<Option> options;
		@Override
		public int getCount() {
			// Reads the outer questionList on every call, so the count follows whatever list
			// onFinsh last assigned.
			return questionList.size();
		}

		@Override
		public Object getItem(int position) {
			return questionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its holder. Web views are configured by setWebView only
		 * when a row is first inflated, but their HTML is reloaded on every bind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrongParseHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.wrong_parse_item, null);
				holder = new WrongParseHolder();
				
				holder.question_topic_tv = (CustomWebView) convertView.findViewById(R.id.question_topic_tv);
				setWebView(holder.question_topic_tv);
				
				holder.solving_think_tv = (CustomWebView) convertView.findViewById(R.id.solving_think_tv);
				setWebView(holder.solving_think_tv);
				
				holder.option_container = (LinearLayout) convertView.findViewById(R.id.option_container);
				holder.correct_answer_tv = (TextView) convertView.findViewById(R.id.correct_answer_tv);
				holder.correct_tv = (TextView) convertView.findViewById(R.id.correct_tv);
				holder.user_answer_tv = (TextView) convertView.findViewById(R.id.user_answer_tv);
				holder.user_answer_title_tv = (TextView) convertView.findViewById(R.id.user_answer_title_tv);
				holder.answer_number_tv = (TextView) convertView.findViewById(R.id.answer_number_tv);
				holder.answer_right_wrong_tv = (TextView) convertView.findViewById(R.id.answer_right_wrong_tv);
				holder.correct_percent_tv = (TextView) convertView.findViewById(R.id.correct_percent_tv);
				holder.parse_layout = convertView.findViewById(R.id.parse_layout);
				holder.answer_number_layout = convertView.findViewById(R.id.answer_number_layout);
				holder.point_layout = convertView.findViewById(R.id.point_layout);
				holder.knowledge_point_layout = (LinearLayout) convertView.findViewById(R.id.knowledge_point_layout);
				holder.point_line = convertView.findViewById(R.id.point_line);
				convertView.setTag(holder);
			} else {
				holder = (WrongParseHolder) convertView.getTag();
			}
			
			// Sets the shared fields for this row before any helper reads them. The option list is
			// built from the raw options, the wrong answer and the correct answers, then stored on
			// the question before getIsCorrectText passes the question to PkExamTools.isCorrect.
			question = questionList.get(position);
			options = PkExamTools.getOptionList(question.getOptions(), question.getWrongAnswer(), question.getAnswers());
			question.setOptionList(options);
			// Web views are made non-focusable, which keeps them from taking focus away from the
			// list rows.
			holder.question_topic_tv.setFocusable(false);
			holder.question_topic_tv.setFocusableInTouchMode(false);
			holder.question_topic_tv.getSettings().setDefaultTextEncodingName("UTF-8"); 
			// The HTML is the stylesheet link followed by the question title, loaded with an empty
			// base URL.
			holder.question_topic_tv.loadDataWithBaseURL("", cssStyle+question.getTitle(), "text/html", "UTF-8", null);
			
			createOption(holder.option_container, options);
			holder.solving_think_tv.setFocusable(false);
			holder.solving_think_tv.setFocusableInTouchMode(false);
			holder.solving_think_tv.getSettings().setDefaultTextEncodingName("UTF-8"); 
			holder.solving_think_tv.loadDataWithBaseURL("", cssStyle+question.getSolution(), "text/html", "UTF-8", null);
			holder.parse_layout.setVisibility(View.VISIBLE);
			
			holder.correct_answer_tv.setText(getCorrectAnswerText());
			// The row position is stored as the tag so the adapter's onClick can find which
			// question to send to the dialog.
			holder.correct_tv.setOnClickListener(this);
			holder.correct_tv.setTag(position);
			String answerText = getUserAnswerText(); 
			holder.user_answer_title_tv.setVisibility(View.VISIBLE);
			// An empty answer string means no option was checked. In that case the title shows the
			// "no answer chosen" text, and both the answer and the right/wrong verdict are hidden.
			if (StringUtils.isEmpty(answerText)) {
				holder.user_answer_title_tv.setText(R.string.no_choose_answer);
				holder.user_answer_tv.setVisibility(View.GONE);
				holder.answer_right_wrong_tv.setVisibility(View.GONE);
			} else {
				holder.user_answer_title_tv.setText(R.string.user_answer);
				holder.user_answer_tv.setVisibility(View.VISIBLE);
				holder.answer_right_wrong_tv.setVisibility(View.VISIBLE);
				holder.user_answer_tv.setText(answerText);
				holder.answer_right_wrong_tv.setText(String.format(getString(R.string.answer), getIsCorrectText()));
			}
			// Statistics are shown only when the object, its count and its correct rate are all
			// present. The rate gets a percent sign, so "85" shows as "85%"; otherwise the whole
			// block is hidden.
			if (question.getStatistics() != null && question.getStatistics().getCount() != null 
					&& question.getStatistics().getCorrect_rate() != null) {
				holder.answer_number_layout.setVisibility(View.VISIBLE);
				holder.answer_number_tv.setText(question.getStatistics().getCount());
				holder.correct_percent_tv.setText(question.getStatistics().getCorrect_rate()+"%");
			} else {
				holder.answer_number_layout.setVisibility(View.GONE);
			}
			
			
			// Knowledge tags are rebuilt from scratch each bind because rows are recycled, and the
			// old tags must be removed first. Each tag is 24dp high, converted to pixels, with 5px
			// side padding and a 10px left margin. A null or empty array hides both the block and
			// its divider line.
			if (question.getKnow() != null && question.getKnow().length != 0) {
				holder.point_layout.setVisibility(View.VISIBLE);
				holder.point_line.setVisibility(View.VISIBLE);
				holder.knowledge_point_layout.removeAllViews();
				for (String knowText : question.getKnow()) {
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.know_point_tv, null);
					textView.setText(knowText);
					textView.setBackgroundResource(R.drawable.bg_tag_competition);
					textView.setPadding(5, 0, 5, 0);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getActivity(), 24));
					lp.setMargins(10, 0, 0, 0);
					textView.setLayoutParams(lp);
					holder.knowledge_point_layout.addView(textView);
				}
			} else {
				holder.point_layout.setVisibility(View.GONE);
				holder.point_line.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		private class WrongParseHolder {
			private CustomWebView question_topic_tv;
			private LinearLayout option_container;
			private TextView correct_answer_tv;
			private TextView user_answer_title_tv;
			private TextView user_answer_tv;
			private TextView answer_number_tv;
			private TextView answer_right_wrong_tv;
			private TextView correct_percent_tv;
			private CustomWebView solving_think_tv;
			private TextView correct_tv;
			private View answer_number_layout;
			private View point_layout;
			private LinearLayout knowledge_point_layout;
			private View point_line;
			private View parse_layout;
		}
		
		
		/**
		 * Fills the container with one new CompResultOptionItem per option, tagged with its index.
		 * The letter is 65 plus the index, so index 0 is "A" and index 2 is "C". Because each item
		 * is new, no old text needs clearing.
		 */
		public void createOption(LinearLayout option_container, List<Option> options) {
			option_container.removeAllViews();
			for (int i = 0; i < options.size(); i++) {
				
				Option option = options.get(i);
				
				CompResultOptionItem item = new CompResultOptionItem(MyApp.getInstance());
				item.setTag(i);
				
				setWebView(item.option_answer);
				item.option_answer.setFocusable(false);
				item.option_answer.setFocusableInTouchMode(false);
				item.option_answer.getSettings().setDefaultTextEncodingName("UTF-8"); 
				item.option_answer.loadDataWithBaseURL("", cssStyle + option.getContent(), "text/html", "UTF-8", null);
				
				Character optionChar = (char) (65 +i);
				// Type "2" marks each of the four checked/correct combinations apart: missed
				// correct, wrong pick, right pick, and untouched. Only the untouched case shows
				// the letter.
				if ("2".equals(question.getType())) { //多选题
					if (!option.isCheck() && option.isCorrect()) {
						item.option_title.setBackgroundResource(R.drawable.ico_lostchoose);
					} else if (option.isCheck() && !option.isCorrect()) {
						item.option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
					} else if (option.isCheck() && option.isCorrect()) {
						item.option_title.setBackgroundResource(R.drawable.ico_choose_right);
					} else if (!option.isCheck() && !option.isCorrect()) {
						item.option_title.setBackgroundResource(R.drawable.ico_nochoose);
						item.option_title.setText(optionChar.toString());
						item.option_title.setTextColor(getResources().getColor(R.color.item_title));
					}
				} else {
					if (option.isCorrect()) {
						item.option_title.setBackgroundResource(R.drawable.ico_choose_right);
					} else if (option.isCheck()){
						item.option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
					} else {
						item.option_title.setBackgroundResource(R.drawable.ico_nochoose);
						item.option_title.setText(optionChar.toString());
						item.option_title.setTextColor(getResources().getColor(R.color.item_title));
					}
				}
				option_container.addView(item);
			}
		}
		
		/**
		 * List adapter for options that renders their HTML as text through Html.fromHtml with
		 * imageGetter, so images load through the cache. It reads the enclosing adapter's current
		 * question for the type check.
		 */
		class OptionAdapter extends BaseAdapter {
			private Context context;
			private List<Option> options;
			
			public OptionAdapter(Context context, List<Option> options) {
				this.context = context;
				this.options = options;
			}
			
			@Override
			public int getCount() {
				return options.size();
			}

			@Override
			public Object getItem(int position) {
				return options.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				OptionHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.wrong_parse_option_item, null);
					holder = new OptionHolder();
					holder.option_title = (TextView) convertView.findViewById(R.id.option_title);
					holder.option_answer = (TextView) convertView.findViewById(R.id.option_answer);
					
					convertView.setTag(holder);
				} else {
					holder = (OptionHolder) convertView.getTag();
				}
				
				Option option = options.get(position);
				holder.option_answer.setText(Html.fromHtml(option.getContent(), imageGetter, null));
				Character optionChar = (char) (65 +position);
				// The title text is cleared first because recycled views may still hold a letter
				// from another option. Only the untouched cases set it again.
				holder.option_title.setText("");
				if ("2".equals(question.getType())) { //多选题
					if (!option.isCheck() && option.isCorrect()) {
						holder.option_title.setBackgroundResource(R.drawable.ico_lostchoose);
					} else if (option.isCheck() && !option.isCorrect()) {
						holder.option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
					} else if (option.isCheck() && option.isCorrect()) {
						holder.option_title.setBackgroundResource(R.drawable.ico_choose_right);
					} else if (!option.isCheck() && !option.isCorrect()) {
						holder.option_title.setBackgroundResource(R.drawable.ico_nochoose);
						holder.option_title.setText(optionChar.toString());
						holder.option_title.setTextColor(getResources().getColor(R.color.item_title));
					}
				} else {
					if (option.isCorrect()) {
						holder.option_title.setBackgroundResource(R.drawable.ico_choose_right);
					} else if (option.isCheck()){
						holder.option_title.setBackgroundResource(R.drawable.ico_choose_wrong);
					} else {
						holder.option_title.setBackgroundResource(R.drawable.ico_nochoose);
						holder.option_title.setText(optionChar.toString());
						holder.option_title.setTextColor(getResources().getColor(R.color.item_title));
					}
				}
				return convertView;
			}
		}
		
		private class OptionHolder {
			private TextView option_title;
			private TextView option_answer;
		}
		
		/**
		 * Joins the ids of checked options with no separator, in list order. The result is empty
		 * when nothing is checked, and getView uses that to tell whether an answer was given.
		 */
		private String getUserAnswerText() {
			StringBuilder answerText = new StringBuilder();
			for (Option option : options) {
				if (option.isCheck()) {
					answerText.append(option.getId());
				}
			}
			
			return answerText.toString();
		}
		
		/**
		 * The verdict is "correct" only when PkExamTools.isCorrect returns the string "1". Any
		 * other value, including null, gives "wrong".
		 */
		private String getIsCorrectText() {
			boolean isCorrect = "1".equals(PkExamTools.isCorrect(question));
			String correctText;
			if (isCorrect) {
				correctText = getString(R.string.correct);
			} else {
				correctText = getString(R.string.wrong);
			}
			return correctText;
		}

		/**
		 * Turns the 1-based, comma-separated answer string into letters. For example, "1,3"
		 * becomes indices 0 and 2, which gives "AC". A blank or non-numeric entry makes
		 * Integer.parseInt throw.
		 */
		private String getCorrectAnswerText() {
			StringBuilder answerText = new StringBuilder();
			String[] answers = question.getAnswers().split(",");
			if (answers != null) {
				for (String stranswer : answers) {
					int index = Integer.parseInt(stranswer) - 1;
					Character optionChar = (char) (65 + index);
					answerText.append(optionChar.toString());
				}
			}
			return answerText.toString();
		}

		/**
		 * The row's correction control opens ErrorCorrectionDialog for the question whose position
		 * was stored in the tag during getView.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.correct_tv:
				Question question = getCurrentQuestion((Integer) v.getTag());
				ErrorCorrectionDialog dialog = new ErrorCorrectionDialog(getActivity(), question, question.getId()+"", "");
				dialog.show();
				break;

			default:
				break;
			}
		}
		
		/**
		 * getItemId returns the position unchanged, so this is questionList.get(position) on the
		 * list as it is now.
		 */
		private Question getCurrentQuestion(int position) {
			return questionList.get((int) wrongParseAdapter.getItemId(position));
		}
	}
}
