/*
 * Full-screen image browser. initData reads a list of image URLs from the urls extra and shows one
 * image per page through the shared image loader with the failure placeholder. The pager opens at
 * the page given by the position extra.
 */
package com.obletro.pkexam.ui.wishwall;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.base.BaseActivity;
import com.obletro.pkexam.parbean.ArrayListPg;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：urls 中的图片逐页显示，从 position 开始
 */
public class ImageViewPageShow extends BaseActivity {

	/**
	 * Starts empty, so a missing extra or missing list gives a pager with no pages instead of a
	 * null list.
	 */
	private List<String> urls = new ArrayList<String>();
	private ViewPager image_show_vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_layout);
		init();
	}

	@Override
	protected void initView() {
		findViewById(R.id.navigation_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.navigation_title_tv)).setText(getIntent().getStringExtra("name"));
		image_show_vp = (ViewPager) findViewById(R.id.image_show_vp);
	}

	@Override
	protected void initData() {
		ArrayListPg alp = (ArrayListPg) getIntent().getSerializableExtra("urls");
		if (alp != null && alp.getStrs() != null) {
			// The list taken from the extra is used as it is.
			urls = alp.getStrs();
		}
		image_show_vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImageViewPageShow.this);
				ImageManagerUtils.imageLoader.displayImage(urls.get(position), iv,
						BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_fail));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are removed once they leave the pager's kept range, so only nearby images
				// stay in views.
				container.removeView((View) object);
			}
		});
		// Called after the adapter is set. ViewPager clamps a position past the last page, and the
		// default is 0.
		image_show_vp.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.navigation_back_btn) {
			finish();
		}
	}
}
