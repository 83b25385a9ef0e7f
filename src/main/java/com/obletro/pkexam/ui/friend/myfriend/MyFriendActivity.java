/*
 * Shows a friends screen with two swipeable pages in a ViewPager, a friend list at page 0 and
 * conversations at page 1, kept in step with two radio buttons. Tapping or checking a button moves
 * the pager, and swiping the pager checks the matching button through setRadioButtonSelected. The
 * title bar has a back button that closes the screen and an add button that opens
 * SearchFriendActivity. Page views are reported to MobclickAgent in onResume and onPause.
 */
package com.obletro.pkexam.ui.friend.myfriend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.adapter.viewpager.PushFragmentPagerAdapter;
import com.obletro.pkexam.app.MyApp;
import com.obletro.pkexam.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *  朋友列表
 * **/
public class MyFriendActivity extends BaseActivity {

    //定义RadioGroup对象 业务相关
    private RadioGroup my_friend_radiogroup = null;
    /**
     * Each button stands for one pager page: my_friend_radioButton for index 0 and
     * conversation_radioButton for index 1.
     */
    private RadioButton my_friend_radioButton,conversation_radioButton ;
    //用ViewPager实现左右滑动
    private ViewPager my_friend_viewpager = null;
    private ArrayList<Fragment> fragmentsList ;

    //判断从哪里点击进来的参数
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_friend_activity);
        init();
        // Turns off the base class's swipe-back gesture for this screen.
        mSwipeBackLayout.setEnableGesture(false);
    }

    @Override
    protected void initView() {
        initTitleBar();

        // The order in which fragments are added fixes their page indices, which the button
        // handlers and showContent hard-code as 0 and 1.
        fragmentsList = new ArrayList<>();
        Fragment friendFragment = MyFriendFragment.newInstance();
        Fragment conversationFragment = ConversationFragment.newInstance();

        fragmentsList.add(friendFragment);
        fragmentsList.add(conversationFragment);

        my_friend_radiogroup = (RadioGroup) this.findViewById(R.id.my_friend_radiogroup);
        my_friend_radioButton = (RadioButton) this.findViewById(R.id.my_friend_radioButton);
        conversation_radioButton = (RadioButton) this.findViewById(R.id.conversation_radioButton);

        // Both the click listeners and the group's check listener only call setCurrentItem, so
        // either path leads to the same page.
        my_friend_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_friend_viewpager.setCurrentItem(0);
            }
        });

        conversation_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_friend_viewpager.setCurrentItem(1);
            }
        });

        my_friend_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (my_friend_radioButton.getId() == checkedId) {
                    my_friend_viewpager.setCurrentItem(0);
                } else if (conversation_radioButton.getId() == checkedId) {
                    my_friend_viewpager.setCurrentItem(1);
                }
            }
        });


        // The pager is only assigned after the listeners above, but they read it only when they
        // fire. showContent must run after this line, because it calls setCurrentItem and
        // setChecked.
        my_friend_viewpager = (ViewPager) findViewById(R.id.my_friend_viewpager);
        my_friend_viewpager.setAdapter(new PushFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

        //根据类型显示要显示的页面
        showContent(type);

        my_friend_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 3 is more than the two pages, so neither fragment is torn down when it is
        // off-screen.
        my_friend_viewpager.setOffscreenPageLimit(3);
    }

    /** 初始化 标题栏 **/
    private void initTitleBar(){
        findViewById(R.id.navigation_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.navigation_title_tv)).setText(R.string.friend);

        TextView my_topic = (TextView) findViewById(R.id.navigation_send_new_topic);
        my_topic.setBackgroundResource(R.drawable.ico_add1);
        my_topic.setVisibility(View.VISIBLE);
        my_topic.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back_btn:
                finish();
                break;
            case R.id.navigation_send_new_topic:
                Intent intent = new Intent(MyApp.getInstance(),SearchFriendActivity.class);
                // Passes false for key_is_local_search, so the search screen is not opened in
                // local-search mode.
                intent.putExtra("key_is_local_search",false);
                startActivity(intent);
                break;
        }
        // The base class also gets every click, after the cases handled here.
        super.onClick(v);
    }

    /**根据类型显示要显示的页面 以及 按钮处于什么状态**/
    private void showContent(String type) {
        // Only the exact string "1" selects conversations, and anything else falls back to the
        // friend list. Since type is never reassigned from "", the friend list is what shows here.
        if (TextUtils.equals("1", type)) {
            //显示 会话
            my_friend_viewpager.setCurrentItem(1);
            setRadioButtonSelected(1);
        } else {
            //显示 我的好友
            my_friend_viewpager.setCurrentItem(0);
            setRadioButtonSelected(0);
        }
    }
    /**设置按钮选中效果*/
    public void setRadioButtonSelected(int index) {
        // Indices other than 0 and 1 leave both buttons unchanged.
        if(index == 0){
            my_friend_radioButton.setChecked(true);
            conversation_radioButton.setChecked(false);

        }else if(1 == index){
            my_friend_radioButton.setChecked(false);
            conversation_radioButton.setChecked(true);

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The page position maps directly onto the button index. Checking the button re-fires
            // the group listener, which asks for the page that is already selected.
            setRadioButtonSelected(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //友盟：跟踪页面之间统计 ：context必须为Activity实例
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        //友盟：跟踪页面之间统计 ：context必须为Activity实例
        MobclickAgent.onPause(this);
    }
}
