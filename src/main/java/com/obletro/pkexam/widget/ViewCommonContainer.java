/*
 * Stacks one content view and three state pages (error, empty, loading) in a FrameLayout, each
 * keyed by a string in viewMap, and shows one at a time. The constructor inflates the content
 * layout and creates the three default pages; callers may replace them with the setters or add
 * more with addView, then call build once to attach every page to the root and, for an Activity,
 * set it as content. After that the show methods swap visibility between the current and requested
 * key and start or stop the loading animation.
 */
package com.obletro.pkexam.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.pkexam.R;
import com.obletro.pkexam.util.SPUtils;

import java.util.Collection;
import java.util.HashMap;

/**
 * 容器
 * 
 * 
 */
public class ViewCommonContainer {

	private Context context;

	private HashMap<String, View> viewMap;
	private final String KEY_CONTENT = "main";
	private final String KEY_ERROR = "error";
	private final String KEY_EMPTY = "empty";
	private final String KEY_LOADING = "loading";

	private ViewGroup rootView;

	/**
	 * Starts as the content key and is changed only by show.
	 */
	private String keyOfShownView;

	private View titleView;
	/**
	 * newTitle re-inflates layout to get each state page's own title and puts the string resource
	 * titleRes into it.
	 */
	private int layout, titleRes;
	// 添加点击事件
	private View.OnClickListener onClickListener;

	public ViewCommonContainer(Context mContext, int layout, int titleViewId) {
		viewMap = new HashMap<String, View>();
		context = mContext;
		rootView = new FrameLayout(mContext);

		// Inflated without a parent so build can add it to rootView.
		final View contentView = View.inflate(context, layout, null);
		titleView = contentView.findViewById(R.id.top_title_layout);
		this.layout = layout;
		this.titleRes = titleViewId;
		keyOfShownView = KEY_CONTENT;
		viewMap.put(KEY_CONTENT, contentView);

		// The defaults are created only after layout and titleRes are stored, because each setter
		// calls newTitle, which reads both.
		setErrorView(R.layout.container_common_error);
		setEmptyView(R.layout.container_common_empty);
		setLoadingView(R.layout.container_common_loading);
	}

