/*
 * Shows the robot's firmware versions and drives a remote firmware upgrade. An HTTP reply tagged
 * updateFirmwareAPP fills the version texts and stores versionUpdata. The update button sends that
 * reply's url and check code to the robot through ConnectionGuard. Socket replies of type 21018
 * fill the current and MCU versions, and type 21021 reports upgrade progress into firmwareVersion.
 * The button's label and clickability and the success dialog all follow that progress, and
 * onResume repeats the finished state from the last stored progress.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.FirmwareVersion;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;

/**
 * 固件版本信息与远程升级
 */
public class FirmwareUpdataActivity extends BaseActivity {
	@BindView(R.id.iv_logo)
	ImageView ivLogo;
	@BindView(R.id.tv_current_version)
	TextView tvCurrentVersion;
	@BindView(R.id.tv_mcu_version)
	TextView tvMcuVersion;
	@BindView(R.id.tv_latest)
	TextView tvLatest;
	@BindView(R.id.llayout_mcu_version)
	LinearLayout llayoutMcuVersion;
	@BindView(R.id.tv_latest_version)
	TextView tvLatestVersion;
	@BindView(R.id.tv_updata)
	TextView tvUpdata;
	@BindView(R.id.tv_updata_content)
	TextView tvUpdataContent;
	@BindView(R.id.btn_updata)
	Button btnUpdata;
	@BindView(R.id.tv_updata_caption)
	TextView tvUpdataCaption;

	@BindView(R.id.tv_version_name)
	TextView tvVersionName;

	@BindView(R.id.tv_title)
	TextView tv_title;

	/**
	 * Server answer to updateFirmwareApp, null until that reply arrives, and the only source of
	 * the url and check code that the update button sends.
	 */
	private VersionUpdata versionUpdata;

	/**
	 * 固件版本信息:更新进度
	 */
	private FirmwareVersion firmwareVersion;

	private UserData userData;
	/**
	 * A single dialog reused for every success notice; it is built in setupListeners, and both the
	 * progress path and the resume path call it without a null check.
	 */
	private LoadingDialog updateDialog;

