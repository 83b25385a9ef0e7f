/*
 * Declares what a hosting activity must offer its fragments: fragment loading and back navigation,
 * info and progress dialogs, three callbacks for network request outcomes, and shared exam state.
 */
package com.obletro.pkexam.base;

import android.os.Bundle;

import com.obletro.pkexam.dto.Operation;
import com.obletro.pkexam.dto.result.BaseDTO;
import com.obletro.pkexam.dto.result.PracticeExamResult;

public interface FrameActivity {
    //显示信息提示框
    public void showInfPopWindow();

    /**
     * 加载Fragment
     * @param fragmentClass 加载的Fragment类
     * @param bundle 传递的的数据
     */
    public  boolean loadFragment(Class<?> fragmentClass,Bundle bundle);

    /**
     * Takes the same arguments as loadFragment and likewise reports success as a boolean.
     */
    public  boolean loadAnimationFragment(Class<?> fragmentClass, Bundle bundle);
    /**
     * 返回上一个Fragment
     */
    public void backFragment();
    /**
     * 返回指定数量的上一个Fragment
     * @param  back 数量
     */
    public void backFragment(int back);

    /**
     * 网络访问初始化之后回调
     */
    public void  onFinsh(BaseDTO result,Operation operation ,Object[] objects);

    /**
     * 远程服务结果解析错误
     */
    public void onError(BaseDTO result,Operation operation);

    /**
     * 网络发生错误的时候回调
     */
    public void onNetError(BaseDTO result,Operation operation);

    public void showProgressDialog();

    public void dismissProgressDialog();

    public PracticeExamResult getPracticeExamResult();

    /**
     * Paired with getCurrentItem, so fragments can store and read an index through the host
     * activity.
     */
    public void setCurrentItem(int currentItem);

    public int getCurrentItem();

    public String getTime();
}
