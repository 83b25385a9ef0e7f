/*
 * Builds a drawer anchored to the bottom of its parent: a handle button sits above a content
 * container, and the drawer is hidden or shown by changing its own bottom margin. The margin runs
 * from -mBottomMargin (closed, only the handle shows) to 0 (open). Touches on the handle go to a
 * GestureDetector, whose callbacks drag the margin while scrolling or start an AsynMove animation
 * on a tap. Lifting the finger after a drag snaps the drawer to the nearer end. Dragging and
 * animation both edit the same layout params, and both call the open or closed listener when the
 * margin reaches a bound.
 */
package com.obletro.pkexam.practice;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obletro.pkexam.R;

/**
 * 可滑动的抽屉
 * 从下到上滑动
 */
public class Panel extends LinearLayout implements GestureDetector.OnGestureListener {
	
	//监听抽屉关闭
	public interface PanelClosedEvent {
		public void onPanelClosed(View panel);
	}
	
	//监听抽屉打开
	public interface PanelOpenedEvent {
		public void onPanelOpened(View panel);
	}
	
	private static final int HANDLE_HEIGHT = 50;//拉手的高度
	/**
	 * Also used as the sleep time, in milliseconds, between animation steps.
	 */
	private static final int MOVE_HEIGHT = 20;//每次移动的距离(像素)
	/**
	 * Distance the panel travels between open and closed; with a height of 600 it is |-600 + 50| =
	 * 550, so the closed margin is -550.
	 */
	private int mBottomMargin = 0;//即LinearLayout.LayoutParams的bottomMargin
	private boolean mIsScrolling = false;//是否在Scroll
	/**
	 * Sum of the distanceY values since the last down event; a positive value means the finger has
	 * moved up.
	 */
	private float mScrollY;//滑动距离标识
	private Context mContext;
	private GestureDetector mGestureDetector;//手势监听器
	private Button btnHandler;//拉手
	private LinearLayout panelContainer;//抽屉内容部分
	
	private PanelClosedEvent panelClosedEvent = null;
	private PanelOpenedEvent panelOpenedEvent = null;
	
	/**
	 * Creates no handle, container or gesture detector; only the four-argument constructor does.
	 */
	public Panel(Context context) {
		super(context);
	}
	
