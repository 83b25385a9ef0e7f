/*
 * Shows a reading-comprehension question: a scrollable passage sits above a sliding Panel that
 * holds the question layout. The factory packs the question and its context into arguments, and
 * onCreateView copies them into inherited fields and inflates the page. onActivityCreated then
 * fills in the passage and builds the panel before calling the superclass.
 */
package com.obletro.pkexam.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.dto.Question;

/**
 * 阅读理解
 *
 */
public class ReadingComprehensionF extends QuestionFragment {

	/**
	 * 题目阅读材料控件 Start
	 */
	private ScrollView reading_comprehension_scroll;
	private TextView reading_comprehension_tv;
	/**
	 * 题目阅读材料控件 End
	 */

	/**
	 * 滑动面板 Start
	 */
	private LinearLayout container;
	private Panel panel;

	private LayoutInflater inflater;
	/**
	 * 滑动面板 End
	 */

	static QuestionFragment newInstance(Question question, int operation,String homeId, int nums,String typeName,String largeTypeName){
		return newReadingInstance(question, operation, homeId, nums,typeName,largeTypeName);
	}
	/**
	 * The keys written here must match the ones read back in onCreateView.
	 */
	static ReadingComprehensionF newReadingInstance(Question question, int operation,String homeId, int nums,String typeName,String largeTypeName){
		ReadingComprehensionF newFragment = new ReadingComprehensionF();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_question",question);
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
		this.inflater = inflater;
		Bundle bundle = getArguments();
		// Without arguments, question stays null and onActivityCreated then fails at getSolution,
		// so callers should create the fragment through the factory.
		question = bundle !=null?(Question)bundle.getSerializable("key_question"):null;
		operation = bundle !=null?bundle.getInt("key_operation"):0;
		homeId = bundle !=null?bundle.getString("key_home_id"):"";
		nums = bundle !=null ? bundle.getInt("key_total_nums"): 0;
		typeName = bundle !=null?bundle.getString("key_type_name"):"";
		largeTypeName = bundle !=null?bundle.getString("key_large_type_name"):"";
		// Inflated with no parent, so no container supplies the layout params of the root view.
		return inflater.inflate(R.layout.reading_comprehension, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		reading_comprehension_scroll = (ScrollView) findViewById(R.id.reading_comprehension_scroll);
		reading_comprehension_tv = (TextView) findViewById(R.id.reading_comprehension_tv);
		/*
		 * 填充阅读材料
		 */
		reading_comprehension_tv.setText(question.getSolution());
		
		//加载下滑面板
		container = (LinearLayout) findViewById(R.id.container);
		// The scroll view is passed as otherView so it gets weight 1 and fills the space above the
		// panel; a height of 600 gives 550 px of travel and leaves the 50 px handle showing when
		// closed.
		panel = new Panel(MyApp.getInstance(), reading_comprehension_scroll, 
				LinearLayout.LayoutParams.MATCH_PARENT, 600);
		container.addView(panel);
		
		//把父控件内容(全部非阅读材料部分从布局文件移出)添加到panel
		View question_layout = inflater.inflate(R.layout.question_layout, null);
		// The question layout is inflated with the inflater saved in onCreateView.
		panel.fillPanelContainer(question_layout);
		
		// Called after the panel is filled, so the superclass callback runs with the question
		// layout already in the view tree.
		super.onActivityCreated(savedInstanceState);
	}

}
