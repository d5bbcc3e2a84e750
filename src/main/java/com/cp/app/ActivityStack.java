/*
 * Keeps one process-wide list of open activities so they can be finished by class or all at once.
 * getInstance lazily creates the single instance under the class lock; callers add an activity
 * when it opens and remove it when it closes.
 */
package com.cp.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的Activity栈, 退出时全部关闭
 */
public class ActivityStack {

	private static ActivityStack instance;

	/**
	 * Insertion order is kept, and addActivity skips an activity already present, so each one
	 * appears at most once.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭指定类型的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates a copy because matching entries are removed from the live list inside the loop.
		// Matching uses exact class equality, so a subclass of cls is not finished.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAll() {
		// Iterates a copy so the list can change during finish() calls without breaking the loop;
		// the list is emptied only after every activity has been asked to finish.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
