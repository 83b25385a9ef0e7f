/*
 * Shows the result report after a practice or homework exam: a summary header, a grid of numbered
 * cells coloured by correctness, and buttons to review answers or practise again. onCreate reads
 * the results and counts from the Intent, then prepares the question list according to enter_type
 * before the views are built. Reviewing goes straight to QuestionActivity when enter_type is 1.
 * Otherwise it first requests analysis data through TeacherAsyncTask, and onFinsh merges that
 * reply into the local questions before opening QuestionActivity. "Practise again" requests a new
 * exam through ExamAsyncTask, opens it from onFinsh and closes this report.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.asynctask.TeacherAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.AnalyticalResult;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.SubmitExamReult;
import com.obletro.pkexam.homework.CommentActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.StringUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PracticeReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView ico_back;
	private TextView knowledge_point_tv;
	private TextView submit_time_tv;
	private TextView total_num_tv;
	private TextView use_time_tv;
	private TextView right_num_tv;
	private TextView wrong_parse_tv;
	private TextView all_parse_tv;
	private View parse_line_1;
	private View parse_line_2;
	private View parse_line_3;

	private TextView see_comment_tv; 
	private TextView once_again_tv;
	private GridView result_gridView;
	private ResultAdapter resultAdapter;
	private LayoutInflater inflater;
	private List<Question> questionList;
	//是否为作业练习
	private boolean is_homework_practice;
	private PracticeExamResult practiceExamResult;
	private SubmitExamReult submitExamResult;
	private String submitDate;
	//报告用时
	private String useTime;
	
	private String correctCount;
	private String unmarkCount;
	private String unreadCount;
	//判断进入报告页面来源
	private int enter_type;
	private String homework_id;
	
	private String token;
	
	/**
	 * isWrong, position and totalNum hold the review request while the analytical call runs, so
	 * onFinsh can open QuestionActivity with the same arguments.
	 */
	private boolean isWrong;
	private int position;
	private int totalNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.practice_report);
		token = (String) SPUtils.get(this, "Token", "");
		submitExamResult = (SubmitExamReult) getIntent().getSerializableExtra("key_Submit_examResult");
		practiceExamResult = (PracticeExamResult) getIntent().getSerializableExtra("key_practice_examResult");
		submitDate = getIntent().getStringExtra("key_submitDate");
		useTime = getIntent().getStringExtra("key_useTime");
		correctCount = getIntent().getStringExtra("key_Correct_Count");
		unmarkCount = getIntent().getStringExtra("key_unmark_count");
		unreadCount = getIntent().getStringExtra("key_unread_count");
		homework_id = getIntent().getStringExtra("key_homework_id");
		is_homework_practice = getIntent().getBooleanExtra("key_is_homework_practice", false);
		enter_type = getIntent().getIntExtra("key_practice_report_type", 0);
		// Exactly one branch prepares the list. Serial numbers are only assigned on the
		// non-practice path, and onFinsh later copies them onto the analysed questions.
		if(enter_type==1){
			practiceExamResult = getPracticeExamResult(practiceExamResult,submitExamResult);
			setSubjectiveUndoWrong(practiceExamResult);	
		} else {
			setSerialNumber();
		}
		// questionList refers to the same list that the prepare step just changed, so the grid and
		// counts see its changes.
		questionList = practiceExamResult.getQuestionList();
		inflater = LayoutInflater.from(this);
		init();
	}
	/**
	 * 将主观未成功提交的设置为错误
	 * @param practiceExamResult
	 */
	private void setSubjectiveUndoWrong(PracticeExamResult practiceExamResult) {
		for (Question practiceQuestion : practiceExamResult.getQuestionList()) {
			if("6".equals(practiceQuestion.getType())
					&& (practiceQuestion.getImage() == null || practiceQuestion.getImage().isEmpty())) {
				practiceQuestion.setIs_correct("0");
			}
		}
	}
	/**
	 * 设置序号
	 */
	private void setSerialNumber() {
		// Numbers from zero in list order, so three questions get 0, 1 and 2.
		for (int i = 0; i < practiceExamResult.getQuestionList().size(); i++) {
			Question practiceQuestion = practiceExamResult.getQuestionList().get(i);
			practiceQuestion.setSerialNumber(i);
		}
	}

	/**
	 * 每道题都加载一个提交的题目对应的统计数据
	 * @param practiceExamResult
	 * @param submitExamResult
	 * @return
	 */
	private PracticeExamResult getPracticeExamResult(PracticeExamResult practiceExamResult, SubmitExamReult submitExamResult) {
		// For each practice question, copies statistics from the first submitted question with an
		// equal id. Questions with no match keep the statistics they had. The practice list is
		// changed in place and returned.
		for (Question practiceQuestion : practiceExamResult.getQuestionList()) {
			for (Question submitQuestion : submitExamResult.getQuestionList()) {
				if(practiceQuestion.getId().equals(submitQuestion.getId())) {
					practiceQuestion.setStatistics(submitQuestion.getStatistics());
					break;
				}
			}
		}
		return practiceExamResult;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ico_back:
			//返回键
			finish();
			break;
		case R.id.wrong_parse_tv:
			//查看错题
			gotoQuestionActivity(Constant.PARSE_OPERATION,true, practiceExamResult, 0);
			break;
		case R.id.all_parse_tv:
			//查看全部
			gotoQuestionActivity(Constant.PARSE_OPERATION,false, practiceExamResult, 0);
			break;
		case R.id.see_comment_tv:
			//查看点评
			startCommentActivity();
			break;
		// The progress dialog stays up until the reply arrives in onFinsh.
		case R.id.once_again_tv:
			showProgressDialog();
			//再做一次
			String typeId = (String) SPUtils.get(this, "key_typeId", "");
			// A repeat practice asks for as many questions as this report holds.
			int nums = questionList.size();
			new ExamAsyncTask(this, this, Operation.practiceExam)
				.execute(new BaseParam[]{ParamUtils.getPracticeExamParam(typeId, token, nums+"")});
			break;
		default:
			break;
		}
	}

	private void startCommentActivity() {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("key_homework_id", homework_id);
		startActivity(intent);
	}

	private void gotoQuestionActivity(int operation, boolean isWrong, PracticeExamResult result, int position) {
		this.isWrong = isWrong;
		this.position = position;
		totalNum = questionList.size();
		// Type "1" asks the server for wrong questions only, and "2" asks for all of them. The
		// reply is handled in the analytical case of onFinsh.
		if(enter_type == 1){
			startQuestionActivity(operation, isWrong, result, position);
		} else {
			String type = "2";
			if(isWrong) type = "1";
			showProgressDialog();
			new TeacherAsyncTask(this, this, Operation.analytical)
				.execute(new BaseParam[]{ParamUtils.getAnalyticalParam(type,token,homework_id)});
		}
	}

	private void startQuestionActivity(int operation, boolean isWrong,
			PracticeExamResult result, int position) {
		String typeId = (String) SPUtils.get(this, "key_typeId", "");
		Intent intent = new Intent(this, QuestionActivity.class);
		//首先将题型id传过去
		intent.putExtra("key_typeId", typeId);
		// Practice reports outside homework pass both type names saved in SPUtils. Every other
		// case passes only the knowledge name from submitExamResult as the large type name.
		if(enter_type==1 && !is_homework_practice){
			String typeName = (String) SPUtils.get(this, "key_type_name", "");
			String largeTypeName = (String) SPUtils.get(this, "key_large_type_name", "");
			intent.putExtra("key_type_name", typeName);
			intent.putExtra("key_large_type_name", largeTypeName);
		} else {
			intent.putExtra("key_large_type_name", submitExamResult.getKnowName());
		}
		//再将操作类型等参数传过去
		intent.putExtra("key_operation", operation);
		intent.putExtra("key_is_wrong", isWrong);
		intent.putExtra("key_practice_examResult", result);
		intent.putExtra("key_position", position);
		intent.putExtra("key_total_num", totalNum);
		this.startActivity(intent);
	}
	@Override
	protected void initData() {
		setTextColorSize();
	}
	/**
	 * Relies on use_time_tv and right_num_tv already being found by initView, so initView must run
	 * first.
	 */
	private void setTextColorSize() {
		//设置用时或批改状态文字
		if(unreadCount == null || "".equals(unreadCount)){
			use_time_tv.setText(String.format(getString(R.string.use_time), useTime));
		} else {
			if(StringUtils.isNumeric(unreadCount)){
				if("0".equals(unreadCount)) {
					use_time_tv.setText(R.string.all_correction);
				} else {
					use_time_tv.setText(String.format(getString(R.string.to_be_marked), Integer.parseInt(unreadCount)));
				}
			}
		}
		//设置正确数
		right_num_tv.setText(correctCount);
	}
	@Override
	protected void initView() {
		ico_back = (ImageView) findViewById(R.id.ico_back);
		ico_back.setOnClickListener(this);
		knowledge_point_tv = (TextView) findViewById(R.id.knowledge_point_tv);
		String knowledge;
		// Only non-homework practice wraps the knowledge name in the knowledge_point format; other
		// reports show the raw name.
		if(enter_type==1 && !is_homework_practice ){
			knowledge = String.format(getString(R.string.knowledge_point), submitExamResult.getKnowName());
		} else {
			knowledge = submitExamResult.getKnowName();
		}
		knowledge_point_tv.setText(knowledge);
		submit_time_tv = (TextView) findViewById(R.id.submit_time_tv);
		if(submitDate == null) submitDate = "";
		submit_time_tv.setText(String.format(getString(R.string.submit_time), submitDate));
		total_num_tv = (TextView) findViewById(R.id.total_num_tv);
		total_num_tv.setText(String.format(getString(R.string.total_num), questionList.size()));
		use_time_tv = (TextView) findViewById(R.id.use_time_tv);
		right_num_tv = (TextView) findViewById(R.id.right_num_tv);
		parse_line_1 = findViewById(R.id.parse_line_1);
		parse_line_2 = findViewById(R.id.parse_line_2);
		parse_line_3 = findViewById(R.id.parse_line_3);
		wrong_parse_tv = (TextView) findViewById(R.id.wrong_parse_tv);
		wrong_parse_tv.setOnClickListener(this);
		see_comment_tv = (TextView) findViewById(R.id.see_comment_tv);
		see_comment_tv.setOnClickListener(this);
		List<Question> wrongQuestionList = PkExamTools.getWrongList(questionList);
		// With no wrong questions, the wrong-answer button and its divider are hidden.
		if(wrongQuestionList.isEmpty()) {
			wrong_parse_tv.setVisibility(View.GONE);
			parse_line_1.setVisibility(View.GONE);
		}
		all_parse_tv = (TextView) findViewById(R.id.all_parse_tv);
		all_parse_tv.setOnClickListener(this);
		// The comment button appears only when unmarkCount is exactly "1".
		if("1".equals(unmarkCount)){
			see_comment_tv.setVisibility(View.VISIBLE);
			parse_line_2.setVisibility(View.VISIBLE);
		} else {
			see_comment_tv.setVisibility(View.GONE);
			parse_line_2.setVisibility(View.GONE);
		}
		once_again_tv = (TextView) findViewById(R.id.once_again_tv);
		// "Practise again" is shown only for non-homework practice reports, together with its
		// divider line.
		if(enter_type==1){
			if(is_homework_practice){
				once_again_tv.setVisibility(View.GONE);
				parse_line_3.setVisibility(View.GONE);
			} else {
				once_again_tv.setVisibility(View.VISIBLE);
				parse_line_3.setVisibility(View.VISIBLE);
			}
		}else {
			once_again_tv.setVisibility(View.GONE);
			parse_line_3.setVisibility(View.GONE);
		}
		once_again_tv.setText(String.format(getString(R.string.once_again), questionList.size()));
		once_again_tv.setOnClickListener(this);
		result_gridView = (GridView) findViewById(R.id.result_gridView);
		resultAdapter = new ResultAdapter();
		result_gridView.setAdapter(resultAdapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener is removed so a second tap cannot start another review while the first is
		// pending. onResume sets it again.
		result_gridView.setOnItemClickListener(null);
		gotoQuestionActivity(Constant.PARSE_OPERATION,false, practiceExamResult, position);
	}
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		// The new exam opens in PRACTICE_OPERATION mode, and the report then closes itself.
		case practiceExam:
			practiceExamResult = (PracticeExamResult) baseDTO;
			gotoQuestionActivity(Constant.PRACTICE_OPERATION, false, practiceExamResult, 0);
			finish();
			break;
		case analytical:
			AnalyticalResult result = (AnalyticalResult) baseDTO;
			// For each analysed question, the first local question with an equal id supplies its
			// serial number and is_correct. The option list is rebuilt from the analysed
			// question's own options, wrong answer and answers, and the status is set to 3.
			// Unmatched analysed questions are left as the server sent them.
			for (Question analyticalQuestion : result.getQuestionList()) {
				for (Question question : questionList) {
					if(question.getId() == null || !question.getId().equals(analyticalQuestion.getId()))continue;
					analyticalQuestion.setSerialNumber(question.getSerialNumber());
					analyticalQuestion.setOptionList(PkExamTools.getOptionList(analyticalQuestion.getOptions(),analyticalQuestion.getWrongAnswer(),analyticalQuestion.getAnswers()));
					analyticalQuestion.setIs_correct(question.getIs_correct());
					analyticalQuestion.setStatus(3);
					break;
				}
			}
			// The analysed list replaces the practice list, and the review opens with the isWrong
			// and position saved by gotoQuestionActivity.
			practiceExamResult.setQuestionList(result.getQuestionList());
			startQuestionActivity(Constant.PARSE_OPERATION,isWrong, practiceExamResult, position);
			break;

		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The grid listener is set here instead of in initView, so returning from a review makes
		// the cells tappable again.
		result_gridView.setOnItemClickListener(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	/**
	 * Shows one cell per question in questionList and reads that list live, so its size and
	 * contents decide the grid.
	 */
	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
			// Reuses the holder kept in the view's tag when Android recycles a cell, and inflates
			// a new cell only the first time.
			SheetHolder holder = null;
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.sheet_item, null);
				holder = new SheetHolder();
				holder.question_tv = (TextView) convertView.findViewById(R.id.question_tv);
				convertView.setTag(holder);
			} else {
				holder = (SheetHolder) convertView.getTag();
			}
			//先解析question对应position的有无答案信息
			Question question = questionList.get(position);
			String isCorrect = PkExamTools.isCorrect(question);
			// Cell labels are numbered from one, so position 0 shows "1".
			holder.question_tv.setText((position+1)+"");
			// A null result from isCorrect shows an unchecked cell, and "1" shows a correct one.
			// Any other value shows a wrong cell.
			if(isCorrect == null){
				holder.question_tv.setTextColor(getResources().getColor(R.color.black));
				holder.question_tv.setBackgroundResource(R.drawable.bg_uncheck);
			} else if("1".equals(isCorrect)) {
				holder.question_tv.setTextColor(getResources().getColor(R.color.white));
				holder.question_tv.setBackgroundResource(R.drawable.btn_right);
			}else {
				holder.question_tv.setTextColor(getResources().getColor(R.color.white));
				holder.question_tv.setBackgroundResource(R.drawable.btn_wrong);
			}
			return convertView;
		}
	}
}
