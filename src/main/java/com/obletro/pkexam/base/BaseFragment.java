/*
 * Support-library fragment base that forwards navigation, progress-dialog, shared-state and
 * async-result calls to its host activity when that activity implements FrameActivity. Each
 * forwarder looks up the host again on every call. If the fragment is detached or the host is
 * another type, the call does nothing or returns false, null or 0. Because the async callbacks go
 * straight to the host, the host's dialog dismissal, logout and error display also apply to
 * requests made by fragments.
 */
package com.obletro.pkexam.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obletro.pkexam.asynctask.AsyncTaskListener;
import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;

/**
 * @ClassName: BaseFragment
 * @Description: 总的基类（带共享操作）
 * 
 */
public class BaseFragment extends Fragment implements AsyncTaskListener
{

	/**
	 * Returns the view with the specified id, or null if the fragment has no view
	 */
	protected View findViewById(int id) {
		// getView() is null before onCreateView and after the view is destroyed, so lookups at
		// those times return null.
		return getView() != null ? getView().findViewById(id) : null;
	}

	/**
	 * 加载fragment
	 * 
	 * @param clz
	 * @return
	 */
	public boolean loadFragment(Class<?> clz)
	{
		return this.loadFragment(clz, null);
	}

	/**
	 * 参见{@link BaseFragment#loadFragment(Class)}
	 * 
	 * @param clz
	 * @param args
	 * @return
	 */
	public boolean loadFragment(Class<?> clz, Bundle args)
	{
		return getFrameActivity() != null ? getFrameActivity().loadFragment(clz, args) : false;
	}

	/**
	 * getActivity() is null when the fragment is not attached, and in that case this method
	 * returns null too.
	 */
	private synchronized FrameActivity getFrameActivity()
	{
		Activity mActivity = getActivity();

		if (mActivity != null && mActivity instanceof FrameActivity)
		{
			return (FrameActivity) mActivity;
		}
		return null;
	}

	protected void backFragment()
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().backFragment();
		}
	}

	protected void backFragment(int level)
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().backFragment(level);
		}
	}

	/**
	 * Returns whatever onBackPressed reports, so true tells the caller that the fragment consumed
	 * the event.
	 */
	public boolean dispathBackPressed()
	{
		if (onBackPressed())
		{
			return true;
		}

		return false;
	}

	/**
	 * 子类可以处理点击返回事件
	 * 
	 * @return 返回true，表示处理了事件，不回往上传递<br>
	 *         返回false，表示不处理该事件，继续往上传递
	 */
	protected boolean onBackPressed()
	{
		return false;
	}

	protected PracticeExamResult getPracticeExamResult()
	{
		return getFrameActivity() != null ? getFrameActivity().getPracticeExamResult() : null;
	}

	protected String getTime()
	{
		return getFrameActivity() != null ? getFrameActivity().getTime() : null;
	}

	protected void setCurrentItem(int position)
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().setCurrentItem(position);
		}
	}

	protected int getCurrentItem()
	{
		// 0 is also the fallback when no FrameActivity host is attached, so callers cannot tell
		// that case from position 0.
		return getFrameActivity() != null ? getFrameActivity().getCurrentItem() : 0;
	}

	protected void showProgressDialog()
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().showProgressDialog();
		}
	}

	protected void dismissProgressDialog()
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().dismissProgressDialog();
		}
	}

	protected boolean loadAnimationFragment(Class<?> clz, Bundle args)
	{
		return getFrameActivity() != null ? getFrameActivity().loadAnimationFragment(clz, args) : false;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Object[] obj)
	{
		// With no host, the result is dropped and no dialog is dismissed.
		if (getFrameActivity() != null)
		{
			getFrameActivity().onFinsh(baseDTO, operation, obj);
		}
		
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation)
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().onError(baseDTO, operation);
		}
	}

	@Override
	public void onNetError(BaseDTO baseDTO, Operation operation)
	{
		if (getFrameActivity() != null)
		{
			getFrameActivity().onNetError(baseDTO,operation);
		}
	}

	protected void showInfPopWindow() {
		if (getFrameActivity() != null)
		{
			getFrameActivity().showInfPopWindow();
		}
	}
	
}
