package com.bralatix.sweeprobot.l9korean.Module.Homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.menu.BaseButtonGridView;

/**
 * The home page "more" menu: a popup with a grid of entries (0 appointments, 1 remote control,
 * 2 light and volume, 3 consumables, 4 cleaning history, 5 fault detection, 6 shop, 7 my devices,
 * 8 product guide, 9 settings, 10 my account, 11 customer service). A tap closes the popup and
 * reports the entry to the listener.
 */
public class HomepageButtonsView extends PopupWindow {

    /**
     * Optional. When it is unset, a tap only closes the popup.
     */
    private BaseButtonGridView.OnMenuItemListener listener;

    public HomepageButtonsView(Context context) {
        super();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_homepage_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so a tap outside or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        BaseButtonGridView grid = contentView.findViewById(R.id.grid_homepage_more);
        grid.setOnMenuItemListener(new BaseButtonGridView.OnMenuItemListener() {
            @Override
            public void onMenuItemSelected(int mode) {
                // Closes the popup first, so the chosen entry can open a screen or another popup
                // without this one staying on top.
                dismiss();
                if (listener != null) {
                    listener.onMenuItemSelected(mode);
                }
            }
        });
    }

    public void setListener(BaseButtonGridView.OnMenuItemListener listener) {
        this.listener = listener;
    }
}
