/*
 * Lists device notifications on the first page of the notification screen. initData uses the
 * RecyclerView that initView binds, so initView must run first. initData attaches the adapter,
 * fills it from DeviceNotifier and marks the notifications read. refresh marks them read again and
 * redraws the rows.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationDevice;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;

import java.util.ArrayList;

public class NotificationDeviceFragment extends BaseFragment {

    private ArrayList<NotificationDevice> devices;
    private NotificationDeviceAdapter deviceAdapter;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceAdapter = new NotificationDeviceAdapter(getActivity());
        recyclerView.setAdapter(deviceAdapter);

        // The adapter keeps this same list object; refresh redraws from it and does not fetch a
        // new one.
        devices = DeviceNotifier.getDevices();
        deviceAdapter.setDevices(devices);
        DeviceNotifier.setRead(true);
    }

    @Override
    protected void initView(View parentView, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_notification);
        ButterKnife.bind(this, parentView);
    }

    /**
     * Needs initData to have run first, since deviceAdapter is only set there.
     */
    public void refresh() {
        DeviceNotifier.setRead(true);
        deviceAdapter.notifyDataSetChanged();
    }
}