	@Override
	protected void setupListeners(Bundle savedInstanceState) {
		// The request goes out only when a robot serial is selected, although the request itself
		// is keyed by user id; with no serial the version texts keep whatever the layout shows.
		userData = MyApplication.getInstance().getUserData();
		if (userData.getNowSn() != null && !"".equals(userData.getNowSn())) {
			request(RequestFactory.updateFirmwareApp(userData.getUserId()));
		}

		updateDialog = new LoadingDialog(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The layout is added before bind, because ButterKnife looks up every bound id in the
		// content that is already inflated.
		addContentLayout(R.layout.activity_app_updata);
		ButterKnife.bind(this);
		tv_title.setText(getString(R.string.general_settings_firmware_update));
		tvVersionName.setText(R.string.general_settings_firmware_version);
		ivLogo.setImageResource(R.drawable.machine_black);
	}

	@Override
	@OnClick({ R.id.iv_back, R.id.btn_updata })
	public void onClick(View v) {
		// Every click reaches this switch, including unlisted ids; those return early so only back
		// closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			break;

		case R.id.btn_updata:
			// The command is sent only while the robot reports online; otherwise a warning is
			// shown. The screen stays open to show the progress messages.
			if (userData.isOnline()) {
				ConnectionGuard.send(
						RobotCommands.startUpgrade(userData.getNowSn(), versionUpdata.getUrl(), versionUpdata
								.getCheckCode()), this);
			} else {
				ToastUtil.showToast(this, R.string.homepage_robot_offline);
			}
			return;

		default:
			return;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen after a report of 100% or more shows the latest layout and the
		// success dialog again; before any 21021 report firmwareVersion is null and nothing
		// changes.
		if (firmwareVersion != null && firmwareVersion.getProgress() >= 100) {
			btnUpdata.setVisibility(View.GONE);
			tvUpdataCaption.setVisibility(View.INVISIBLE);
			tvUpdata.setVisibility(View.GONE);
			tvLatest.setText(R.string.general_settings_app_version_latest);

			updateDialog.show();
			// Stretches the dialog to the full screen width, with its height wrapping the text.
			updateDialog.getWindow().setLayout(
					ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			updateDialog.tvContent
					.setText(R.string.frimware_update_success);
			updateDialog.setConfirmText(R.string.dialog_confirm);
			updateDialog.btnConfirm
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updateDialog.dismiss();
						}
					});
		}
	}

	@Override
	protected  <T> void onHttpData(T data, String tag) {
		super.onHttpData(data, tag);

		// Only the updateFirmwareAPP tag is handled here; other tags get just the base class
		// handling from the call above.
		switch (tag) {

		case "updateFirmwareAPP":
			if (data != null) {
				versionUpdata = (VersionUpdata) data;
				tvCurrentVersion.setText(versionUpdata.getNowVersionCode());
				tvLatest.setText(R.string.general_settings_firmware_update_version);
				tvLatestVersion.setText(versionUpdata.getVersionCode());
				tvUpdata.setText(R.string.general_settings_app_update_version_description);
				tvUpdataContent.setText(versionUpdata.getDescription());
				// Status 1 shows the button, makes it clickable and labels it for updating; any
				// other status, like a null reply, switches to the already-latest layout with the
				// button and captions hidden.
				if (versionUpdata.getStatus() == 1) {
					btnUpdata.setVisibility(View.VISIBLE);
					btnUpdata.setClickable(true);
					btnUpdata.setBackgroundResource(R.drawable.button_background_color_press);
					btnUpdata.setText(R.string.general_settings_update);
				} else {
					btnUpdata.setVisibility(View.GONE);
					tvUpdataCaption.setVisibility(View.INVISIBLE);
					tvUpdata.setVisibility(View.GONE);
					tvLatest.setText(R.string.general_settings_app_version_latest);
				}
			} else {
				btnUpdata.setVisibility(View.GONE);
				tvUpdataCaption.setVisibility(View.INVISIBLE);
				tvUpdata.setVisibility(View.GONE);
				tvLatest.setText(R.string.general_settings_app_version_latest);
			}
			break;
		}
	}

	@Override
	public void onSocketResponse(SocketResponse response) {
		super.onSocketResponse(response);
		switch (response.getInfoType()) {
			case 21018: // 获取固件信息
					hideLoading();

					// The robot's version and MCU texts overwrite any current version that the
					// HTTP reply wrote earlier.
					FirmwareVersion firmware= RobotCommands.toObject(
							response.getData(), FirmwareVersion.class);
					tvCurrentVersion.setText(firmware.getVersion());
					tvMcuVersion.setText(firmware.getMcu());
					// A flag of 0 only relabels the heading; 1 reveals the button and caption once the
					// server's answer (the url the button sends) is here; any other value changes
					// nothing.
					if (firmware.getHasUpdateFile() == 0) {
						tvLatest.setText(R.string.general_settings_app_version_latest);
					} else if (firmware.getHasUpdateFile() == 1 && versionUpdata != null) {
						btnUpdata.setVisibility(View.VISIBLE);
						tvUpdataCaption.setVisibility(View.VISIBLE);
					}
					break;

			case 21021: // 固件升级进度
					// Each progress report replaces the stored one, which onResume reads later.
					firmwareVersion = RobotCommands.toObject(
							response.getData(), FirmwareVersion.class);
					// A nonzero code is treated as failure: the error toast shows, the button
					// returns to its ready look, and the break skips the progress checks below.
					if (firmwareVersion.getCode() != 0) {
						ToastUtil.showToast(this, R.string.general_settings_firmware_update_error);
						btnUpdata.setClickable(true);
						btnUpdata.setBackgroundResource(R.drawable.button_background_color_press);
						btnUpdata.setText(R.string.general_settings_update);
						break;
					}
					// Progress falls into three ranges. 0 to 99 gives a disabled, dimmed button
					// showing the percentage; for example, 42 gives the updating label followed by
					// (42%). 100 or more shows the latest layout and the success dialog. Below 0
					// shows the failure toast.
					if (firmwareVersion.getProgress() >= 0 && firmwareVersion.getProgress() < 100) {
						btnUpdata.setClickable(false);
						btnUpdata.setBackgroundResource(R.drawable.button_background_color_deep);
						btnUpdata.setText(getString(R.string.general_settings_updating)
								+ "(" + firmwareVersion.getProgress() + "%)");
					}
					if (firmwareVersion.getProgress() >= 100) {
						btnUpdata.setVisibility(View.GONE);
						tvUpdataCaption.setVisibility(View.INVISIBLE);
						tvUpdata.setVisibility(View.GONE);
						tvLatest.setText(R.string.general_settings_app_version_latest);

						updateDialog.show();
						updateDialog.getWindow().setLayout(
								ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
						updateDialog.tvContent
								.setText(R.string.frimware_update_success);
						updateDialog.setConfirmText(R.string.dialog_confirm);
						updateDialog.btnConfirm
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										updateDialog.dismiss();
									}
								});
					}
					// A negative progress with code 0 leaves the button as it was and only shows
					// the failure toast.
					if (firmwareVersion.getProgress() < 0) {
						ToastUtil.showToast(this, R.string.updata_defail);
					}
				break;

		}
	}
}
