/*
 * Shows an answer-sheet grid for the current practice or homework questions, checks the state of
 * handwritten-image questions, and then submits the answers. refreshUI pulls the question list
 * from getPracticeExamResult into questionList, and SheetAdapter reads that field directly to draw
 * each cell. Tapping submit runs three checks in order. submitResult then serializes every answer
 * to JSON and starts either a homework submit task or an exam submit task. onFinsh stops the
 * shared timer, sets preference flags and passes the result, with derived counts, to
 * PracticeReportActivity before it finishes the host activity.
 */
package com.obletro.pkexam.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.dialog.AlertButtonDialog;
import com.obletro.pkexam.dto.ImagePath;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.QuestionResult;
import com.obletro.pkexam.dto.TestResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.time.PkExamTimer;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.TimeUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SheetFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private LayoutInflater inflater;
	/**
	 * Starts empty, so the grid shows nothing until refreshUI replaces it; the adapter, the checks
	 * and the report counts all read this field.
	 */
	private List<Question> questionList = new ArrayList<Question>();
	private TextView submit_tv;
	private GridView sheet_gridview;
	private SheetAdapter sheetAdapter;
	private PracticeExamResult practiceExamResult;
	/**
	 * Set in submitResult and formatted into the report intent, so it is non-null only after a
	 * submit has started.
	 */
	private Date submitDate;
	private PkExamTimer timer;
	private boolean is_homework_practice;
	private String homeId;
	/**
	 * Rebuilt by every checkExamUnSubmit call and read by onClick right after that call.
	 */
	private List<Question> unSubmitList;
	private String largeTypeName;
	
	/**
	 * onCreateView reads these arguments back under the same keys.
	 */
	static SheetFragment newInstance(boolean is_homework_practice,String homeId,String largeTypeName){
		SheetFragment newFragment = new SheetFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("key_is_homework_practice", is_homework_practice);
		bundle.putString("key_home_id", homeId);
		bundle.putString("key_large_type_name", largeTypeName);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Missing arguments fall back to a non-homework practice with no home id and an empty type
		// name.
		is_homework_practice = args != null ? args.getBoolean("key_is_homework_practice") : false;
		homeId = args != null ? args.getString("key_home_id") : null;
		largeTypeName = args != null ? args.getString("key_large_type_name") : "";
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.sheet, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The timer is a shared singleton; its count becomes the submitted use time, and it is
		// stopped after a successful submit.
		timer = PkExamTimer.getInstance();
		submit_tv = (TextView)findViewById(R.id.submit_tv);
		submit_tv.setOnClickListener(this);
		sheet_gridview = (GridView)findViewById(R.id.sheet_gridview);
		sheetAdapter = new SheetAdapter();
		sheet_gridview.setAdapter(sheetAdapter);
		sheet_gridview.setOnItemClickListener(this);
	}
	
	/**
	 * Keeps the previous list when getPracticeExamResult returns null; otherwise it swaps in the
	 * new list and redraws the grid.
	 */
	public void refreshUI(){
		practiceExamResult  = getPracticeExamResult();
		if (practiceExamResult != null) {
			questionList = practiceExamResult.getQuestionList();
			sheetAdapter.notifyDataSetChanged();
		}
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_tv:
			// Order matters: an in-progress image upload blocks first, then handwritten questions
			// with unsubmitted images, then unanswered questions ask for confirmation; only when
			// none of these apply does it submit at once.
			if (checkExamSubmiting() == 2) {
				T.showShort(MyApp.getInstance(), R.string.have_submiting_pic);
			} else if (checkExamUnSubmit() == 1) {
				StringBuilder questionNums = new StringBuilder();
				for (Question question : unSubmitList) {
					// getSerialNumber() + 1 is integer addition before the comma is appended, so
					// serial numbers 2 and 4 give "3,5,", and the trailing comma is removed below;
					// the list is non-empty here because status 1 was returned.
					questionNums.append(question.getSerialNumber() + 1+",");
				}
				questionNums.deleteCharAt(questionNums.length()-1);
				T.showShort(MyApp.getInstance(), "第"+questionNums.toString()+"题有未提交的图片");
			} else if(checkExamFinish() == 0){
				final AlertButtonDialog dialog = new AlertButtonDialog(getActivity(), R.string.submit_exam,R.string.submit_alert);
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener(){
					@Override
					public void onClick() {
						 dialog.dismiss();
						 submitResult();
					}
				});
				dialog.show(R.layout.alertdialogview);
			} else {
				submitResult();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回手写题("6")的状态，遇到状态为2的题目立即返回；没有手写题时返回3
	 * @return 
	 */
	private int checkExamSubmiting(){
		// With no status 2 found, the result is the status of the last type "6" question, so
		// statuses 0 then 1 give 1, and no such question gives 3.
		int status = 3;
		for (Question question : questionList) {
			if ("6".equals(question.getType())) {
				status = question.getStatus();
				if (status == 2) {
					break;
				}
			}
		}
		return  status;
	}
	
	private int checkExamUnSubmit(){
		// Collects every type "6" question with status 1 and returns 1 if there is any, otherwise
		// 3.
		int status = 3;
		unSubmitList = new ArrayList<Question>();
		for (Question question : questionList) {
			if ("6".equals(question.getType()) && question.getStatus() == 1) {
				unSubmitList.add(question);
				status = 1;
			}
		}
		return status;
	}
	
	/**
	 * 有未作答的题目或状态为0的手写题时返回0
	 * @return 
	 */
	private int checkExamFinish(){
		int status = 3;
		for (Question question : questionList) {
			if ("6".equals(question.getType())) {
				// Without an early break, the result is the last type "6" status seen, or 3 when
				// there are none, so onClick submits directly for any value other than 0.
				status = question.getStatus();
				if (status == 0) {
					break;
				}
			}else if (! PkExamTools.isAnswer(question)) {
				status = 0;
				break;
			}
		}
		return status;
	}
	
	private void submitResult(){
		// useTime is the timer's raw count as a decimal string, and isFinish is always "1" here.
		showProgressDialog();
		submitDate = new Date();
		String useTime =  new StringBuilder().append(timer.getCount()).toString();
		String isFinish = "1";
		String testResult = getTestResult();
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		// Re-read before building parameters; the homework task also needs homeId, and the exam
		// task does not.
		practiceExamResult = getPracticeExamResult();
		
		if (practiceExamResult != null) {
			
			if (is_homework_practice) {
				new TeacherAsyncTask(MyApp.getInstance(),this, Operation.submitHomeWork).execute(ParamUtils.getSubmitHomeworkParam(practiceExamResult.getExamId(), homeId,useTime, isFinish, testResult, token));
			}else {
				new ExamAsyncTask(MyApp.getInstance(), this, Operation.submitExam).execute(ParamUtils.getSubmitExamParam(practiceExamResult.getExamId(), useTime, isFinish, testResult, token));
			}
			
		}else {
			T.showLong(MyApp.getInstance(), "提交失败,请稍后再试!");
		}
		
	}
	
	/**
	 * Wraps one QuestionResult per question into a TestResult and serializes it with fastjson.
	 */
	private String getTestResult(){
		List<QuestionResult> answerInfo = getAnswerInfo();
		
		TestResult testResult = new TestResult();
		testResult.setAnswerInfo(answerInfo);
		
		return JSON.toJSONString(testResult);
	}
	
	/**
	 * Starts from the total and subtracts each question with a null or empty option list or any option
	 * whose checked state differs from its correct flag. For example, 10 questions, 2 with a
	 * mismatch and 1 with no options gives "7".
	 */
	private String getCorrectCount(){
		int count = questionList.size();
		for (Question question : questionList) {
			List<Option> optionList = question.getOptionList();
			if (optionList != null && !optionList.isEmpty()) {
				for (Option option : optionList) {
					if(option.isCheck() != option.isCorrect()){
						count--;
						break;
					}
				}
			}else {
				count--;
			}
		}
		return new StringBuilder().append(count).toString();
	}
	
	/**
	 * Counts type "6" questions with a non-empty image list, so three such questions give "3";
	 * zero yields null rather than "0".
	 */
	private String getUnreadCount(){
		int count = 0;
		for (Question question : questionList) {
			if ("6".equals(question.getType()) && question.getImage() != null && !question.getImage().isEmpty()) {
				count++;
			}
		}
		return count == 0 ? null : new StringBuilder().append(count).toString();
	}
	
	/**
	 * Entries follow questionList order; non-handwritten questions carry a right flag and an
	 * option string, while type "6" questions carry their type and image hash ids instead.
	 */
	private List<QuestionResult> getAnswerInfo(){
		List<QuestionResult> answerInfo = new ArrayList<QuestionResult>();
		for (Question question : questionList) {
			QuestionResult questionResult = new QuestionResult();
			questionResult.setId(question.getId());
			if (!"6".equals(question.getType())) {
				questionResult.setRight(PkExamTools.isCorrect(question));
				questionResult.setOptions(PkExamTools.getOptionStr(question));
			}else {
				questionResult.setType(question.getType());
				questionResult.setImage(getImageArr(question));
			}
			answerInfo.add(questionResult);
		}
		return answerInfo;
	}
	
	/**
	 * Returns null when the question has no image list and a zero-length array when the list is
	 * empty; otherwise it returns the hash ids in list order.
	 */
	private String [] getImageArr(Question question){
		String [] imageArr = null;
		ArrayList<ImagePath> imageList = question.getImage();
		if (imageList != null) {
			imageArr = new String[imageList.size()];
			for (int i = 0; i < imageList.size(); i++) {
				ImagePath imagePath = imageList.get(i);
				imageArr[i] = imagePath.getHash_id();
				
			}
			return imageArr;
		}
		return imageArr;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions match questionList indexes, since the adapter maps each position straight
		// to the list.
		setCurrentItem(position);
	}
	
	/**
	 * Relies on submitDate from submitResult and computes the correct and unread counts from
	 * questionList at this moment; the host activity is finished after the report starts.
	 */
	private void startPracticeReportActivity(SubmitExamReult result){
		Intent intent = new Intent(getActivity(), PracticeReportActivity.class);
		intent.putExtra("key_practice_report_type", 1);
		intent.putExtra("key_is_homework_practice", is_homework_practice);
		intent.putExtra("key_Submit_examResult", result);
		intent.putExtra("key_practice_examResult", practiceExamResult);
		intent.putExtra("key_submitDate", TimeUtils.dateToStrLong(submitDate));
		intent.putExtra("key_useTime", getTime());
		intent.putExtra("key_Correct_Count", getCorrectCount());
		intent.putExtra("key_unread_count", getUnreadCount());
		startActivity(intent);
		getActivity().finish();
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case submitExam:
			SPUtils.put(getActivity(), "is_submit_practice", true);
			SPUtils.put(getActivity(), "key_is_getuserinfo", true);
			timer.stopTimer();
			SubmitExamReult result = (SubmitExamReult)baseDTO;
			startPracticeReportActivity(result);
			break;
		case submitHomeWork:
			SPUtils.put(getActivity(), "is_submit_homework", true);
			timer.stopTimer();
			SubmitExamReult result2 = (SubmitExamReult)baseDTO;
			result2.setKnowName(largeTypeName);
			startPracticeReportActivity(result2);
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause, using the class simple
		// name for Umeng analytics.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	
	/******************************************************** 题目数字adapter *****************************************************************/
	private class SheetAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Reads the fragment's questionList field directly, so notifyDataSetChanged in
			// refreshUI reflects a replaced list.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row's SheetHolder from its tag; only new rows inflate sheet_item
			// and look up the TextView.
			SheetHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sheet_item, null);
				holder = new SheetHolder();
				holder.question_tv = (TextView)convertView.findViewById(R.id.question_tv);
				convertView.setTag(holder);
			} else {
				holder = (SheetHolder)convertView.getTag();
			}
			Question question = questionList.get(position);
			boolean isAnswer = PkExamTools.isAnswer(question);
			// Cells are numbered from 1 by position; answered questions get white text on
			// ico_make, and others get blue text on ico_notmake.
			holder.question_tv.setText(new StringBuilder().append(position + 1).toString());
			if (isAnswer) {
				holder.question_tv.setTextColor(getResources().getColor(R.color.white));
				holder.question_tv.setBackgroundResource(R.drawable.ico_make);
			}else {
				holder.question_tv.setTextColor(getResources().getColor(R.color.blue));
				holder.question_tv.setBackgroundResource(R.drawable.ico_notmake);
			}
			return convertView;
		}
		
	}
	
}
