/*
 * Feeds an expandable list in which each group row is a device and each child row is one member of
 * that device, built on the advrecyclerview expandable item adapter. Data arrives through
 * setDevices, and the group and child counts are read from that list and from each device's member
 * list, with null counted as empty. Group binding colors each row and highlights the device whose
 * serial number equals the current user's selected one. Taps go to the OnDeviceActionListener,
 * either directly for a row tap or through the menus opened by DeviceOperationClickListener and
 * MemberMenuClickListener, which read this adapter's context and listener fields.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

public class DeviceExpandableAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<DeviceExpandableAdapter.DeviceViewHolder,
                                                                                           DeviceExpandableAdapter.MemberViewHolder> {
    /**
     * Package-visible so the menu listener classes can load strings and build themed dialogs from
     * it.
     */
    Context context;
    /**
     * Fetched once in the constructor; onBindGroupViewHolder reads its getNowSn on every bind to
     * pick the highlighted device.
     */
    private UserData         currentUser;
    private ArrayList<DeviceData> devices;
    /**
     * Public and read by the menu listeners at click time; while it is null, every tap and menu
     * choice is ignored.
     */
    public  OnDeviceActionListener actionListener;

    public DeviceExpandableAdapter(Context context) {
        currentUser = MyApplication.getInstance().getUserData();
        // Ids come from positions (see getGroupId and getChildId), so they stay stable only while
        // the list order does not change.
        setHasStableIds(true);
        this.context = context;
        LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // Before setDevices is called, or after it is given null, the list shows no groups.
        return devices != null ? devices.size() : 0;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns 0 for a null device list, a group position past the end, or a device with a null
        // member list; a device holding three members gives 3.
        return devices != null && groupPosition < devices.size() && devices.get(groupPosition).getMemberArrayList() != null ?
                devices.get(groupPosition).getMemberArrayList().size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so after a reorder the same id names a different device.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so the first member of every group shares id 0.
        return childPosition;
    }

    @Override
    public boolean onHookGroupExpand(int groupPosition, boolean expand) {
        return super.onHookGroupExpand(groupPosition, expand);
    }

    @Override
    public DeviceViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_device_custom, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(DeviceViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false means a tap on a group row never toggles its expansion.
        return false;
    }

    @Override
    public void onBindGroupViewHolder(DeviceViewHolder holder, int groupPosition, int viewType) {
        // Bind is only reached when getGroupCount is above zero, so devices is non-null here.
        DeviceData deviceData = devices.get(groupPosition);
        holder.deviceName.setText(deviceData.getMachineName());
        // Only the value 1 counts as online; any other value shows the offline text and gray
        // color.
        if (deviceData.getIsOnline() == 1) {
            holder.status.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
            holder.status.setText(R.string.homepage_robot_status_online);
        } else {
            holder.status.setTextColor(context.getResources().getColor(R.color.font_gray_deep));
            holder.status.setText(R.string.homepage_robot_status_offline);
        }
        // A serial "A1" is shown as "SN:A1".
        holder.serialNumber.setText("SN:" + deviceData.getSn());
        // These defaults are reset on every bind because holders are recycled; without them a
        // holder that last showed the selected device would keep its red background and white
        // text.
        holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.icon.setImageResource(R.drawable.button_homepage_device);
        holder.deviceName.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        holder.serialNumber.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        holder.operationButton.setImageResource(R.drawable.button_device_config_no_selected);

        // getNowSn must be non-null here, since equals is called on it; a match swaps the row to
        // white text on a red background.
        if (currentUser.getNowSn().equals(deviceData.getSn())) {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.color_ea1e49));
            holder.icon.setImageResource(R.drawable.view_device_selected);
            holder.deviceName.setTextColor(context.getResources().getColor(R.color.white));
            holder.serialNumber.setTextColor(context.getResources().getColor(R.color.white));
            holder.status.setTextColor(context.getResources().getColor(R.color.white));
            holder.operationButton.setImageResource(R.drawable.button_device_config_selected);
        }
        // groupPosition is captured at bind time, so the callback gets the position the row had
        // when it was last bound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onDeviceClick(groupPosition);
                }
            }
        });
        // A new listener is made on each bind so it carries this device object and its current
        // group position into the menu.
        holder.operationButton.setOnClickListener(new DeviceOperationClickListener(this, deviceData, groupPosition));
    }

    @Override
    public MemberViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_device_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(MemberViewHolder holder, int groupPosition, int childPosition, int viewType) {
        DeviceData deviceData = devices.get(groupPosition);
        // getChildCount returned a positive count for this group, so the member list is non-null.
        DeviceData deviceMember = deviceData.getMemberArrayList().get(childPosition);
        // A null or empty avatar URL falls back to the placeholder, which is set explicitly so a
        // recycled holder does not keep the previous member's image.
        if (deviceMember.getAvatar() != null && !deviceMember.getAvatar().isEmpty()) {
            Picasso.with(context).load(deviceMember.getAvatar()).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.view_avatar);
        }
        holder.userName.setText(deviceMember.getUserName());
        // Only userType 1 gets the manager label; other values clear the text rather than hide the
        // view, keeping the row layout fixed.
        if (deviceMember.getUserType() == 1) {
            holder.userType.setText(R.string.device_manager);
        } else {
            holder.userType.setText("");
        }
        holder.noteName.setText(deviceMember.getNoteName());

        // Visibility follows the group device's userType, not the member's; INVISIBLE keeps the
        // button's space so rows line up.
        holder.editButton.setVisibility(deviceData.getUserType() == 1 ? View.VISIBLE : View.INVISIBLE);
        // The listener is attached even when the button is invisible; Android does not deliver
        // touches to invisible views.
        holder.editButton.setOnClickListener(new MemberMenuClickListener(this, deviceData, groupPosition, childPosition));
    }

    /**
     * The list is stored by reference. After this it is reloaded in full by notifyDataSetChanged().
     */
    public void setDevices(ArrayList<DeviceData> devices) {
        this.devices = devices;
        this.notifyDataSetChanged();
    }

    public void setActionListener(OnDeviceActionListener listener) {
        this.actionListener = listener;
    }

    static class MemberViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
        ImageView avatar;
        TextView  userName;
        TextView  noteName;
        TextView  userType;
        ImageView editButton;

        public MemberViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_user);
            userName = view.findViewById(R.id.tv_user_name);
            noteName = view.findViewById(R.id.tv_user_note);
            userType = view.findViewById(R.id.tv_user_type);
            editButton = view.findViewById(R.id.iv_edit);
        }
    }

    static class DeviceViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {

        RelativeLayout container;
        ImageView      icon;
        TextView       deviceName;
        TextView       serialNumber;
        TextView       status;
        ImageButton    operationButton;

        public DeviceViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rlayout_device);
            icon = view.findViewById(R.id.iv_device);
            deviceName = view.findViewById(R.id.tv_device_name);
            serialNumber = view.findViewById(R.id.tv_device_sn);
            status = view.findViewById(R.id.tv_device_status);
            operationButton = view.findViewById(R.id.iv_device_operation);
        }
    }

    /**
     * Callbacks receive the group position (dPosition) and, for member actions, the member
     * position (mPosition) as they were when the row was bound.
     */
    public interface OnDeviceActionListener {
        public void onDeviceClick(int dPosition);
        public void onDeviceChange(int dPosition);
        public void onDeviceRename(int dPosition);
        public void onDeviceShare(int dPosition);
        public void onDeviceDelete(int dPosition);
        public void onMemberNote(int dPosition, int mPosition);
        public void onMemberDelete(int dPosition, int mPosition);
    }
}