	/**
	 * 构造
	 * @param context 上下文
	 * @param otherView 父控件下的其他View
	 * @param width 宽
	 * @param height 高
	 */
	public Panel(Context context, View otherView, int width, int height) {
		super(context);
		mContext = context;
		mGestureDetector = new GestureDetector(mContext, this);
		mGestureDetector.setIsLongpressEnabled(false);//禁用长按监听
		//为其他View设置权重
		LayoutParams otherLP = (LayoutParams) otherView.getLayoutParams();
		otherLP.weight = 1;
		otherView.setLayoutParams(otherLP);
		//Panel初始状态为全部展开
		LayoutParams lp = new LayoutParams(width, height);
		lp.gravity = Gravity.BOTTOM;
		mBottomMargin = Math.abs(-lp.height + HANDLE_HEIGHT);//计算bottomMargin的绝对值
		//设置布局参数
		setLayoutParams(lp);
		setOrientation(VERTICAL);
		setBackgroundColor(context.getResources().getColor(android.R.color.transparent));//背景透明
		//拉手
		btnHandler = new Button(context);
		btnHandler.setBackgroundResource(R.drawable.ico_move);//设置背景图片
		LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, HANDLE_HEIGHT);
		lp1.gravity = Gravity.CENTER_HORIZONTAL;
		btnHandler.setLayoutParams(lp1);
		//拉手touch事件
		btnHandler.setOnTouchListener(handlerTouchEvent);
		addView(btnHandler);
		//Panel内容部分
		panelContainer = new LinearLayout(context);
		panelContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(panelContainer);
		
	}
	
	//监听抽屉关闭
	public void setPanelClosedEvent(PanelClosedEvent event) {
		this.panelClosedEvent = event;
	}
	
	//监听抽屉打开
	public void setPanelOpenedEvent(PanelOpenedEvent event) {
		this.panelOpenedEvent = event;
	}
	
	//向Panel添加内容
	public void fillPanelContainer(View v) {
		panelContainer.addView(v);
	}

	/**
	 * Resetting here makes each gesture build up its own scroll distance and counts it as not
	 * scrolling until onScroll runs.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mScrollY = 0;
		mIsScrolling = false;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		mIsScrolling = true;
		//对象y坐标到滑动停止时 应该向上滑动的总距离
		mScrollY += distanceY;
		
		// The whole accumulated mScrollY, not just this event's distanceY, is added to the current
		// margin, and the result is clamped to [-mBottomMargin, 0]; e.g. a margin of -550 with
		// mScrollY 30 gives -520.
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		if (lp.bottomMargin < -1 && mScrollY > 0) {//向上滑动
			lp.bottomMargin = Math.min(lp.bottomMargin + (int) mScrollY, 0);
			this.setLayoutParams(lp);
			Log.e("onScroll",lp.bottomMargin + "");
		} else if (lp.bottomMargin > -this.mBottomMargin && mScrollY < 0) {//向下滑动
			lp.bottomMargin = Math.max(lp.bottomMargin + (int) mScrollY, -this.mBottomMargin);
			this.setLayoutParams(lp);
		}
		// Runs on every scroll event that leaves the margin at a bound, so a listener can be
		// called many times during one drag.
		if (lp.bottomMargin == 0 && panelOpenedEvent != null)//抽屉打开
			panelOpenedEvent.onPanelOpened(this);//调用监听器事件
		else if (lp.bottomMargin == -mBottomMargin && panelClosedEvent != null)//抽屉关闭
			panelClosedEvent.onPanelClosed(this);//调用监听器事件
		Log.e("onScroll", lp.bottomMargin + "");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A margin below 0 means the drawer is not fully open, so a tap animates it upward; a
		// fully open drawer animates down.
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		//移动
		if (lp.bottomMargin < 0)
			new AsynMove().execute(MOVE_HEIGHT);
		else if (lp.bottomMargin >= 0)
			new AsynMove().execute(-MOVE_HEIGHT);
		
		return false;
	}
	
	//异步移动
	class AsynMove extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			// The step count is mBottomMargin divided by the step size, rounded up: 550 / 20 =
			// 27.5 gives 28 steps, about 560 ms with 20 ms sleeps. The full count runs even when
			// the drawer starts midway, and the clamps in onProgressUpdate hold the margin at a
			// bound.
			int times;
			//计算需要执行的次数
			if (mBottomMargin % Math.abs(params[0]) == 0)
				times = mBottomMargin / Math.abs(params[0]);
			else
				times = mBottomMargin / Math.abs(params[0]) + 1;
			//循环
			for (int i = 0; i < times; i++) {
				publishProgress(params);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		/**
		 * Runs on the UI thread, so the layout params can be changed here; a negative step moves
		 * toward closed and a positive one toward open.
		 */
		@Override
		protected void onProgressUpdate(Integer... params) {
			LayoutParams lp = (LayoutParams) getLayoutParams();
			if (params[0] < 0)
				lp.bottomMargin = Math.max(lp.bottomMargin + params[0], -mBottomMargin);
			else
				lp.bottomMargin = Math.min(lp.bottomMargin + params[0], 0);
			if (lp.bottomMargin == 0 && panelOpenedEvent != null)//抽屉打开
				panelOpenedEvent.onPanelOpened(Panel.this);//调用监听器事件
			else if (lp.bottomMargin == -mBottomMargin && panelClosedEvent != null)//抽屉关闭
				panelClosedEvent.onPanelClosed(Panel.this);//调用监听器事件
			setLayoutParams(lp);
		}
	}
	
	//Panel拉手Touch事件
	private OnTouchListener handlerTouchEvent = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//滑动后手抬起时,判断应该向哪个方向移动Panel
			if (event.getAction() == MotionEvent.ACTION_UP && mIsScrolling){//手抬起
				// The snap threshold is half the travel: with 550 it is -275, so a margin of -275
				// or higher opens and anything lower closes.
				LayoutParams lp = (LayoutParams) Panel.this.getLayoutParams();
				if (lp.bottomMargin >= -mBottomMargin / 2) {//向上移动
					new AsynMove().execute(MOVE_HEIGHT);
				} else if (lp.bottomMargin < -mBottomMargin / 2) {//向下移动
					new AsynMove().execute(-MOVE_HEIGHT);
				}
			}
			// Every event also reaches the gesture detector, so the down, scroll and tap callbacks
			// run for touches on the handle.
			return mGestureDetector.onTouchEvent(event);
		}
	};

}