	// 没有数据
	public ViewCommonContainer setEmptyView(int layout) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(layout, null);
		// Inserting at index 0 makes the title the first child, which the loading page relies on
		// when it picks child 1.
		view.addView(newTitle(), 0);
		// The StudyId preference, defaulting to "1", selects a variant: for "2" the tip text and a
		// top drawable are replaced.
		if (TextUtils.equals("2",
				(String) SPUtils.get(context, "StudyId", "1"))) {
			TextView tv = (TextView) view.findViewById(R.id.empty_tip);
			tv.setText(context.getResources().getString(
					R.string.here_is_nothing_other));
			Drawable drawable_tiger = context.getResources().getDrawable(
					R.drawable.ico_tiger);
			// setCompoundDrawables draws nothing without bounds; here they are set to the
			// drawable's minimum size.
			drawable_tiger.setBounds(0, 0,
					drawable_tiger.getMinimumWidth(),
					drawable_tiger.getMinimumHeight());
			tv.setCompoundDrawables(null, 
					drawable_tiger, 
					null,
					null);
		}
		// A page set after build is never added to rootView, so replacement pages must be set
		// before build.
		viewMap.put(KEY_EMPTY, view);
		return this;
	}

	// 加载错误
	public ViewCommonContainer setErrorView(int layout) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(layout, null);
		view.addView(newTitle(), 0);
		viewMap.put(KEY_ERROR, view);
		return this;
	}

	// 正在加载动画
	public ViewCommonContainer setLoadingView(int layout) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context)
				.inflate(layout, null);
		view.addView(newTitle(), 0);

		// Because the title sits at index 0, child 1 is the layout's first view, which must be an
		// ImageView whose background is an AnimationDrawable.
		ImageView iv = (ImageView) view.getChildAt(1);
		// The background is swapped before ad is captured, so ad refers to the animation actually
		// shown.
		if (TextUtils.equals("2",
				(String) SPUtils.get(context, "StudyId", "1"))) {
			iv.setBackgroundResource(R.anim.app_progress_dialog_anim_other);
		}
		// 加载动画设置
		ad = (AnimationDrawable) iv.getBackground();

		viewMap.put(KEY_LOADING, view);
		return this;
	}

	// 每个状态页一个标题(写上界面标题 titleViewId)：同一个 View 只能有一个父容器
	private View newTitle() {
		// A fresh copy of the content layout is inflated only to take its title, then detached
		// from that throwaway tree; a layout without top_title_layout makes title null and this
		// throws.
		View title = View.inflate(context, layout, null).findViewById(R.id.top_title_layout);
		((ViewGroup) title.getParent()).removeView(title);
		TextView text = (TextView) title.findViewById(R.id.title_txt);
		// The title text view is optional in the layout.
		if (text != null) {
			text.setText(titleRes);
		}
		return title;
	}

	public ViewCommonContainer setDefaultClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}

	public ViewCommonContainer addView(String key, View view) {
		viewMap.put(key, view);
		return this;
	}

	/**
	 * 构建
	 * 
	 * @param target
	 * @return
	 */
	public View build(Object target) {
		// HashMap order is unspecified, so pages stack in arbitrary order; this is harmless since
		// only one is visible.
		Collection<View> views = viewMap.values();
		for (View view : views) {
			view.setVisibility(View.GONE);
			rootView.addView(view);
		}
		// keyOfShownView holds whatever show last set, so calling showLoading before build makes
		// loading the first visible page.
		viewMap.get(keyOfShownView).setVisibility(View.VISIBLE);
		// For any other target nothing is set, and the caller uses the returned root view.
		if (target instanceof Activity) {
			((Activity) target).setContentView(rootView);
		}
		// Each of the three state pages, default or replaced, must contain container_back, or
		// findViewById returns null and this throws.
		if (null != onClickListener) {
			viewMap.get(KEY_ERROR)
					.findViewById(R.id.container_back)
					.setOnClickListener(onClickListener);
			viewMap.get(KEY_EMPTY)
					.findViewById(R.id.container_back)
					.setOnClickListener(onClickListener);
			viewMap.get(KEY_LOADING)
					.findViewById(R.id.container_back)
					.setOnClickListener(onClickListener);
		}
		return rootView;
	}

	private AnimationDrawable ad = null;

	// 正常内容界面
	public void showContent() {
		show(KEY_CONTENT);
		// Stopping only when running keeps the animation idle whenever a non-loading page is
		// shown.
		if (null != ad && ad.isRunning()) {
			ad.stop();
		}
	}

	// 错误页面
	public void showError() {
		show(KEY_ERROR);
		if (null != ad && ad.isRunning()) {
			ad.stop();
		}
	}

	// 没有数据页面
	public void showEmpty() {
		show(KEY_EMPTY);
		if (null != ad && ad.isRunning()) {
			ad.stop();
		}
	}

	// 正在加载的界面
	public void showLoading() {
		show(KEY_LOADING);
		if (null != ad && !ad.isRunning()) {
			ad.start();
		}
	}

	/**
	 * Switches to any key, including ones added with addView, but leaves the loading animation as
	 * it is.
	 */
	public void showView(String key) {
		show(key);
	}

	private void show(String key) {
		// An unknown key hides the current page, then throws NullPointerException before
		// keyOfShownView changes; showing the current key hides and re-shows it, leaving it
		// visible.
		View v_shown = viewMap.get(keyOfShownView);
		View view = viewMap.get(key);
		v_shown.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		keyOfShownView = key;
	}

	public String getKeyOfShownView() {
		return keyOfShownView;
	}
}
