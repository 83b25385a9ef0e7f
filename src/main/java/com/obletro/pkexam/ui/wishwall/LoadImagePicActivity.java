package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;
import com.obletro.pkexam.widget.JazzyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 放大并显示大图
 */
public class LoadImagePicActivity extends BaseActivity {
    private Context mContext = this;
    private ImageView img_item;
    private JazzyViewPager mViewPage;
    private View view;
    private List<View> viewList;
    private List<String> pics;
    private List<String> mBigs;
    private String mHosts;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        // The extras replace the empty Bundle made above, so the intent must carry extras; a
        // missing "pics" list only leaves the pager empty through the loop's null check.
        bundle = getIntent().getExtras();
        pics = bundle.getStringArrayList("pics");
        mHosts = bundle.getString("hosts");
        viewList = new ArrayList<View>();
        for (int i = 0; pics != null && i < pics.size(); i++) {
            // 每张图片使用独立的视图，同一视图不能重复加入ViewPager
            view = View.inflate(mContext, 
                    R.layout.individual_wishwall_show_big_pic_vp_item, null);
            img_item = (ImageView) view.findViewById(
                    R.id.individual_wishwall_show_big_pic_vp_item_img);
            ImageManagerUtils.imageLoader.displayImage("http://" + mHosts + 
                    pics.get(i).toString(), img_item, 
                    BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_fail));
            // The ImageView is stored, not the inflated root, and it is what the adapter later
            // adds to and removes from the pager.
            viewList.add(img_item);
        }
        // mViewPage is assigned only in initView, so it must be set by the time setAdapter runs
        // below.
        init();
        MyPageAdapter pageAdapter = new MyPageAdapter();
        mViewPage.setAdapter(pageAdapter);
    }
    
    @Override
    protected void initView() {
        setContentView(R.layout.individual_wishwall_show_big_pic_layout);
        mViewPage = (JazzyViewPager) findViewById(
                R.id.individual_wishwall_show_big_img_jvp);
    }

    @Override
    protected void initData() {}
    
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Keys come from instantiateItem as boxed positions, so key 2 prints as "2" and
            // matches viewList.get(2).
            return view == viewList.get(Integer.parseInt(object.toString()));
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }


        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            container.removeView(viewList.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, 
                final int position) {
            // Returning the position as the key is what lets isViewFromObject and destroyItem find
            // the page again by index.
            container.addView(viewList.get(position));

            return position;
        }
        
    }
    
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

}
