/*
 * A FrameLayout holding one ViewPager built in code. init supplies the ad list and click handler,
 * builds an adapter with one ImageView per ad, and starts the scroll Runnable, which reposts
 * itself every SCROLL_DELAY ms until destroy removes it. Taps are reported to the handler rather
 * than handled here.
 */
package com.obletro.pkexam.ui.wishwall;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.dto.result.AdlistResult;
import com.obletro.pkexam.util.BitmapUtils;
import com.obletro.pkexam.util.ImageManagerUtils;

import java.util.List;

/**
 * 广告轮播：每页一张广告图，每 4 秒翻页；点击发出 what=clickFlag、obj=位置 的消息
 */
public class AdBannerView extends FrameLayout {

	private static final long SCROLL_DELAY = 4000;
	private final ViewPager pager;
	private int clickFlag;
	private Handler handler;
	private List<AdlistResult.Advertisement> ads;
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			if (ads != null && ads.size() > 1) {
				// Wraps to the first page after the last. For example, with 3 ads page 2 goes to
				// (2+1)%3 = 0. With 0 or 1 ads the Runnable only reschedules itself.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
			}
			// Reposts itself on every run, so scrolling continues until destroy or another init
			// removes it.
			postDelayed(this, SCROLL_DELAY);
		}
	};

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The only constructor takes AttributeSet, so the view is meant to be inflated from a
		// layout.
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setClickFlag(int flag) {
		this.clickFlag = flag;
	}

	public void init(Handler handler, List<AdlistResult.Advertisement> ads) {
		this.handler = handler;
		this.ads = ads;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Reads the field, so the list passed to init must not be null.
				return AdBannerView.this.ads.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageManagerUtils.imageLoader.displayImage(AdBannerView.this.ads.get(position).getPic(), iv,
						BitmapUtils.getDisplayImageOptions(R.drawable.img_cat_fail));
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is both the page index and the index in ads, and the receiver
						// reads it from msg.obj. clickFlag is read at click time, so a later
						// setClickFlag applies to pages that already exist.
						AdBannerView.this.handler.obtainMessage(clickFlag, position).sendToTarget();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Removing first means that a repeated init does not leave two scroll Runnables running,
		// which would turn pages twice as often.
		removeCallbacks(scroll);
		postDelayed(scroll, SCROLL_DELAY);
	}

	public void destroy() {
		removeCallbacks(scroll);
	}
}
