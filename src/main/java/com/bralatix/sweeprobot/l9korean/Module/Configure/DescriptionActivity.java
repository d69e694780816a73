/*
 * Instruction screen that starts the device configuration flow. Confirm opens WifiSearchActivity
 * for a result and passes along the reconfigure flag. Back closes the screen. When result code 50
 * comes back, this screen sets it too and finishes, so the whole flow closes together.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

public class DescriptionActivity extends BaseActivity{
	
	@Override
	protected void setupListeners(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		addContentLayout(R.layout.activity_description);
		ButterKnife.bind(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 50 && resultCode == 50) {
			setResult(50);
			finish();
		}
	}

	@OnClick({R.id.btn_confirm,R.id.iv_back})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				Intent intent = new Intent();
				// The reconfigure flag is copied through unchanged, defaulting to false, so later
				// screens can tell a first-time setup from a reconfiguration.
				intent.putExtra(GeneralSettingsActivity.wifiConfigureExtraKey, getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false));
				intent.setClass(this, WifiSearchActivity.class);
				startActivityForResult(intent, 50);
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
