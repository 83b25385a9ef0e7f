// Working replacement for the pull-down-to-refresh, pull-up-to-load layout: support-v4's SwipeRefreshLayout does the pull-down; a pull up at the content's end asks the OnLoadListener for more.
package com.whos.swiperefreshandload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	/** PULL_FROM_START: pull down only; BOTH: pull down and pull up. */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private boolean loadNoFull;
	private boolean loading;
	private OnLoadListener onLoadListener;
	/** Where the current gesture went down; NaN once it has asked for a load. */
	private float downY = Float.NaN;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Four color resources for the progress circle. */
	public void setColor(int color1, int color2, int color3, int color4) {
		setColorSchemeResources(color1, color2, color3, color4);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** Whether a pull up loads even when the content does not fill the layout. */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	/** No new load is asked for while loading; callers end it with setLoading(false). */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** The content view goes first, so getChildAt(0) is it and not the progress circle the parent adds itself. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, getChildCount() == 0 ? index : 0, params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop && canLoad()) {
			downY = Float.NaN;
			loading = true;
			onLoadListener.onLoad();
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean canLoad() {
		View content = getChildAt(0);
		return mode == Mode.BOTH && onLoadListener != null && !loading && !isRefreshing() && content != null
				&& !content.canScrollVertically(1) && (loadNoFull || content.canScrollVertically(-1));
	}
}
