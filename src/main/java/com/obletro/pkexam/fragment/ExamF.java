/*
 * Hosts the competition and practice pages in a swipeable pager with two tab labels above it.
 * initView creates both child fragments in pager order, wires the tabs, and sets up the pager
 * through setupJazziness. Taps on a tab and page swipes both lead to changeTabBg, which restyles
 * the tabs and records the selection in currentPage. The getters expose the child fragments to
 * other callers.
 */
package com.obletro.pkexam.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.viewpager.MainPagerAdapter;
import com.obletro.pkexam.base.BaseFragment;
import com.obletro.pkexam.util.L;
import com.obletro.pkexam.widget.JazzyViewPager;

import java.util.ArrayList;

public class ExamF extends BaseFragment implements View.OnClickListener{

	private View rootView = null;
	/**
	 * Page index of the selected tab: 0 is competition and 1 is practice, matching the order in
	 * fragmentLists; starting at 1 opens the practice page first.
	 */
	private int currentPage = 1;
	/** 竞技场**/
	private TextView main_tab_competition = null;
	/** 练习**/
	private TextView main_tab_practice = null;

	private FragmentManager mFm = null;
	
	private CompetitionF competitionF = null;
	
	private PracticeF practiceF = null;

    private JazzyViewPager vp = null;
    
    private ArrayList<Fragment> fragmentLists = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.e("ExamF-onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.exam_layout,null);
		L.e("ExamF-onCreateView");
		// Runs on every view creation, so each new view gets fresh child fragment instances;
		// rootView must be assigned before this because the lookups inside use it.
		initView();
		return rootView;
	}

	private void initView() {
		// The pages live inside this fragment, so the pager adapter works through the child
		// fragment manager.
		mFm = getChildFragmentManager();
		competitionF = new CompetitionF();
		practiceF = new PracticeF();
		fragmentLists = new ArrayList<Fragment>();
		fragmentLists.add(competitionF);
		fragmentLists.add(practiceF);
		main_tab_competition = (TextView)rootView.findViewById(R.id.main_tab_competition);
		main_tab_practice = (TextView)rootView.findViewById(R.id.main_tab_practice);
		main_tab_competition.setOnClickListener(this);
		main_tab_practice.setOnClickListener(this);
		setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		competitionF.isAdded();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.main_tab_competition:
			// If the pager then reports the page change, onPageSelected calls changeTabBg again,
			// which returns early because currentPage already matches.
			changeTabBg(0);
			vp.setCurrentItem(0);
			break;
		case R.id.main_tab_practice:
			changeTabBg(1);
			vp.setCurrentItem(1);
			break;
		}
	}
	/**
	 * 
	 * @description 切换标签背景
	 * @param index  
	 */
	private void changeTabBg(int index) {
		// Nothing is restyled when the index is already selected; e.g. with currentPage 1, tapping
		// competition gives index 0, so competition gets blue1 text, practice gets gray, and
		// currentPage becomes 0.
		if(currentPage == index) {
			return;
		}
		if(index == 1) {
			main_tab_competition.setBackgroundResource(R.drawable.selector_title_left_en);
			main_tab_practice.setBackgroundResource(R.drawable.selector_title_right_dis);
			main_tab_competition.setTextColor(getResources().getColor(R.color.unselect_text_gray));
			main_tab_practice.setTextColor(getResources().getColor(R.color.blue1));
		} else {
			main_tab_competition.setBackgroundResource(R.drawable.selector_title_left_dis);
			main_tab_practice.setBackgroundResource(R.drawable.selector_title_right_en);
			main_tab_competition.setTextColor(getResources().getColor(R.color.blue1));
			main_tab_practice.setTextColor(getResources().getColor(R.color.unselect_text_gray));
		}
		currentPage = index;
	}
	/**
     * 
     * @description 设置ViewPager滑动动画
     * @param effect  
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        vp = (JazzyViewPager)rootView.findViewById(R.id.exam_content_vp);
        vp.setTransitionEffect(effect);
        // Pager positions follow fragmentLists, so position 0 is competitionF and position 1 is
        // practiceF.
        vp.setAdapter(new MainPagerAdapter(mFm, fragmentLists));
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				changeTabBg(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
    // The listener is attached first so later page changes reach changeTabBg; the first page shown
    // is whatever currentPage holds, 1 on a fresh instance.
    vp.setCurrentItem(currentPage);
    }
    
    /**
     * Returns the instance made by the latest initView, or null before the first onCreateView.
     */
    public PracticeF getPracticeF() {
    	return practiceF;
    }
    public CompetitionF getCompetitionF() {
    	return competitionF;
    }
}
