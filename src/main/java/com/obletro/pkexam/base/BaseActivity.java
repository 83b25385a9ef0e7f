/*
 * Swipe-back base activity that locks the screen to portrait, registers itself with AppManager on
 * create and unregisters on destroy, and owns one loading dialog. Subclasses call init() to run
 * initView, enable left-edge swipe-back, then run initData. Async request callbacks dismiss the
 * dialog; onError also logs the user out for two result codes, and onNetError shows a
 * network-error toast. The FrameActivity methods are no-op defaults returning false, null or 0 for
 * subclasses to override.
 */
package com.obletro.pkexam.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.obletro.pkexam.R;
import com.obletro.pkexam.app.AppManager;
import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;
import com.obletro.pkexam.dto.result.ResultCode;
import com.obletro.pkexam.util.DialogUtils;
import com.obletro.pkexam.util.T;
import com.obletro.pkexam.util.tool.PkExamTools;
import com.umeng.message.PushAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * @ClassName: BaseActivity
 * @Description: 总的基类（不带共享操作）
 * 
 */
public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener, AsyncTaskListener,
		FrameActivity
{

	AppManager appManager; // 管理
	protected SwipeBackLayout mSwipeBackLayout;// 滑动的layout
	/**
	 * Created in onCreate; the null checks in show and dismiss cover calls made before then.
	 */
	private Dialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		// 添加Activity到堆栈
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		pd = DialogUtils.createLoadingDialog(this);
		// 方便追踪是否是通过推送打开的的activity
		PushAgent.getInstance(this).onAppStart();

	}
	
	/**
	 * 最终子类继承：初始化控件、滑动返回和数据
	 */
	protected void init() {
		initView();
		// The swipe layout is fetched only here, so mSwipeBackLayout stays null until a subclass
		// calls init.
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		initData();
	}
	
 protected abstract void initView();
	
	protected abstract void initData();
	
	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();

	}

	@Override
	@SuppressLint("NewApi")
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed first so a showing dialog is not left attached to an activity being destroyed.
		dismissProgressDialog();
		super.onDestroy();
		appManager.finishActivity(this);
	}

	@Override
	public void showProgressDialog()
	{
		if(pd != null && !pd.isShowing()){
			pd.show();
		}
	}

	@Override
	public void dismissProgressDialog()
	{
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
	}

	@Override
	public boolean loadAnimationFragment(Class<?> clz, Bundle args)
	{
		return false;
	}

	@Override
	public void backFragment()
	{
		
	}

	@Override
	public void backFragment(int level)
	{
		
	}

	@Override
	public boolean loadFragment(Class<?> clz, Bundle args)
	{
		return false;
	}

	@Override
	public PracticeExamResult getPracticeExamResult()
	{
		return null;
	}

	@Override
	public String getTime()
	{
		return null;
	}

	@Override
	public void setCurrentItem(int position)
	{
		
	}

	@Override
	public int getCurrentItem()
	{
		return 0;
	}

	@Override
	public void showInfPopWindow() {
	}
	
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj)
	{
		// Success only closes the loading dialog; subclasses override this to consume the result.
		dismissProgressDialog();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation)
	{
		 // Comparing the literal first means a null result code fails both tests instead of
		 // throwing; baseDTO itself must be non-null.
		 if("12013".equals(baseDTO.getResCode())||"12014".equals(baseDTO.getResCode())){
		       //这两种错误码需退出登录
		       PkExamTools.logout(BaseActivity.this);
		 }
		
		//公用显示信息
		ResultCode.getErrorMsg(baseDTO.getResCode());
		
		dismissProgressDialog();
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation)
	{
		//公用显示信息
		T.showShort(this, R.string.net_error);
		dismissProgressDialog();
	}
}
