/*
 * Sets a drawable resource as one compound drawable of a TextView, on the side picked by position,
 * and clears the other three sides.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableHelper {
    public static void setCompoundDrawable(TextView textView, int position, int drawableRid) {
        Drawable drawable = textView.getContext().getResources().getDrawable(drawableRid);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size
        // becomes its bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
        // Position 0 to 3 means left, top, right, bottom, and any other value leaves the TextView
        // unchanged.
        switch (position) {
            case 0:
                // left
                textView.setCompoundDrawables(drawable, null, null, null);// 画在左边
                break;
            case 1:
                // top
                textView.setCompoundDrawables(null, drawable, null, null);// 画在上边
                break;
            case 2:
                // right
                textView.setCompoundDrawables(null, null, drawable, null);// 画在右边
                break;
            case 3:
                // bottom
                textView.setCompoundDrawables(null, null, null, drawable);// 画在下边
                break;
        }
    }
}
