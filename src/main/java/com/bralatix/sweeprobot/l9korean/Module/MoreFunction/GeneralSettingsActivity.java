/*
 * Settings hub that opens the Wi-Fi, protocol, app update, firmware update, language and control
 * screens, toggles a debug flag and asks the robot to calibrate its IMU. Each onResume hides the
 * firmware badges, then sends a firmware-info query to the robot and two HTTP version checks.
 * onHttpData and onSocketResponse turn the replies into the new-version dots and label.
 * debugEnabled is static, so its value outlives this screen.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.FirmwareVersion;
import com.bralatix.sweeprobot.l9korean.JavaBean.IMUBean;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Module.Control.ControlActivity;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageActivity;
import com.bralatix.sweeprobot.l9korean.Module.web.WebViewActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.AppConstants;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class GeneralSettingsActivity extends BaseActivity {
	@BindView(R.id.llayout_wifi_configure)
	LinearLayout llayoutWifiConfigure;
	@BindView(R.id.llayout_wifi_information)
	LinearLayout llayoutWifiInformation;
	@BindView(R.id.llayout_protocol)
	LinearLayout llayoutProtocol;
	@BindView(R.id.llayout_version)
	LinearLayout llayoutVersion;
	@BindView(R.id.tv_version_new_point)
	ImageView tvVersionPoint;
	@BindView(R.id.tv_firmware_version_new_point)
	ImageView tvFirmwareVersionNewPoint;
	@BindView(R.id.tv_version_new)
	TextView tvVersionNew;
	@BindView(R.id.tv_firmware_version_new)
	TextView tvFirmwareVersionNew;
	@BindView(R.id.llayout_debug)
	LinearLayout llayoutDebug;
	@BindView(R.id.tv_debug)
	TextView tvDebug;
	@BindView(R.id.llayout_firmware_version)
	LinearLayout llayoutFirmwareVersion;

	private UserData userData;

	/**
	 * Extra key, set to true, used when starting DescriptionActivity from the Wi-Fi configure row.
	 */
	public static String wifiConfigureExtraKey = "device_wifi_configure";
	private PackageInfo packageInfo;
	/**
	 * 是否进入调试模式
	 */
	public static boolean debugEnabled = false;

	/**
	 * Written by both HTTP replies, so it holds whichever answer, firmware or app, arrived last.
	 */
	private VersionUpdata versionUpdata;

	@Override
	protected void setupListeners(Bundle savedInstanceState) {
		MyApplication.getInstance().getSocket();
		userData = MyApplication.getInstance().getUserData();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		addContentLayout(R.layout.activity_general_settings);
		ButterKnife.bind(this);
		// The label reflects the static flag, so reopening the screen shows the mode chosen
		// earlier in the same process.
		if(debugEnabled){
			tvDebug.setText(R.string.debug_on);
		}else{
			tvDebug.setText(R.string.debug_off);
		}
		// The app-version dot starts from AppUpdataActivity's download flag; an updateAppVersion
		// reply later overrides it.
		tvVersionPoint.setVisibility(AppUpdataActivity.isDownloading ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 50 for request 50 is passed on, as this activity's own result 50; for
		// example, a result of 0 from the Wi-Fi flow sets nothing.
		if ((requestCode == 50) && (requestCode == resultCode)) {
			setResult(50);
		}
	}

	@Override
	@OnClick({ R.id.iv_back, R.id.llayout_wifi_configure,
			R.id.llayout_wifi_information, R.id.llayout_protocol,
			R.id.llayout_version, R.id.llayout_firmware_version,
			R.id.llayout_debug, R.id.llayout_vetify_robot,
			R.id.llayout_language,R.id.llayout_control })
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.llayout_wifi_configure:
			intent = new Intent(this, DescriptionActivity.class);
			intent.putExtra(wifiConfigureExtraKey, true);
			startActivityForResult(intent,
					50);
			break;
		case R.id.llayout_wifi_information:
			intent = new Intent(this, WiFiInformationActivity.class);
			startActivity(intent);
			break;
		case R.id.llayout_protocol:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("from", "inApp");
			intent.putExtra("bottom", false);
			intent.putExtra("url", AppConstants.ProtocolUrls.userProtocolUrl);
			intent.putExtra("isProtocl", true);
			intent.putExtra("agree", getResources().getString(R.string.agree));
			intent.putExtra("disagree",
					getResources().getString(R.string.disagree));
			startActivity(intent);
			break;
		case R.id.llayout_version:
			intent = new Intent(this, AppUpdataActivity.class);
			startActivity(intent);
			break;
		case R.id.llayout_firmware_version:
			intent = new Intent(this, FirmwareUpdataActivity.class);
			startActivity(intent);
			break;
		case R.id.llayout_vetify_robot:
			calibrateImu();
			break;
		case R.id.llayout_debug:
			// Flips the static flag and its label together, so the screen text and the flag never
			// disagree.
			if(debugEnabled){
				debugEnabled = false;
				tvDebug.setText(R.string.debug_off);
			}else{
				debugEnabled = true;
				tvDebug.setText(R.string.debug_on);
			}
			break;
		case R.id.llayout_language:
			intent = new Intent(this, LanguageActivity.class);
			startActivity(intent);
			break;
		case R.id.llayout_control:
			intent = new Intent(this, ControlActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void calibrateImu() {
		// Without a selected robot serial the tap does nothing; otherwise it sets ImuCali to 0 on
		// that robot, and a 21024 reply reports the outcome.
		if (userData.getNowSn() != null && !"".equals(userData.getNowSn())) {
			ConnectionGuard.send(RobotCommands.setValue(userData.getNowSn(), "ImuCali", 0), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badges are hidden first so a mark from an earlier visit does not survive a resume; only
		// a new 21018 reply or HTTP reply can show them again.
		tvFirmwareVersionNew.setVisibility(View.GONE);
		tvFirmwareVersionNewPoint.setVisibility(View.GONE);
		// The robot query and the two HTTP requests below go out together; the replies may arrive
		// in any order.
		ConnectionGuard.sendChecked(
				RobotCommands.getFirmwareInfo(userData.getNowSn()), true, this);
		request(RequestFactory.updateFirmwareApp(userData.getUserId()));

		try {
			// Flags 0 asks for the basic package info; versionCode is sent as a decimal string, so
			// 12 becomes "12". A lookup failure only logs, and the app-version check is skipped.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			request(UserRequests.updateAppVersion(userData.getUserId(),
					packageInfo.versionCode + ""));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected  <T> void onHttpData(T data, String tag) {
		super.onHttpData(data, tag);
		switch (tag) {
		// The server's firmware answer decides the dot: status 1 shows it, and any other status or
		// a null reply hides it, which can undo a dot shown by the robot's 21018 reply.
		case "updateFirmwareAPP":
			if (data != null) {
				versionUpdata = (VersionUpdata) data;
				if (versionUpdata.getStatus() == 1) {
					tvFirmwareVersionNewPoint.setVisibility(View.VISIBLE);
				} else {
					tvFirmwareVersionNewPoint.setVisibility(View.GONE);
				}
			} else {
				tvFirmwareVersionNewPoint.setVisibility(View.GONE);
			}
			break;
		case "updateAppVersion":
			// A null reply leaves the app-version dot unchanged.
			if (data != null) {
				versionUpdata = (VersionUpdata) data;
				if (versionUpdata.getStatus() == 1) {
					tvVersionPoint.setVisibility(View.VISIBLE);
				} else {
					tvVersionPoint.setVisibility(View.GONE);
				}
			}
			break;
        }
    }

		@Override
		public void onSocketResponse(SocketResponse response) {
			super.onSocketResponse(response);
			IMUBean imuBean;
			FirmwareVersion firmware;
			switch (response.getInfoType()) {
				case 21018://固件信息
					firmware = RobotCommands.toObject(
							response.getData(), FirmwareVersion.class);
					// Only a flag of 1 acts here; any other value leaves the badges as they are,
					// hidden by onResume unless an HTTP reply has shown the dot.
					if (firmware.getHasUpdateFile() == 1) {
						tvFirmwareVersionNew.setVisibility(View.VISIBLE);
						tvFirmwareVersionNewPoint.setVisibility(View.VISIBLE);
					}

					break;
				case 21024:
					imuBean = RobotCommands
							.toObject(response.getData(), IMUBean.class);
					// The toast appears only when the ImuCali value is exactly "ok"; any other
					// value or a null bean shows nothing.
					if (imuBean != null && "ok".equals(imuBean.getImuCali())) {
						ToastUtil.showToast(GeneralSettingsActivity.this, "\u68c0\u9a8c\u6210\u529f");
					}
					break;



			}
		}
	}
