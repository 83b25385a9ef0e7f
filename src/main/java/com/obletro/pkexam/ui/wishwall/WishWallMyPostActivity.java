/*
 * Hosts three fragment pages in a ViewPager and keeps a row of three radio buttons in step with
 * them, so tapping a button or swiping moves both. initView builds the fragment list, wires the
 * buttons and the group listener, attaches the adapter, then picks the starting page from the type
 * field through showContent. After that, page changes flow back into the buttons through
 * MyOnPageChangeListener and setRadioButtonSelected. Page indices 0, 1 and 2 map to the reply-me,
 * me-publish and my-reply buttons throughout the class.
 */
package com.obletro.pkexam.ui.wishwall;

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
import com.obletro.pkexam.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的许愿墙帖子Activity
 * {@link WishWallMyPostActivity}
 */
public class WishWallMyPostActivity extends BaseActivity{
    private RadioGroup my_post_radiogroup = null;

    private RadioButton reply_me_radioButton = null;
    private RadioButton me_publish_radioButton = null;
    private RadioButton my_reply_radioButton = null;

    private ViewPager my_post_viewpager = null;
    private ArrayList<Fragment> fragmentsList = null;
    /**
     * showContent reads this to pick the starting page: "1" and "2" open pages 1 and 2, and
     * anything else, including this empty initial value, opens page 0.
     */
    private String type = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_post_activity);
        init();
        //禁止手势滑动
        mSwipeBackLayout.setEnableGesture(false);
    }

    @Override
    protected void initView() {
        initTitleBar();
        // The order of this list fixes the page indices used by the buttons, the check listener
        // and showContent.
        fragmentsList = new ArrayList<Fragment>();

        Fragment replyMeFragment = ReplyMeFragment.newInstance();
        Fragment mePublishFragment = MePublishFragment.newInstance();
        Fragment myReplyFragment = MyReplyFragment.newMyReplyInstance();
        fragmentsList.add(replyMeFragment);
        fragmentsList.add(mePublishFragment);
        fragmentsList.add(myReplyFragment);

        my_post_radiogroup = (RadioGroup) this.findViewById(R.id.my_post_radiogroup);
        reply_me_radioButton = (RadioButton) this.findViewById(R.id.reply_me_radioButton);
        me_publish_radioButton = (RadioButton) this.findViewById(R.id.me_publish_radioButton);
        my_reply_radioButton = (RadioButton) this.findViewById(R.id.my_reply_radioButton);

        // These listeners read the my_post_viewpager field, which is assigned further down; that
        // works because they only run when clicked, after initView has finished.
        reply_me_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_post_viewpager.setCurrentItem(0);
            }
        });

        me_publish_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_post_viewpager.setCurrentItem(1);
            }
        });
        my_reply_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_post_viewpager.setCurrentItem(2);
            }
        });
        my_post_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               // Any id other than the first two buttons moves to page 2, including -1 when the
               // group's check is cleared.
               if(reply_me_radioButton.getId() == checkedId){
                   my_post_viewpager.setCurrentItem(0);
               }else if(me_publish_radioButton.getId() == checkedId){
                   my_post_viewpager.setCurrentItem(1);
               }else{
                   my_post_viewpager.setCurrentItem(2);
               }
            }
        });

        my_post_viewpager = (ViewPager) this.findViewById(R.id.my_post_viewpager);
        my_post_viewpager.setAdapter(new PushFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

        // This must come after the adapter is set, because setChecked in setRadioButtonSelected
        // fires the group's check listener, which calls setCurrentItem on the pager.
        showContent(type);

        my_post_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        my_post_viewpager.setOffscreenPageLimit(3);
    }

    //初始化标题栏
    private void initTitleBar(){
        View btn = findViewById(R.id.navigation_back_btn);
        btn.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.navigation_title_tv);
        tv.setText(R.string.my_post);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_back_btn:
                this.finish();
                break;

            default:
                break;
        }

        // The back button is handled first, and the view is still passed to the base class
        // afterwards.
        super.onClick(v);
    }

    private void showContent(String type){
        if(TextUtils.equals("1", type)){
            my_post_viewpager.setCurrentItem(1);
            setRadioButtonSelected(1);
        }else if(TextUtils.equals("2", type)){
            my_post_viewpager.setCurrentItem(2);
            setRadioButtonSelected(2);
        }else{
            my_post_viewpager.setCurrentItem(0);
            setRadioButtonSelected(0);
        }
    }

    /**
     * 每次页面切换的时候，响应到对应的RadioButton
     *
     */
    public void setRadioButtonSelected(int position) {
        // Checking one button and unchecking the other two leaves exactly one checked; any
        // position other than 0 or 1 checks the my-reply button.
        if(position == 0){
            reply_me_radioButton.setChecked(true);
            me_publish_radioButton.setChecked(false);
            my_reply_radioButton.setChecked(false);
        }else if(1 == position){
            reply_me_radioButton.setChecked(false);
            me_publish_radioButton.setChecked(true);
            my_reply_radioButton.setChecked(false);
        }else{
            reply_me_radioButton.setChecked(false);
            me_publish_radioButton.setChecked(false);
            my_reply_radioButton.setChecked(true);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            // Checking the button triggers the group listener, which asks for this same page
            // again. ViewPager ignores a request for the page it already shows, so the round trip
            // ends there.
            setRadioButtonSelected(arg0);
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
        // Umeng session tracking needs this call paired with the one in onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
