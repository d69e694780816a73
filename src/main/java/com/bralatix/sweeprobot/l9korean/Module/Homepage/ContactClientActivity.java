package com.bralatix.sweeprobot.l9korean.Module.Homepage;

import android.os.Bundle;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

/**
 * Customer service: tells the user whom to contact and shows the serial number of the current
 * robot to quote.
 */
public class ContactClientActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.homepage_menu_contact);
        addContentLayout(R.layout.activity_contact_client);
    }

    /**
     * Runs after initData has added the layout; tv_contact_sn does not exist before that.
     */
    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // The serial is read once, when the screen opens, and is not refreshed while it stays
        // open.
        UserData userData = MyApplication.getInstance().getUserData();
        // With no robot bound the serial line stays empty.
        String sn = userData.getNowSn() == null ? "" : userData.getNowSn();
        ((TextView) findViewById(R.id.tv_contact_sn)).setText(getString(R.string.contact_client_sn, sn));
    }
}
