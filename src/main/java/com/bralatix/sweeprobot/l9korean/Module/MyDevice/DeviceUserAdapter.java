/*
 * Lists the users of one device in a flat RecyclerView, each entry a DeviceData showing avatar and
 * name. setData supplies both the user list and the device whose userType decides delete rights,
 * then redraws every row. A user with userType 1 gets a type label and no delete button; any other
 * user gets a delete button only when that device has userType 1. Delete taps report the row
 * position to OnUserActionListener.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.CircleImageView;

import java.util.ArrayList;

public class DeviceUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater  inflater;
    private ArrayList<DeviceData> devices;
    private Context         context;
    private DeviceData currentDevice;
    public  OnUserActionListener actionListener;

    public DeviceUserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // No rows until setData gives a non-null list.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a UserViewHolder.
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        DeviceData deviceData = devices.get(position);
        // A null or empty URL shows the placeholder, set explicitly so a recycled row drops its
        // old image.
        if (deviceData.getAvatar() != null && !deviceData.getAvatar().isEmpty()) {
            Picasso.with(context).load(deviceData.getAvatar()).into(userViewHolder.avatar);
        } else {
            userViewHolder.avatar.setImageResource(R.drawable.view_avatar);
        }
        userViewHolder.userName.setText(deviceData.getUserName());
        // With the device at userType 1, a row with userType 2 shows the delete button and hides
        // the label; a row with userType 1 never gets a delete button.
        if (deviceData.getUserType() == 1) {
            userViewHolder.userType.setVisibility(View.VISIBLE);
            userViewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            userViewHolder.userType.setVisibility(View.GONE);
            if (currentDevice != null && currentDevice.getUserType() == 1) {
                userViewHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.deleteButton.setVisibility(View.GONE);
            }
        }

        // The position is the one at bind time; setData redraws all rows, which rebinds them with
        // fresh positions.
        userViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onUserDelete(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.recyclerview_item_device_for_user, parent, false));
    }

    /**
     * The list is stored by reference; a null device hides every delete button.
     */
    public void setData(ArrayList<DeviceData> devices, DeviceData device) {
        this.devices = devices;
        this.currentDevice = device;
        this.notifyDataSetChanged();
    }

    public void setActionListener(OnUserActionListener listener) {
        actionListener = listener;
    }

    private static class UserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView        userName;
        TextView        userType;
        ImageView       deleteButton;

        public UserViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_user);
            userName = view.findViewById(R.id.tv_user_name);
            userType = view.findViewById(R.id.tv_user_type);
            deleteButton = view.findViewById(R.id.iv_delete);
        }
    }

    public interface OnUserActionListener {
        public void onUserDelete(int position);
    }
}
