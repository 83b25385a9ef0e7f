/*
 * Shows the practice course list in a pull-to-refresh list and opens the question screen for a
 * tapped course. onRefresh and onItemClick each start an ExamAsyncTask, and its result comes back
 * through onFinsh, which switches on the Operation. The typeList field is shared by the adapter,
 * the click handler and buildSearchData; it mixes header rows (floor 0) and course rows (floor 1).
 * onResume reloads the list when either of two preference flags is set, then clears that flag.
 */
package com.obletro.pkexam.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.bean.SearchBeanLarge;
import com.obletro.pkexam.dto.CourseLarge;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.TypeListResult;
import com.obletro.pkexam.practice.QuestionActivity;
import com.obletro.pkexam.practice.SearchInf;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 练习界面的fragment
 */
public class PracticeF extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener {

	private PullToRefreshListView exercise_listview;
	/**
	 * Created with the fragment, so setTypeList can notify it even before the views exist.
	 */
	private ExerciseAdapter exerciseAdapter = new ExerciseAdapter();
	/**
	 * The tapped course is kept here because the practiceExam result reaches onFinsh without it; a
	 * second tap before the result arrives replaces it.
	 */
	private CourseSmall courseSmall;
	/**
	 * Starts empty so getCount returns 0 before any data; later it is replaced with a new list,
	 * not changed in place.
	 */
	private List<CourseSmall> typeList = new ArrayList<CourseSmall>();
	private LayoutInflater inflater;
	/**
	 * The cast in onAttach throws ClassCastException if the host activity is not a MainActivity.
	 */
	private MainActivity activity;
	private ImageView main_tab_search;
	private ImageView filter_subject;
	private TextView main_tab_practice;
	/**
	 * Search data handed to SearchInf; it stays null until a non-empty list has been built.
	 */
	private SearchBeanLarge data;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.exercise_layout, null);
	}

	/**
	 * main_tab_practice is only assigned in onActivityCreated, so calling this earlier throws a
	 * NullPointerException.
	 */
	public void setTitle(String content) {
		main_tab_practice.setText(content);
	}

	@SuppressLint("ResourceAsColor") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		exercise_listview = (PullToRefreshListView) findViewById(R.id.exercise_listview);
		exercise_listview.getRefreshableView().setAdapter(exerciseAdapter);		
		exercise_listview.getRefreshableView().setOnItemClickListener(this);
		main_tab_search = (ImageView) findViewById(R.id.main_tab_search);
		filter_subject = (ImageView) findViewById(R.id.filter_subject);
		main_tab_practice = (TextView) findViewById(R.id.main_tab_practice);
		exercise_listview.setOnRefreshListener(this);
		main_tab_search.setOnClickListener(this);
		filter_subject.setOnClickListener(this);
	}

	/**
	 * The adapter reads the typeList field directly, so reassigning it and then notifying is
	 * enough to redraw the list.
	 */
	public void setTypeList(List<CourseSmall> typeList) {
		this.typeList = typeList;
		if(exerciseAdapter != null){
			exerciseAdapter.notifyDataSetChanged();
		}
		buildSearchData(typeList);
	}
	//课程点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The offset of one accounts for a header row ahead of the data rows in the refreshable
		// list, e.g. tapping the first course row gives position 1 and item 0.
		courseSmall = (CourseSmall) exerciseAdapter.getItem(position - 1);
		// Only course rows (floor 1) start a request; tapping a header row (floor 0) does nothing.
		if (courseSmall.getFloor() == 1) {
			showProgressDialog();
			String id2 = courseSmall.getTypeId();
			String token = (String) SPUtils.get(getActivity(), "Token", "");
			int nums = 5;
			// The count is sent as the string "5" by concatenation; the result is handled in the
			// practiceExam case of onFinsh.
			new ExamAsyncTask(getActivity(), this, Operation.practiceExam).execute(new BaseParam[]{ParamUtils.getPracticeExamParam(id2, token, ""+nums)}); 
		}
	}

	//Fragment可见的时候加载更新
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// The two flags are checked separately, so if both are set the list is requested twice;
		// each is reset to false so it triggers only once.
		Boolean isModifyStudyIdFlag = (Boolean) SPUtils.get(getActivity(), "is_modify_studyid", false);
		if (isModifyStudyIdFlag) {
			showProgressDialog();
			onRefresh();
			SPUtils.put(getActivity(), "is_modify_studyid", false);
		}
		Boolean isSubmitPracticeFlag = (Boolean) SPUtils.get(getActivity(), "is_submit_practice", false);
		if (isSubmitPracticeFlag) {
			showProgressDialog();
			onRefresh();
			SPUtils.put(getActivity(), "is_submit_practice", false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	@Override
	public void onRefresh() {
		// Missing values default to empty strings, and the request is still sent with them.
		String studyId = (String) SPUtils.get(getActivity(), "StudyId", "");
		String token = (String) SPUtils.get(getActivity(), "Token", "");
		new ExamAsyncTask(getActivity(), this, Operation.typeList).execute(new BaseParam[]{ParamUtils.getTypeListParam("1", studyId, token)});
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		switch (operation) {
		case practiceExam://进入答题界面
			// Reads the courseSmall field set by onItemClick, so it describes the most recently
			// tapped course.
			Intent intent = new Intent(getActivity(), QuestionActivity.class);
			intent.putExtra("key_typeId", courseSmall.getTypeId());
			intent.putExtra("key_type_name", courseSmall.getTypeName());
			intent.putExtra("key_large_type_name", courseSmall.getLargeTypeName());
			intent.putExtra("key_operation", Constant.PRACTICE_OPERATION);
			intent.putExtra("key_practice_examResult", (PracticeExamResult) baseDTO);
			startActivity(intent);
			// The chosen course is also saved to preferences after the question screen is started.
			SPUtils.put(getActivity(), "key_typeId", courseSmall.getTypeId());
			SPUtils.put(getActivity(), "key_type_name", courseSmall.getTypeName());
			SPUtils.put(getActivity(), "key_large_type_name", courseSmall.getLargeTypeName());
			break;
			
		case typeList://课程列表

			// Stops the pull-to-refresh spinner before the list is rebuilt.
			exercise_listview.onRefreshComplete();
			TypeListResult result = (TypeListResult) baseDTO;
			List<CourseLarge> typeList2 = result.getTypeList();
			// Flattens the nested CourseLarge groups into the single list of header and course
			// rows that the adapter shows.
			typeList = PkExamTools.getCourseSmallList(typeList2);
			buildSearchData(typeList);
			if (exerciseAdapter == null) {
				exerciseAdapter = new ExerciseAdapter();
			}
			exerciseAdapter.notifyDataSetChanged();
			//记录下练习题列表，供本地搜索判断用
			try {
				// If serialising fails, the stack trace is printed and the refreshed list is still
				// shown; only the saved copy is skipped.
				SPUtils.put(getActivity(), "key_practice_list", SPUtils.courseList2String(typeList));
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

		super.onFinsh(baseDTO, operation, obj);
	}
	
	@Override
	public void onError(BaseDTO baseDTO,Operation operation) {
		// Stops the spinner on failure so the user can pull to retry; the list keeps its old
		// contents.
		exercise_listview.onRefreshComplete();
		super.onError(baseDTO,operation);
	}
	
	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation) {
		exercise_listview.onRefreshComplete();
		super.onNetError(baseDTO, operation);
	}

	/**
	 * Builds its rows from the outer typeList field and uses each row's floor to choose between a
	 * title layout and a course layout.
	 */
	private class ExerciseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The floor value is used as the view type, so it must be 0 or 1 to stay below
			// getViewTypeCount.
			return typeList.get(position).getFloor();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemViewType = getItemViewType(position);	
			PracticeTitleHolder titleHolder = null;
			PracticeContentHolder contentHolder = null;
			
			// A new row is inflated and its holder stored as the tag; a recycled row of the same
			// view type reuses that holder.
			if (convertView == null) {
				
				if (itemViewType == 0) {
					convertView = inflater.inflate(R.layout.practice_title, null);
					titleHolder = new PracticeTitleHolder();
					titleHolder.type_name_textview = (TextView) convertView.findViewById(R.id.type_name_textview);
					convertView.setTag(titleHolder);
				} else {
					convertView = inflater.inflate(R.layout.practice_content, null);
					contentHolder = new PracticeContentHolder();
					contentHolder.type_name_textview = (TextView) convertView.findViewById(R.id.type_name_textview);
					contentHolder.practice_total_textview = (TextView) convertView.findViewById(R.id.practice_total_textview);
					contentHolder.practice_count_textview = (TextView) convertView.findViewById(R.id.practice_count_textview);
					contentHolder.correct_pecent_textview = (TextView) convertView.findViewById(R.id.correct_pecent_textview);
					convertView.setTag(contentHolder);
				}
			
			} else {
				if (itemViewType == 0) {
					titleHolder = (PracticeTitleHolder) convertView.getTag();
				} else {
					contentHolder = (PracticeContentHolder) convertView.getTag();
				}
			}

			CourseSmall courseSmall = typeList.get(position);

			// Exactly one holder is non-null, matching the row's view type.
			if (titleHolder != null) {
				titleHolder.type_name_textview.setText(courseSmall.getTypeName());
			} else if (contentHolder != null) {
				contentHolder.type_name_textview.setText(courseSmall.getTypeName());
				// The total and practised counts are placed into the practice_total and
				// practice_count format strings.
				contentHolder.practice_total_textview.setText(String.format(getString(R.string.practice_total), courseSmall.getAllCount()));
				contentHolder.practice_count_textview.setText(String.format(getString(R.string.practice_count), courseSmall.getPracticeCount()));
				// The rate is shown with a percent sign added, e.g. 80 becomes "80%".
				contentHolder.correct_pecent_textview.setText(courseSmall.getCorrectRate() + "%");
			}
			
			return convertView;
		}
	}
	
	/**
	 * Holds the single text view of a header row so that recycled rows skip findViewById.
	 */
	private class PracticeTitleHolder{
		private TextView type_name_textview;
	}
	
	/**
	 * Holds the four text views of a course row so that recycled rows skip findViewById.
	 */
	private class PracticeContentHolder{
		private TextView type_name_textview;
		private TextView practice_total_textview;
		private TextView practice_count_textview;
		private TextView correct_pecent_textview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_search:
			Intent intent = new Intent(getActivity(), SearchInf.class);
			// data may still be null if no non-empty list has been loaded yet.
			intent.putExtra("searchData", data);
			startActivity(intent);
			break;
		case R.id.filter_subject:
			// The subject filter opens the host MainActivity's drawer.
			activity.openDrawer();
			break;
		default:
			break;
		}
		
	}
	/**
	 * A null or empty list returns null and leaves the previous data in place; any other list
	 * builds new search data.
	 */
	private SearchBeanLarge buildSearchData(List<CourseSmall> list){
		if (list == null || list.size() == 0) { 
			return null;
		}
		data = new SearchBeanLarge();
		data.lists = new ArrayList<SearchBeanLarge.SearchBean>();
		for (CourseSmall course : list) {
			// The floor is compared as a string with "0", so header rows are skipped and every
			// course row becomes a search entry.
			if (!TextUtils.equals("0", course.getFloor()+"")) {
				SearchBeanLarge.SearchBean searchBean = new SearchBeanLarge.SearchBean();
				searchBean.setCount(course.getAllCount());
				searchBean.setName(course.getTypeName());
				searchBean.setId(course.getTypeId());
				searchBean.setLargeName(course.getLargeTypeName());
				data.lists.add(searchBean);
			}
		}
		return data;
	}
}
