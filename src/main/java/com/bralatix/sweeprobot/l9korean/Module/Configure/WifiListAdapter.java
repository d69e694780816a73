/*
 * Shows Wi-Fi scan results as a selectable list in which only networks whose capabilities mention
 * none of WPA, WEP or EAP can be chosen. The caller supplies results through setScanResults and
 * reads the choice through getSelectedResult. The one selectedResult field is shared by binding
 * and click handling. While nothing is selected, binding picks the first open network it draws, so
 * a selection can appear without any tap.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.AppState;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ScanResult> scanResults;
    private Context context;
    private LayoutInflater inflater;
    private ScanResult selectedResult;

    public WifiListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if(scanResults != null){
            return scanResults.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WifiItemHolder wifiHolder = (WifiItemHolder) holder;
        final ScanResult result = scanResults.get(position);
        // Newlines are removed from the SSID before it is shown.
        wifiHolder.ssidText.setText(result.SSID.replace("\n",""));

        // Auto-selects only while nothing is selected: for example capabilities "[ESS]" contain
        // none of the three markers and are selected, while "[WPA2-PSK-CCMP][ESS]" is not; null
        // capabilities are never selected.
        if(selectedResult == null && result.capabilities != null) {
            String encryptType = result.capabilities.trim();
            if(encryptType.equals("") || (!encryptType.contains("WPA") && !encryptType.contains("WEP") && !encryptType.contains("EAP"))) {
                selectedResult = result;
            }
        }
        // Reference comparison, so after setScanResults supplies new ScanResult objects the old
        // selection matches no row.
        if(selectedResult == result) {
            wifiHolder.selectedIcon.setImageResource(R.drawable.view_wifi_search_selected);
        } else {
            wifiHolder.selectedIcon.setImageResource(R.drawable.view_wifi_search_unselected);
        }

        wifiHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored entirely while AppState reports clicks as blocked.
                if(!AppState.isClickBlocked()) {
                    if(result.capabilities != null) {
                        String encryptType = result.capabilities.trim();
                        if(encryptType.equals("") || (!encryptType.contains("WPA") && !encryptType.contains("WEP") && !encryptType.contains("EAP"))) {
                            selectedResult = result;
                        } else {
                            // A secured network shows a toast and leaves the current selection as
                            // it was.
                            ToastUtil.showToast(context, R.string.configure_device_wifi_reset);
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.configure_device_wifi_reset);
                    }
                    // Rebinds every row so the previously selected row switches back to the
                    // unselected icon.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.recyclerview_item_wifi_search,parent,false);
        return new WifiItemHolder(itemView);
    }

    public ScanResult getSelectedResult() {
        return selectedResult;
    }

    /**
     * Does not refresh the list; rows change on their next bind, which may auto-select an open
     * network again.
     */
    public void clearSelection() {
        selectedResult = null;
    }

    /**
     * Replaces the list reference and redraws; a null list shows zero rows.
     */
    public void setScanResults(ArrayList<ScanResult> scanResults) {
        this.scanResults = scanResults;
        notifyDataSetChanged();
    }

    /**
     * 配网wifi列表Holder
     */
    private static class WifiItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;

        TextView ssidText;

        ImageView selectedIcon;

        public WifiItemHolder(View itemView) {

            super(itemView);

            itemLayout = itemView.findViewById(R.id.rlayout_wifi);
            ssidText = itemView.findViewById(R.id.tv_wifi);
            selectedIcon = itemView.findViewById(R.id.iv_selected);

        }
    }
}
