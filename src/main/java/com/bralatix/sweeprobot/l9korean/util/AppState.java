package com.bralatix.sweeprobot.l9korean.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * UI guards of the screens: each kind of click is accepted at most once per CLICK_INTERVAL, and
 * leaving the app needs a second Back press within EXIT_INTERVAL.
 */
public class AppState {
    private static final long CLICK_INTERVAL = 500;
    private static final long EXIT_INTERVAL = 2000;

    /**
     * There is one timestamp per action key. The keys are independent, so a home tap does not
     * block findRobot.
     */
    private static final Map<String, Long> lastTimes = new HashMap<>();

    /** Demo mode: the map is not fed from the robot, so its path is not polled. */
    private static boolean simulating = false;

    /** True when the same kind of action was accepted less than interval ms ago; otherwise it is accepted now. */
    private static synchronized boolean isRepeated(String action, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(action);
        // A refused call does not update the time, so the window counts from the last accepted
        // call. For example, with 500 ms, taps at 0, 300 and 600 are accepted, refused and
        // accepted.
        if (last != null && now - last < interval) {
            return true;
        }
        lastTimes.put(action, now);
        return false;
    }

    /** Home page buttons: a press right after the previous one is dropped. */
    public static boolean isBusy() {
        return isRepeated("home", CLICK_INTERVAL);
    }

    /** True for the second Back press within EXIT_INTERVAL; the first one only arms it. */
    public static boolean canExit() {
        // A press at 0 returns false and arms the exit; one at 1500 returns true. Because true
        // does not re-arm, a press at 1700 is also true.
        return isRepeated("exit", EXIT_INTERVAL);
    }

    public static boolean isSimulating() {
        return simulating;
    }

    public static boolean shouldIgnoreClick() {
        return isRepeated("findRobot", CLICK_INTERVAL);
    }

    public static boolean isClickBlocked() {
        return isRepeated("wifiList", CLICK_INTERVAL);
    }

    public static boolean isFastClick() {
        return isRepeated("faultDetection", CLICK_INTERVAL);
    }
}
