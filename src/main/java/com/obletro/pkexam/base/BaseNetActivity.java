/*
 * Swipe-back portrait activity that wraps the subclass layout in a ViewContainer able to show an
 * error state. onCreate locks the orientation, registers with AppManager and creates the loading
 * dialog; onDestroy closes the dialog and unregisters. Subclasses call init(layout, title), which
 * builds the container, runs initView and initData, then enables left-edge swipe-back. Failed
 * requests switch the container to its error view, with a logout for two result codes and a toast
 * for network errors. The FrameActivity navigation methods are no-op defaults.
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
import com.obletro.pkexam.widget.ViewContainer;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 带网络容器的activity 竖屏
 * 
 * @ClassName: BaseNetActivity
 * 
 */
public abstract class BaseNetActivity extends SwipeBackActivity implements View.OnClickListener, AsyncTaskListener,
		FrameActivity
{

	AppManager appManager; // 管理
	protected SwipeBackLayout mSwipeBackLayout;// 滑动的layout
	private Dialog pd = null;
	protected ViewContainer vc = null;// 有网络容器的activity
	/**
	 * Key for the inflated subclass layout inside the container.
	 */
	private final String KEY_CUSTOM = "main";// 主界面

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		// 添加Activity到堆栈
		appManager = AppManager.getAppManager();
		appManager.addActivity(this);
		pd = DialogUtils.createLoadingDialog(this);
	}

	/**
	 * 最终子类继承
	 * 
	 * @param layout 主界面布局
	 * @param title 标题
	 */
	protected void init(int layout, int title)
	{
		vc = new ViewContainer(this, layout, title);
		// The subclass layout is inflated with no parent and added under KEY_CUSTOM before build,
		// so initView runs against a built container.
		vc.setDefaultClickListener(this).addView(KEY_CUSTOM, View.inflate(this, layout, null)).build(this);
		initView();
		initData();
		// 设置滑动返回
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
	}

	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();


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
		dismissProgressDialog();
		super.onDestroy();
		appManager.finishActivity(this);
	}

	@Override
	public void showProgressDialog()
	{
		// pd has no null check here, so progress calls are valid only after onCreate.
		if (!pd.isShowing())
		{
			pd.show();
		}
	}

	@Override
	public void dismissProgressDialog()
	{
		if (pd.isShowing())
		{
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
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj)
	{
		dismissProgressDialog();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation)
	{
		  // The literal is compared first, so a null result code matches neither value and no
		  // logout happens; baseDTO must be non-null.
		  if("12013".equals(baseDTO.getResCode())||"12014".equals(baseDTO.getResCode())){
              //这两种错误码需退出登录
              PkExamTools.logout(BaseNetActivity.this);
         }
		// vc is assigned only in init, so subclasses must call init before any request can report
		// back.
		vc.showError();
		//公用显示信息
		ResultCode.getErrorMsg(baseDTO.getResCode());
		dismissProgressDialog();
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation)
	{
		// 公用显示信息
		T.showShort(this, R.string.net_error);
		vc.showError();
		dismissProgressDialog();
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
		// Default position when the subclass tracks no pages.
		return 0;
	}

	@Override
	public void showInfPopWindow() {
	}
}
