/*
 * Shows competition categories as an expandable two-level list and opens a competition screen for
 * the chosen entry. On resume, if a stored flag is set, it starts an ExamAsyncTask for the type
 * list using the stored study id and token. onFinsh routes the typeList result to covertData,
 * which restarts the shared ServerTimer from the reply's server time and rebuilds groupLists in
 * place. The adapter is built once over that same list, so child clicks read type ids from it by
 * position. The two header buttons open the host activity's drawer or the overall ranking screen.
 */
package com.obletro.pkexam.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.basic.AnimationExpandableAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.asynctask.ExamAsyncTask;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.competition.TotalTopRankInf;
import com.obletro.pkexam.competition.WebSocketActivity;
import com.obletro.pkexam.dto.CourseLarge;
import com.obletro.pkexam.dto.CourseSmall;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.param.BaseParam;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.TypeListResult;
import com.obletro.pkexam.time.ServerTimer;
import com.obletro.pkexam.ui.MainActivity;
import com.obletro.pkexam.util.ParamUtils;
import com.obletro.pkexam.util.SPUtils;
import com.obletro.pkexam.util.tool.ImageTools;
import com.obletro.pkexam.widget.AnimatedExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompetitionF extends BaseFragment implements View.OnClickListener {
	private AnimatedExpandableListView animationListView = null;
	private TextView competation_toplevel = null; 
	private List<GroupItem> groupLists = null;
	private AnimationExpandableAdapter mAdapter = null;
	private TextView empty_textview = null;
	private RelativeLayout empty_layout = null;
	private MainActivity activity;
	private ImageView filter_subject;
	private TextView competion_title;
	private ServerTimer timer;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity or this cast throws ClassCastException; the reference is
		// kept for openDrawer in onClick.
		this.activity = (MainActivity)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; its views are looked up later in initView,
		// which runs from onActivityCreated once this view exists.
		return inflater.inflate(R.layout.competition_layout, null);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// The list is fetched only when the stored is_modify_studyid flag is true; a missing key
		// reads as false, and while it stays true every resume fetches again.
		if ((Boolean) SPUtils.get(getActivity(), "is_modify_studyid",
				false)) {
			showProgressDialog();
			initData();
		} 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	private void initData() {
		ExamAsyncTask examAsyncTask = new ExamAsyncTask(getActivity(), this, Operation.typeList);
		// The study id and token come from shared preferences, with an empty string passed when
		// either is absent.
		examAsyncTask.execute(new BaseParam[]{ParamUtils.getTypeListParam("2", (String) SPUtils.get(getActivity(),
				"StudyId", ""),(String) SPUtils.get(getActivity(),
				"Token", ""))});
	}
	
	/**
	 * Writes to the title view found in initView, so it must not be called before
	 * onActivityCreated.
	 */
	public void setTitle(String title){
		competion_title.setText(title);
	}

	private void initView() {
		competation_toplevel = (TextView) findViewById(R.id.competation_toplevel);
		empty_textview = (TextView) findViewById(R.id.empty_textview);
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		filter_subject = (ImageView)findViewById(R.id.filter_subject);
		competion_title = (TextView)findViewById(R.id.competion_title);
		competation_toplevel.setOnClickListener(this);
		filter_subject.setOnClickListener(this);
		animationListView = (AnimatedExpandableListView) findViewById(R.id.competation_lv);
		animationListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves the click unhandled, so the list still expands or
						// collapses the group itself.
						return false;
					}
				});
		animationListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(getActivity(),
								WebSocketActivity.class);
						// Both positions index straight into groupLists, the list the adapter was
						// built with, so they match what covertData last loaded.
						intent.putExtra("key_typeId", groupLists
								.get(groupPosition).items.get(childPosition).typeId);
						startActivity(intent);
						return false;
					}
				});

		// This one list object is handed to the adapter; covertData clears and refills it rather
		// than replacing it, which keeps the adapter and the click handler reading the same data.
		groupLists = new ArrayList<GroupItem>();
		mAdapter = new AnimationExpandableAdapter(groupLists, MyApp.getInstance());
		animationListView.setAdapter(mAdapter);
	}
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj) {
		// Only the typeList result is handled here; every operation is then passed on to the base
		// class.
		switch (operation) {
		case typeList:
			covertData(baseDTO);
			break;
		default:
			break;
		}
		super.onFinsh(baseDTO, operation, obj);
	}
	/**
	 * 转换数据
	 * @param baseDTO
	 */
	public void covertData(BaseDTO baseDTO) {
		// Old entries are dropped first, so an empty reply leaves the list blank under the empty
		// view.
		groupLists.clear();
		TypeListResult majorListResult = (TypeListResult) baseDTO;
		//获取初始化服务器时间
		timer = ServerTimer.getInstance();
		// The server time string must parse as a decimal int or parseInt throws
		// NumberFormatException; the parsed count seeds the shared timer before it starts.
		timer.setCount(Integer.parseInt(majorListResult.getServerTime()));
		timer.startTimer();
		List<CourseLarge> mLists = majorListResult.getTypeList();
		if (mLists != null && mLists.size() > 0) {
			empty_layout.setVisibility(View.GONE);
			// Each CourseLarge becomes one group and each of its sub-types one child; for example
			// two courses, the first with three sub-types and the second with a null sub-list,
			// give two groups with three and zero children.
			for (int i = 0; i < mLists.size(); i++) {
				GroupItem item = new GroupItem();
				item.groupTitle = mLists.get(i).getTypeName();
				if (mLists.get(i).getTypeList() != null) {
					for (int j = 0; j < mLists.get(i).getTypeList().size(); j++) {
						ChildItem child = new ChildItem();
						child.childTitle = mLists.get(i).getTypeList().get(j)
								.getTypeName();
						child.typeId = mLists.get(i).getTypeList().get(j)
								.getTypeId();
						item.items.add(child);
					}
				}
				groupLists.add(item);
			}
		} else {
			showEmptyView();
		}
		// The adapter is notified in both branches, so a cleared list also disappears from the
		// screen.
		mAdapter.notifyDataSetChanged();
	}
	public void showEmptyView(){
		// Skipped when the fragment is detached, since getString and getActivity need an attached
		// host.
		if(isAdded()) {
			empty_layout.setVisibility(View.VISIBLE);
			empty_textview.setText(
					String.format(getString(R.string.empty_text), ImageTools.getEmptyText(getActivity())));
			empty_textview.setCompoundDrawables(null,
					ImageTools.getEmptyDrawable(getActivity()), null, null);
		}
	}
	/**
	 * items starts non-null, so a group with no sub-types holds an empty list rather than null.
	 */
	public static class GroupItem {
		public String groupTitle;
		public List<ChildItem> items = new ArrayList<ChildItem>();
	}

	public static class ChildItem {
		public String childTitle;
		/** 题库类型ID **/
		public String typeId;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filter_subject://开启科目列表
			activity.openDrawer();
			break;
		case R.id.competation_toplevel://开启排行榜
			startActivity(new Intent(getActivity(),TotalTopRankInf.class));
			break;
		}
		
	}
}
