/*
 * Keeps one shared stack of the app's live activities so they can all be closed together. push
 * moves an activity that is already there to the top, so no activity is listed twice. finishAll
 * finishes every entry, then empties the list. killApp runs finishAll and then asks the system to
 * kill the package's background processes.
 */
package com.bralatix.sweeprobot.l9korean.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * activity堆栈管理
 */
public class ActivityStack {
	private static ActivityStack instance;
	/**
	 * Stays null until the first push, so finishAll needs at least one push before it.
	 */
	private Stack<Activity> activities;

	/**
	 * 获取实例
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack<>();
		}
		// Removing the existing entry first means a repeated push moves it to the top instead of
		// adding a second copy.
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
		activities.add(activity);
	}

	/**
	 * 杀死应用进程
	 */
	public void killApp(Context context) {
		try {
			finishAll();
			ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(context.getPackageName());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 关闭activity堆栈的所有
	 */
	public void finishAll() {
		int taskCount = activities.size();
		for (int i = 0; i < taskCount; i++) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}

}
