/*
 * Shows three notice tabs as radio buttons over a ViewPager of three fragments, and keeps the two
 * in step: a swipe checks the matching button, and checking a button moves the pager. initView
 * must run before initData, because initData indexes tabs and push_vp, which are built there.
 * setUnRead rewrites a tab's label from the name saved at start.
 */
package com.obletro.pkexam.push;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.viewpager.PushFragmentPagerAdapter;
import com.obletro.pkexam.base.BaseActivity;

import java.util.ArrayList;

/**
 * 消息列表：广播、个人、系统三个标签页
 */
public class PushListActivity extends BaseActivity {

	private ViewPager push_vp;
	private RadioButton[] tabs;
	/**
	 * Labels as read from the layout, kept so a count suffix can be added or removed without
	 * suffixes piling up.
	 */
	private String[] tabNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_list_layout);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText("消息");
		tabs = new RadioButton[] { (RadioButton) findViewById(R.id.push_tab_boardcast),
				(RadioButton) findViewById(R.id.push_tab_user), (RadioButton) findViewById(R.id.push_tab_system) };
		tabNames = new String[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			tabNames[i] = tabs[i].getText().toString();
		}
		// Fragments are added in the same order as tabs, so a page index and a button index always
		// match.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(BroadCastFragment.newInstance());
		fragments.add(UserFragment.newInstance());
		fragments.add(SystemFragment.newInstance());
		push_vp = (ViewPager) findViewById(R.id.push_vp);
		push_vp.setAdapter(new PushFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit of 2 keeps all three pages alive from any position, so switching tabs does not
		// recreate the other fragments.
		push_vp.setOffscreenPageLimit(2);
		push_vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the button fires onCheckedChanged, which calls setCurrentItem with this
				// same position, so nothing moves twice.
				tabs[position].setChecked(true);
			}
		});
		((RadioGroup) findViewById(R.id.push_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button's id back to its index. Ids that are not among the three
				// buttons are ignored.
				for (int i = 0; i < tabs.length; i++) {
					if (tabs[i].getId() == checkedId) {
						push_vp.setCurrentItem(i);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		// 推送点击带来的 type："1" 广播、"2" 个人、"3" 系统，其它打开广播页
		String type = getIntent().getStringExtra("type");
		// Example: type "3" gives tab 2, while null, "1" or any other value leaves tab 0.
		int tab = 0;
		if ("2".equals(type)) {
			tab = 1;
		} else if ("3".equals(type)) {
			tab = 2;
		}
		// Checking the button already moves the pager through the listener. setCurrentItem repeats
		// the move because an already checked button fires no change event.
		tabs[tab].setChecked(true);
		push_vp.setCurrentItem(tab);
	}

	/** 标签 1 广播、2 个人、3 系统 上的未读数 */
	public void setUnRead(int tab, int count) {
		// tab is 1-based. setUnRead(2, 5) labels the second button with its name plus "(5)", and a
		// count of 0 or below restores the plain name. A tab outside 1..3 throws
		// ArrayIndexOutOfBoundsException.
		tabs[tab - 1].setText(count > 0 ? tabNames[tab - 1] + "(" + count + ")" : tabNames[tab - 1]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.navigation_back_btn) {
			finish();
		}
	}
}
