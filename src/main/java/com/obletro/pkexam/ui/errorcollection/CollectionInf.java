/*
 * Shows the user's collected questions as an expandable list, with one group per large type and
 * its rooms as children. initData fetches the list through CollectionAsyncTask with
 * Operation.collectionList, and onFinsh hands the result to setData, which rebuilds the group and
 * childs arrays and refreshes the adapter. Clicking a child records it in roomList and
 * largeTypeName, then requests that room's questions with Operation.questionInfo. When that reply
 * arrives, onFinsh reads the two saved fields, builds each question's options and opens
 * QuestionActivity. A shared-preferences flag, "is_cancel_collect", decides whether onResume
 * reloads the list.
 */
package com.obletro.pkexam.ui.errorcollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.CollectExpandableListViewAdapter;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.asynctask.CollectionAsyncTask;
import com.obletro.pkexam.base.BaseNetActivity;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.Option;
import com.obletro.pkexam.dto.Question;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.WrongListResult;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.widget.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionInf extends BaseNetActivity implements AsyncTaskListener {
	private TitleBarView titleBarView = null;
	private ExpandableListView expandableListView = null;
	private CollectExpandableListViewAdapter myAdapter = null;
	private String[] group = null;
	/**
	 * Row i holds the children of group[i], so both arrays must be replaced together, as setData
	 * does.
	 */
	private WrongListResult.Data.RoomList[][] childs = null;
	private String largeTypeName;
	/**
	 * The child last clicked; onFinsh reads it when the questionInfo reply arrives, so it must be
	 * set before that request starts.
	 */
	private WrongListResult.Data.RoomList roomList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.collection_inf_layout, R.string.collect);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		boolean is_cancel_collect = (boolean) SPUtils.get(this,
				"is_cancel_collect", false);
		// The flag is cleared before initData runs because initData skips the request while the
		// flag is true; in the other order the list would not reload.
		if (is_cancel_collect) {
			SPUtils.put(this, "is_cancel_collect", false);
			initData();
		}
	}

	@Override
	protected void initData() {
		boolean is_cancel_collect = (boolean) SPUtils.get(this,
				"is_cancel_collect", false);
		// The request is sent only when the flag is false.
		if (!is_cancel_collect) {
			vc.showLoading();
			new CollectionAsyncTask(MyApp.getInstance(), this,
					Operation.collectionList)
					.execute(new BaseParam[] { ParamUtils.getWrongListParam((String) SPUtils.get(
							MyApp.getInstance(), "UserId", ""),
							(String) SPUtils.get(MyApp.getInstance(), "Token",
									"")) });
		}
	}

	@Override
	protected void initView() {
		titleBarView = (TitleBarView) findViewById(R.id.title_bar_collect);
		titleBarView.setTitleText(getResources().getString(R.string.collect));
		titleBarView.setBtnLeft(R.drawable.ico_back_selector);
		titleBarView.setBtnLeftOnclickListener(this);

		// Empty arrays give the adapter non-null data to show until the first reply fills them.
		group = new String[] {};
		childs = new WrongListResult.Data.RoomList[][] {};
		expandableListView = (ExpandableListView) findViewById(R.id.collection_elv);
		expandableListView.setGroupIndicator(null); // 扩展列表左边的箭头隐藏不显示

		myAdapter = new CollectExpandableListViewAdapter(MyApp.getInstance(),
				group, childs);
		expandableListView.setAdapter(myAdapter);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						showProgressDialog();
						roomList = childs[groupPosition][childPosition];
						String uid = (String) SPUtils.get(CollectionInf.this,
								"UserId", "");
						String rid = roomList.getId();
						String token = (String) SPUtils.get(CollectionInf.this,
								"Token", "");
						new CollectionAsyncTask(MyApp.getInstance(),
								CollectionInf.this, Operation.questionInfo)
								.execute(new BaseParam[] { ParamUtils.getQuestionInfoParam(uid,
										rid, token) });
						// largeTypeName is taken from the same group position and kept for
						// onFinsh. Returning false leaves the click to the list's default
						// handling.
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
		}
	}

	@Override
	public void onFinsh(BaseDTO result, Operation operation, Object[] obj) {
		switch (operation) {
		case questionInfo:
			PracticeExamResult wrongQuestionResult = (PracticeExamResult) result;
			String rid = roomList.getId();
			String typeName = roomList.getName();
			List<Question> questionList = wrongQuestionResult.getQuestionList();
			for (int i = 0; i < questionList.size(); i++) {
				Question question = questionList.get(i);
				// Serial numbers start at 0, matching the list index.
				question.setSerialNumber(i);
				question.setOptionList(getOptionList(question.getOptions(),
						question.getWrongAnswer(), question.getAnswers()));
			}
			gotoQuestionActivity(rid, typeName, largeTypeName, Constant.COLLECT_OPERATION, false,
					wrongQuestionResult, 0);
			dismissProgressDialog();
			break;
		case collectionList:
			WrongListResult wrongListResult = (WrongListResult) result;
			// A null result is tested before getData(), so it shows the empty view instead of
			// failing.
			if (wrongListResult == null || wrongListResult.getData().size() <= 0) {
				vc.showEmpty();
			} else {
				setData(wrongListResult);
			}
			break;
		}
	}

	/**
	 * Builds one Option per answer text. Options are matched by their 1-based number appearing as
	 * a substring of the answer strings; wrongAnswer may be null, but answers is used without a
	 * null check.
	 */
	private List<Option> getOptionList(String[] options, String wrongAnswer,
			String answers) {
		List<Option> optionList = new ArrayList<Option>();
		for (int i = 0; i < options.length; i++) {
			Option option = new Option();
			// 65 is 'A', so index 2 gives the id "C".
			Character c = (char) (65 + i);
			option.setId(c.toString());
			option.setContent(options[i]);
			if (wrongAnswer != null
					&& wrongAnswer.contains(String.valueOf(i + 1))) {
				option.setCheck(true);
			}
			// For example, answers "13" marks options A and C as correct.
			if (answers.contains(String.valueOf(i + 1))) {
				option.setCorrect(true);
			}
			optionList.add(option);
		}
		return optionList;
	}

	private void setData(WrongListResult wrongListResult) {
		childs = new WrongListResult.Data.RoomList[wrongListResult.getData()
				.size()][];
		ArrayList<String> groupTemp = new ArrayList<String>();
		for (int i = 0; i < wrongListResult.getData().size(); i++) {
			WrongListResult.Data data = wrongListResult.getData().get(i);
			groupTemp.add(data.getName());
			// Each group's room list becomes a fixed-size array so the click handler can index it
			// by child position.
			childs[i] = data.getRoomList().toArray(
					new WrongListResult.Data.RoomList[data.getRoomList()
							.size()]);
		}
		group = groupTemp.toArray(new String[groupTemp.size()]);
		myAdapter.refreshData(group, childs);
		/** 实现默认展开 **/
		for (int j = 0; j < group.length; j++) {
			expandableListView.expandGroup(j);
		}
		vc.showContent();
	}

	private void gotoQuestionActivity(String typeId, String typeName,
			String largeTypeName, int operation, boolean isWrongPractice,
			PracticeExamResult wrongQuestionList, int wrongPosition) {
		Intent intent = new Intent(CollectionInf.this, QuestionActivity.class);
		// These extra keys are the ones QuestionActivity receives; wrongPosition is passed as 0
		// from onFinsh.
		intent.putExtra("key_typeId", typeId);
		intent.putExtra("key_type_name", typeName);
		intent.putExtra("key_large_type_name", largeTypeName);
		intent.putExtra("key_operation", operation);
		intent.putExtra("key_is_wrong", isWrongPractice);
		intent.putExtra("key_practice_examResult", wrongQuestionList);
		intent.putExtra("key_position", wrongPosition);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and session started in onResume, so each start is paired with an
		// end.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
