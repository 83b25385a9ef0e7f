/*
 * Shows a searchable list of practice categories passed in the launching Intent under
 * "searchData", and starts a practice exam for the one tapped. Each text change in the search box
 * runs filterData, which builds the rows to show from the full list and hands them to the adapter
 * for redraw. Tapping a row stores it in chooseBean, shows a progress dialog and runs an
 * ExamAsyncTask for Operation.practiceExam with the category id, the stored token and a question
 * count. When onFinsh receives the practiceExam result, it opens QuestionActivity with the
 * category and result and saves the category through SPUtils.
 */
package com.obletro.pkexam.practice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.Constant;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.bean.SearchBeanLarge;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.util.CharacterParser;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.widget.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 专门练习搜索结果类
 * @ClassName: SearchInf
 * @Package com.obletro.pkexam.practice
 */
public class SearchInf extends BaseActivity implements
		View.OnClickListener {
	private ImageView search_finish;
	private ClearEditText search_content;
	private ListView search_lv;
	private CharacterParser characterParser;
	/**
	 * Full list from the Intent, or null when no "searchData" extra was passed; filterData reads
	 * from it and never changes it, so clearing the filter brings every item back.
	 */
	private ArrayList<SearchBeanLarge.SearchBean> typeList;
	private MyAdapter myAdapter;
	/**
	 * Set on tap and read in onFinsh, so it must still hold the tapped category when the exam
	 * result arrives.
	 */
	private SearchBeanLarge.SearchBean chooseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_fragment_layout);
		init();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		characterParser = CharacterParser.getInstance();
		search_finish = (ImageView) findViewById(R.id.search_finish);
		search_content = (ClearEditText) findViewById(R.id.search_content);
		search_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Runs on every edit, including clearing the box, which restores the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		search_lv = (ListView) findViewById(R.id.search_lv);
		search_lv
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View parent,
							int arg2, long arg3) {
						// Reads from the adapter's current list, which may be filtered, so arg2
						// indexes the rows on screen, not typeList.
						chooseBean = myAdapter.typeList.get(arg2);
						showProgressDialog();
						// Token saved through SPUtils, or an empty string if none is stored; it is
						// sent as the user code.
						String userCode = (String) SPUtils.get(MyApp.getInstance(), "Token", "");
						// Sent to the request as the string "5".
						int numberOftopics = 5; //每次专门练习考试的问题数量
						new ExamAsyncTask(SearchInf.this, SearchInf.this,
								Operation.practiceExam).execute(new BaseParam[] { ParamUtils
								.getPracticeExamParam(myAdapter.typeList.get(arg2)
										.getId(), userCode, numberOftopics + "") });
					}
				});
		search_finish.setOnClickListener(this);
		SearchBeanLarge data = (SearchBeanLarge) getIntent()
				.getSerializableExtra("searchData");
		if (data == null) {
			typeList = null;
		} else {

			typeList = data.getLists();
		}

		// A null typeList gives an empty list, since getCount returns 0 for null.
		myAdapter = new MyAdapter(typeList);
		search_lv.setAdapter(myAdapter);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	protected void filterData(String filterStr) {
		ArrayList<SearchBeanLarge.SearchBean> typeListTemp = new ArrayList<SearchBeanLarge.SearchBean>();

		// Empty input shows the full list by passing typeList itself rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			typeListTemp = typeList;
		} else if (typeList != null) {
			typeListTemp.clear();
			for (SearchBeanLarge.SearchBean bean : typeList) {
				String name = bean.getName();
				// Keeps a bean if the input appears anywhere in its name or begins the string
				// getSelling returns for it; e.g. input "ab" keeps the name "cabd" because indexOf
				// finds it at 1.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					typeListTemp.add(bean);
				}
			}
		}

		// With a null typeList and non-empty input, this passes the new empty list.
		myAdapter.updateList(typeListTemp);
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Shadows the activity's field and holds whatever list updateList last received, either
		 * the full list or a filtered one.
		 */
		private List<SearchBeanLarge.SearchBean> typeList = null;

		public MyAdapter(ArrayList<SearchBeanLarge.SearchBean> typeList) {

			this.typeList = typeList;
		}

		public void updateList(ArrayList<SearchBeanLarge.SearchBean> datas) {
			this.typeList = datas;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return typeList == null ? 0 : typeList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return typeList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			// Uses the position as the id, so a category's id shifts when filtering moves its row.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is given, and stores its text views in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(MyApp.getInstance()).inflate(
						R.layout.practice_content_search, parent, false);
				viewHolder.search_count = (TextView) convertView
						.findViewById(R.id.search_count);
				viewHolder.search_name = (TextView) convertView
						.findViewById(R.id.search_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.search_count.setText(typeList.get(position).getCount());
			viewHolder.search_name.setText(typeList.get(position).getName());
			return convertView;
		}
	}

	class ViewHolder {
		private TextView search_count;
		private TextView search_name;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_finish:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		Intent intent = null;
		switch (operation) {
		// Only the practice exam result is handled; the result is cast to PracticeExamResult and
		// passed on with the chosen category's id and names.
		case practiceExam:
			 intent = new Intent(this, QuestionActivity.class);
			 intent.putExtra("key_typeId", chooseBean.getId());
			 intent.putExtra("key_type_name", chooseBean.getName());
			 intent.putExtra("key_large_type_name", chooseBean.getLargeName());
			 intent.putExtra("key_operation", Constant.PRACTICE_OPERATION);
			 intent.putExtra("key_practice_examResult", (PracticeExamResult)baseDTO);
			 startActivity(intent);
             // Saves the same category, under the same keys used for the Intent extras, after
             // starting QuestionActivity.
             SPUtils.put(this, "key_typeId",chooseBean.getId());
             SPUtils.put(this, "key_type_name",chooseBean.getName());
             SPUtils.put(this, "key_large_type_name",chooseBean.getLargeName());
			 break;
		default:
			break;
		}
		// The base class's handling runs after the switch for every operation.
		super.onFinsh(baseDTO, operation, obj);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page and session tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
