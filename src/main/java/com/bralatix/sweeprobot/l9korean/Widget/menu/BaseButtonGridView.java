package com.bralatix.sweeprobot.l9korean.Widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

/**
 * Grid of menu buttons. Each child carries its menu item number as android:tag, and a tap on it
 * reports that number to the OnMenuItemListener.
 */
public class BaseButtonGridView extends GridLayout {

    public interface OnMenuItemListener {
        void onMenuItemSelected(int mode);
    }

    private OnMenuItemListener listener;

    public BaseButtonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuItemListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Listeners are attached once, after inflation, so children added later get none. Each
            // child's tag must be a String holding a decimal number, or the tap throws on the cast
            // or in parseInt.
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after inflation.
                    if (listener != null) {
                        listener.onMenuItemSelected(Integer.parseInt((String) v.getTag()));
                    }
                }
            });
        }
    }
}
