/*
 * Shows a list of DeviceData records as RecyclerView rows and keeps one row highlighted as the
 * selection. setItems swaps in the list and redraws, and onBindViewHolder fills in the name,
 * serial and online status before repainting the row at selectedPosition in inverted colours. A
 * tap moves the selection and rebinds every row. A long press hands the row's position and data to
 * DeviceLongClickListener, which reads this adapter's context and listener fields directly.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Null until setItems is called, and getItemCount reports 0 for that case. setItems stores the
     * caller's list reference as given.
     */
    private ArrayList<DeviceData> items;

    /**
     * May be null; DeviceMenuClickListener checks it before forwarding a delete or rename.
     */
    public OnDeviceActionListener listener;

    Context context;
    /**
     * Starts at 0, so the first row is highlighted until a tap or setSelectedPosition changes it.
     * It is not checked against the list size.
     */
    private int selectedPosition = 0;

    private static class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView snText;
        TextView statusText;
        RelativeLayout rootLayout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlayout_device);
            icon = itemView.findViewById(R.id.iv_device);
            nameText = itemView.findViewById(R.id.tv_device_name);
            snText = itemView.findViewById(R.id.tv_device_sn);
            statusText = itemView.findViewById(R.id.tv_device_status);
        }
    }

    public DeviceAdapter(Context context) {
        MyApplication.getInstance().getUserData();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DeviceViewHolder instances.
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        DeviceData data = items.get(position);
        deviceViewHolder.nameText.setText(data.getMachineName());
        // Only the value 1 counts as online; 0 or any other value shows the offline text in grey.
        if (data.getIsOnline() == 1) {
            deviceViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
            deviceViewHolder.statusText.setText(R.string.homepage_robot_status_online);
        } else {
            deviceViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.font_gray_deep));
            deviceViewHolder.statusText.setText(R.string.homepage_robot_status_offline);
        }
        deviceViewHolder.snText.setText("SN:" + data.getSn());

        // Unselected colours and icon are reset on every bind because holders are recycled.
        // Without this, a holder last bound as the selected row would keep its red background and
        // white text.
        deviceViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        deviceViewHolder.icon.setImageResource(R.drawable.button_homepage_device);
        deviceViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        deviceViewHolder.snText.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        // The selected row overrides every colour set above, including the status colour chosen by
        // the online check.
        if (position == selectedPosition) {
            deviceViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ea1e49));
            deviceViewHolder.icon.setImageResource(R.drawable.view_device_selected);
            deviceViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            deviceViewHolder.snText.setTextColor(context.getResources().getColor(R.color.white));
            deviceViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.white));
        }
        deviceViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, then rebinds all rows so the old
                // highlight is cleared. Example: with row 0 selected, tapping row 2 sets
                // selectedPosition to 2, row 0 repaints white and row 2 red.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        // A fresh listener is attached on each bind so it carries this row's current position and
        // data.
        deviceViewHolder.rootLayout.setOnLongClickListener(new DeviceLongClickListener(this, position, data));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the parent's layout params while leaving RecyclerView to attach the
        // view itself.
        View itemView = inflater.inflate(R.layout.recyclerview_item_device, parent, false);
        return new DeviceViewHolder(itemView);
    }


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setItems(ArrayList<DeviceData> items) {
        this.items = items;
        // selectedPosition is kept as it is, even when the new list is shorter.
        notifyDataSetChanged();
    }

    /**
     * Positions passed here are adapter positions captured when the row was bound.
     */
    public interface OnDeviceActionListener {
        void onDeleteDevice(int position);
        void onRenameDevice(int position);
    }

    public void setActionListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify, so the new highlight appears only on the next rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
