/*
 * Pull-to-refresh header that inflates a layout with a single image, picks its frame animation
 * from the StudyId preference, and starts it as soon as the header is built. reset stops the
 * animation; the label, color and state methods take their arguments and leave the view as it is.
 */
package com.pulltorefresh.lib.internal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.SPUtils;

public class ExamLoadingLayout extends FrameLayout {

	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	private final ImageView headerImage;
	private AnimationDrawable animationDrawable;

	public ExamLoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_exam, this);
		headerImage = (ImageView) header.findViewById(R.id.loading_iv);
		// Study type "2" uses the tiger animation instead of the layout's default
		if(TextUtils.equals("2",(String) SPUtils.get(context, "StudyId", "1"))){
			headerImage.setBackgroundResource(R.anim.up_tiger);
		}
		// The cast needs loading_iv's background to be an AnimationDrawable, whether it is the
		// layout's own background or up_tiger set above.
		animationDrawable = (AnimationDrawable) headerImage.getBackground();

		animationDrawable.start();
	}

	/**
	 * Stops only a running animation; nothing in this class starts it again after reset.
	 */
	public void reset() {
		if(animationDrawable !=null&& animationDrawable.isRunning()){
			animationDrawable.stop();
		}
	}

	public void releaseToRefresh() {

	}

	public void setPullLabel(String pullLabel) {
	}

	public void refreshing() {
	}

	public void setRefreshingLabel(String refreshingLabel) {
	}

	public void setReleaseLabel(String releaseLabel) {
		
	}

	public void pullToRefresh() {
		
	}

	public void setTextColor(int color) {
		
	}

}
