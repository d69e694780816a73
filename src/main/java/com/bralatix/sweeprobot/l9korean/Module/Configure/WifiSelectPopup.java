/*
 * A full-width, focusable drop-down that shows the caller's list of Wi-Fi names. A tap reports the
 * tapped name to the listener and then closes the popup. Every close, whether from a tap or not,
 * also reports onDismiss.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

/**
 * Drop-down list of Wi-Fi names under the SSID field. The list is shown by reference, so
 * notifyDataChanged picks up later changes.
 */
public class WifiSelectPopup extends PopupWindow {

    /**
     * On a tap, onSelected is called first and onDismiss comes after it, from the dismiss that
     * follows.
     */
    public interface SelectListener {
        void onSelected(String ssid);

        void onDismiss();
    }

    private ArrayList<String> wifiList;
    private ArrayAdapter<String> adapter;
    private SelectListener listener;

    public WifiSelectPopup(Context context, ArrayList<String> wifiList) {
        super(LayoutInflater.from(context).inflate(R.layout.popupwindow_wifi_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The same list object backs the adapter and the lookup in the click handler, so the names
        // and positions always match.
        this.wifiList = wifiList;
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, wifiList);
        ListView listView = getContentView().findViewById(R.id.lv_wifi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onSelected(WifiSelectPopup.this.wifiList.get(position));
                }
                // Dismissing fires the OnDismissListener below, so listeners get onDismiss right
                // after onSelected.
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call this after changing the list passed to the constructor, or the ListView keeps showing
     * the old rows.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void showBelow(View anchor) {
        showAsDropDown(anchor);
    }
}
