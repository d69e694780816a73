/*
 * Shows device notifications in a RecyclerView, one row per NotificationDevice, with its message
 * as the title and its time below. setDevices swaps in the list by reference and redraws every
 * row; until it is called, the adapter reports zero items.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationDevice;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

public class NotificationDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, so later changes to that list show up after a
     * notifyDataSetChanged.
     */
    private ArrayList<NotificationDevice> devices;

    private LayoutInflater inflater;

    public NotificationDeviceAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setDevices is called.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { // 从新绑定布局
        // The cast holds because onCreateViewHolder only ever creates a DeviceViewHolder, whatever
        // the viewType.
        DeviceViewHolder deviceHolder = (DeviceViewHolder)holder;
        NotificationDevice device = devices.get(position);
        deviceHolder.titleView.setText(device.getMessage());
        deviceHolder.timeView.setText(device.getTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) { // 创建布局
        View view = inflater.inflate(R.layout.recyclerview_item_notification,
                viewGroup,
                false
        );
        return new DeviceViewHolder(view);
    }

    public void setDevices(ArrayList<NotificationDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, at creation, so rebinding a recycled row does not search the
     * view tree again.
     */
    private static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            TextView contentView = (TextView)itemView.findViewById(R.id.tv_content);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }
}
