/*
 * Keeps one shared list of live activities, filled by addActivity and emptied by finishActivity,
 * so pages can be closed by class or all at once.
 */
package com.obletro.pkexam.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的栈：页面创建时加入，销毁时移除，可按类或全部关闭
 */
public class AppManager {

	private static final AppManager instance = new AppManager();
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移出栈并关闭(未在关闭中时)
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		// Skips a second finish for an activity already closing; an activity missing from the list
		// is still finished.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishActivity(Class<?> cls) {
		// Iterates a copy because finishActivity removes from activityStack; only exact class
		// matches close, not subclasses.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
