/*
 * Portrait base activity built on the plain support FragmentActivity, without swipe-back or a view
 * container. In onCreate it registers with AppManager, creates a loading dialog and reports the
 * start to the push agent; in onDestroy it closes the dialog and unregisters. init() only runs
 * initView and then initData. Request callbacks dismiss the dialog, with a logout for two result
 * codes on errors and a toast on network errors.
 */
package com.obletro.pkexam.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

/**
 * @ClassName: BaseQActivity
 * @Description: 总的基类（不带共享操作）
 * 
 */
public abstract class BaseQActivity extends FragmentActivity implements View.OnClickListener, AsyncTaskListener,
		FrameActivity
{

	AppManager appManager; // 管理
	/**
	 * Null until onCreate assigns it; show and dismiss check for that.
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
		pd= DialogUtils.createLoadingDialog(this);
		// 方便追踪是否是通过推送打开的的activity
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 最终子类继承：初始化控件和数据
	 */
	protected void init()
	{
		// Views are set up before data, so initData can rely on them existing.
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	
	/**
	 * The default ignores clicks; subclasses override it to handle the views they register.
	 */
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
		// The dialog is closed before the activity's own teardown so it is not left showing on a
		// destroyed activity.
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
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj)
	{
		// Success handling here only hides the dialog; subclasses override this to use the result.
		dismissProgressDialog();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation)
	{
		// A null result code fails both literal comparisons and skips the logout; only baseDTO
		// itself must be non-null.
		if("12013".equals(baseDTO.getResCode())||"12014".equals(baseDTO.getResCode())){
		       //这两种错误码需退出登录
		       PkExamTools.logout(BaseQActivity.this);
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
