package com.bralatix.sweeprobot.l9korean.Widget.WheelView.adapter;

import android.content.Context;

import java.util.Locale;

/**
 * Numbers from minValue to maxValue for a WheelView, two digits each (e.g. "05").
 */
public class NumericWheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // Both ends count: 0 to 23 gives 24 items.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        // Locale.US keeps ASCII digits. 5 becomes "05", 100 stays "100", -5 becomes "-5".
        return String.format(Locale.US, "%02d", minValue + index);
    }
}
