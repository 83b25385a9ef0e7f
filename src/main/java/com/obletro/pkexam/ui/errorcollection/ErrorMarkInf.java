/*
 * Shows the user's wrong-answer book as an expandable list, one group per category with its rooms
 * as children, and opens the questions of a tapped room. The list is fetched by a
 * WrongAnswerAsyncTask and returned through onFinsh, where the Operation value decides between
 * filling the list and opening QuestionActivity. A tap stores the chosen room and category name in
 * fields, and onFinsh reads them back when the question data arrives. A shared-preference flag set
 * elsewhere makes onResume reload the list.
 */
package com.obletro.pkexam.ui.errorcollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.ErrorMarkExpandableListViewAdapter;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.WrongAnswerAsyncTask;
import com.obletro.pkexam.base.BaseNetActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.WrongListResult;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ErrorMarkInf extends BaseNetActivity implements AsyncTaskListener {
	private TitleBarView titleBarView = null;
	/** 显示易错题信息列表 */
	private ExpandableListView expandableListView = null;
	/** ExpandableListView适配器 */
	private ErrorMarkExpandableListViewAdapter myAdapter = null;
	/**
	 * Category names, index-aligned with the rows of childs, so group[i] labels the rooms in
	 * childs[i].
	 */
	private String[] group = null;
	/**
	 * One row per category, holding that category's rooms in server order.
	 */
	private WrongListResult.Data.RoomList[][] childs = null;
	/** 当前点击的 子类 */
	private WrongListResult.Data.RoomList roomList;
	/**
	 * Category name of the last tapped child, kept for the question screen.
	 */
	private String largeTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.error_mark_inf_layout, R.string.wrong_book);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// The flag is cleared before initData runs, because initData skips loading while the flag
		// is still true.
		boolean isSave = (Boolean) SPUtils.get(this,
				"is_delete_wrong_question", false);
		if (isSave) {
			SPUtils.put(this, "is_delete_wrong_question", false);
			// 重新 加载数据
			initData();
		}
	}

	@Override
	protected void initData() {
		boolean isSave = (Boolean) SPUtils.get(this,
				"is_delete_wrong_question", false);
		// onCreate, through init, and onResume both reach this method, and the flag stops a load
		// while a reload is pending.
		if (!isSave) {
			vc.showLoading();
			new WrongAnswerAsyncTask(MyApp.getInstance(), this,
					Operation.wrongList).execute(new BaseParam[] { ParamUtils.getWrongListParam(
					(String) SPUtils.get(MyApp.getInstance(), "UserId", ""),
					(String) SPUtils.get(MyApp.getInstance(), "Token", "")) });
		}
	}

	@Override
	protected void initView() {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar_x);
		titleBarView.setTitleText(getResources().getString(R.string.wrong_book));
		titleBarView.setBtnLeft(R.drawable.ico_back_selector);
		titleBarView.setBtnLeftOnclickListener(this);
		// 初始化 数组空间
		group = new String[0];
		childs = new WrongListResult.Data.RoomList[0][];
		// 给ExpandableListView添加适配器
		expandableListView = (ExpandableListView) findViewById(R.id.error_mark_elv);
		expandableListView.setGroupIndicator(null);
		myAdapter = new ErrorMarkExpandableListViewAdapter(MyApp.getInstance(),
				group, childs);
		expandableListView.setAdapter(myAdapter);
		// 子标题点击
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				showProgressDialog();
				// onFinsh reads roomList and largeTypeName when the question result arrives, so a
				// second tap before then replaces the room it will open.
				roomList = childs[groupPosition][childPosition];
				String uid = (String) com.obletro.pkexam.util.SPUtils.get(
						ErrorMarkInf.this, "UserId", "");
				String rid = roomList.getId();
				String token = (String) com.obletro.pkexam.util.SPUtils.get(
						ErrorMarkInf.this, "Token", "");
				new WrongAnswerAsyncTask(MyApp.getInstance(), ErrorMarkInf.this,
						Operation.questionInfo).execute(new BaseParam[] { ParamUtils
						.getQuestionInfoParam(uid, rid, token) });
				largeTypeName = group[groupPosition];
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
		case R.id.container_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation, Object[] obj) {
		switch (operation) {
		case wrongList: // 获取错题本数据
			WrongListResult result2 = (WrongListResult) result;
			// A null result or a list with no categories switches the view to its empty state
			// instead of filling the list.
			if (null == result2 || result2.getData().size() <= 0) {
				vc.showEmpty();
				return;
			} else {
				setData(result2);
			}
			break;
		case questionInfo:
			PracticeExamResult wrongQuestionResult = (PracticeExamResult) result;
			// roomList is the child stored by the last tap, and its id and name become the type id
			// and type name passed to the question screen.
			String rid = roomList.getId();
			String typeName = roomList.getName();
			List<Question> questionList = wrongQuestionResult.getQuestionList();
			for (int i = 0; i < questionList.size(); i++) {
				Question question = questionList.get(i);
				// Serial numbers are zero-based positions, so three questions get 0, 1 and 2.
				question.setSerialNumber(i);
				// Each question's option list is built from its options, the user's wrong answer
				// and the correct answers.
				question.setOptionList(PkExamTools.getOptionList(
						question.getOptions(), question.getWrongAnswer(),
						question.getAnswers()));
			}
			gotoQuestionActivity(rid, typeName, largeTypeName,
					Constant.WRONG_BOOK_OPERATION, false, wrongQuestionResult, 0);
			// The progress dialog opened on the tap is closed only after the question screen has
			// been started.
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}

	private void setData(WrongListResult result) {
		// Rows are sized from the category count. For example, categories A with three rooms and B
		// with one give group ["A","B"], childs[0] of length 3 and childs[1] of length 1.
		childs = new WrongListResult.Data.RoomList[result.getData().size()][];
		ArrayList<String> groupTemp = new ArrayList<String>();
		for (int i = 0; i < result.getData().size(); i++) {
			WrongListResult.Data wrongList = result.getData().get(i);
			groupTemp.add(wrongList.getName());
			childs[i] = wrongList.getRoomList().toArray(
					new WrongListResult.Data.RoomList[wrongList.getRoomList().size()]);
		}
		group = groupTemp.toArray(new String[groupTemp.size()]);
		// The new arrays reach the adapter through refreshData, and every group is then expanded.
		myAdapter.refreshData(group, childs);
		// 默认展开所有分组
		for (int i = 0; i != group.length; i++) {
			expandableListView.expandGroup(i);
		}
		vc.showContent();
	}

	/**
	 * 跳转到答题界面
	 */
	private void gotoQuestionActivity(String typeId, String typeName,
			String largeTypeName, int operation, boolean isWrong,
			PracticeExamResult result, int position) {
		Intent intent = new Intent(this, QuestionActivity.class);
		intent.putExtra("key_typeId", typeId);
		intent.putExtra("key_type_name", typeName);
		intent.putExtra("key_large_type_name", largeTypeName);
		intent.putExtra("key_operation", operation);
		intent.putExtra("key_is_wrong", isWrong);
		intent.putExtra("key_practice_examResult", result);
		intent.putExtra("key_position", position);
		// The caller passes false for isWrong and 0 for position, so the question screen always
		// opens at the first question.
		this.startActivity(intent);
	}

	@Override
	public void onPause() {
		// Ends the page and session timing started in onResume.
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onPause(this);
	}
}
