/*
 * Entry screen for adding a device: a tap on the add layout opens WifiSearchActivity for a result,
 * and the screen closes itself when that result comes back with code 50 under request code 50. Any
 * other result leaves it open.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.rlayout_add)
    RelativeLayout rlayoutAdd;
    @BindView(R.id.iv_add)
    ImageView ivAdd;


    @Override
    protected void setupListeners(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.configure_add_device);
        // The layout must be added before ButterKnife.bind so that the bound ids exist.
        this.addContentLayout(R.layout.activity_add_robot);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rlayout_add})
    @Override
    public void onClick(View view) {
        // The base class sees the click first; only the add layout is acted on here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rlayout_add:

                Intent intent = new Intent(this, WifiSearchActivity.class);
                startActivityForResult(intent, 50);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50) {
            // Any other result code keeps this screen open.
            if (resultCode == 50) {
                finish();
            }
        }
    }
}
