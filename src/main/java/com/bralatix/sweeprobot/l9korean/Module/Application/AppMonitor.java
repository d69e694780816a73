package com.bralatix.sweeprobot.l9korean.Module.Application;

import android.app.Activity;

/**
 * Follows the app between background and foreground, as MyApplication's lifecycle callbacks report
 * it: an activity start that brings the app back to the foreground is flagged until an activity has
 * been resumed.
 */
public class AppMonitor {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AppMonitor instance = new AppMonitor();

    private boolean returningFromBackground;

    private AppMonitor() {
    }

    public static AppMonitor getInstance() {
        return instance;
    }

    /** Called once from MyApplication.onCreate: the process starts with no activity yet. */
    public void init(MyApplication application) {
        returningFromBackground = false;
    }

    /**
     * true when the starting activity is the only one started, i.e. the app has just come to the
     * foreground; false for any other start and when the app goes to the background.
     */
    public void setForeground(boolean foreground) {
        returningFromBackground = foreground;
    }

    public void onResumed(Activity activity) {
        // Any resume ends the window, so the flag is true only between that start and the next
        // resume.
        returningFromBackground = false;
    }

    /** True during the start that brings the app back from the background, before its resume. */
    public boolean isReturningFromBackground() {
        return returningFromBackground;
    }
}
