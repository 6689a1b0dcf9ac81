package com.fentavik.utils;

import android.os.SystemClock;

/**
 * Drops taps that come too quickly after the last one.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 500;
    /** Starts an interval back, so the first tap always counts. */
    private static long lastClickTime = -MIN_INTERVAL;

    /** True when the previous tap was less than half a second ago; the tap should be ignored. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
