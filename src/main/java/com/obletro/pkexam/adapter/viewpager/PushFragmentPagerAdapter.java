/*
 * Serves fragments from the given list by position, and the base FragmentPagerAdapter keys each
 * created page by that position, so the list must keep its order and size once the pager shows it.
 */
package com.obletro.pkexam.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages over a fixed fragment list.
 */
public class PushFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PushFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
