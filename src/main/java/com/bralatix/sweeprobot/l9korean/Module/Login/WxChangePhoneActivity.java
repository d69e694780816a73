/*
 * Activity on BaseActivity whose initData and setupListeners hooks are both empty, so it adds
 * nothing to the base screen's behaviour.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.os.Bundle;

import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

public class WxChangePhoneActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {

    }
}
