/*
 * Shows one device's name and serial number, taken from a DeviceData passed in the fragment
 * arguments under "bundle_device". initView inflates the layout and binds the two text views;
 * initData then fills them, so it needs the binding done first. setDeviceName changes the shown
 * name later, while the views are still bound.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;

public class DeviceFragment extends BaseFragment {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_sn)
    TextView tvDeviceSn;

    Unbinder unbinder;

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // Requires a DeviceData stored under this key in the arguments.
        DeviceData deviceData = (DeviceData) getArguments().getSerializable("bundle_device");
        tvDeviceName.setText(deviceData.getMachineName());
        tvDeviceSn.setText(deviceData.getSn());
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_device);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call both text view fields are null.
        unbinder.unbind();
    }

    public void setDeviceName(String name) {
        tvDeviceName.setText(name);
    }

}
