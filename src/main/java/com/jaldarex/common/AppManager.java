package com.jaldarex.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open screens, used to close some or all of them at once.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Takes a screen off the stack without finishing it (it is being destroyed).
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every screen except those of the given class.
	 */
	public void finishOthersActivity(Class<?> cls) {
		List<Activity> others = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			if (!activity.getClass().equals(cls)) {
				others.add(activity);
			}
		}
		for (Activity activity : others) {
			finishActivity(activity);
		}
	}

	public void finishAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Leaves the app by closing all of its screens.
	 */
	public void appExit(Context context) {
		finishAllActivity();
	}
}
