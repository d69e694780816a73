/*
 * Shows the installed app version, asks the server whether a newer one exists, and downloads and
 * installs it on request. initData sends the version request, and onHttpData fills in the screen
 * and makes the update button visible when the reply carries a VersionUpdata. The button goes
 * through a storage-permission check; startDownload then unescapes the URL, and downloadApk
 * enqueues a Retrofit call whose UpdateCallback streams the file on a worker thread. Progress,
 * failure and completion come back through runnables posted to the UI thread. These update
 * progressBar, dismiss downloadDialog and finally call installApk, reaching into this activity's
 * package-private fields.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.CustomDialog;
import com.bralatix.sweeprobot.l9korean.Widget.DialogManager;
import com.bralatix.sweeprobot.l9korean.Widget.MiNiProgressBar;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.download.ApiService;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Call;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AppUpdataActivity extends BaseActivity {


    /**
     * 当前版本
     */
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_latest)
    TextView tvLatest;
    @BindView(R.id.tv_latest_version)
    TextView tvLatestVersion;

    /**
     * 更新描述
     */
    @BindView(R.id.tv_updata)
    TextView tvUpdata;
    /**
     * 更新描述
     */
    @BindView(R.id.tv_updata_content)
    TextView tvUpdataContent;

    /**
     * 立即更新按钮
     */
    @BindView(R.id.btn_updata)
    Button btnUpdata;

    /**
     * Package-private because FailureRunnable, DownloadErrorRunnable and ProgressRunnable dismiss
     * it from outside the class; it is null until showDownloadDialog first runs.
     */
    CustomDialog downloadDialog;

    /**
     * Assigned only when the dialog's window gains focus; UpdateCallback reads it to set the
     * maximum, and ProgressRunnable reads it to report bytes read.
     */
    MiNiProgressBar progressBar;

    private UserData userData;

    private PackageInfo packageInfo;

    private VersionUpdata versionUpdata;
    /**
     * Holds the APK path while the user is sent to grant install permission, so that
     * onActivityResult can retry installApk with it.
     */
    private String apkPath;
    private Button cancelButton;

    public static boolean isDownloading = false;
    /**
     * Kept so that the dialog's cancel button can cancel the in-flight Retrofit call.
     */
    private Call<ResponseBody> downloadCall;

    private void showDownloadDialog() {
        downloadDialog = DialogManager.getInstance().showDialog(this, R.layout.down_file_dialog);
        // Child views are looked up when the dialog window gains focus, so progressBar and
        // cancelButton are set only from that point on.
        downloadDialog.setWindowFocusListener(new CustomDialog.WindowFocusListener() {
            @Override
            public void onWindowFocus(CustomDialog customDialog) {
                TextView tvDesc = (TextView) customDialog.findViewById(R.id.tv_downfile_dialog_desc);
                tvDesc.setText(R.string.updata_tip);
                progressBar = (MiNiProgressBar) customDialog.findViewById(R.id.mpg_donwnload_show);
                cancelButton = (Button) customDialog.findViewById(R.id.cancle_btn);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        if (downloadCall != null) {
                            downloadCall.cancel();
                        }
                    }
                });
            }
        });
        // Not cancelable, so a back press does not close it; the cancel button and the download
        // callbacks are what dismiss it.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    private void downloadApk(String url) {
        showDownloadDialog();
        // At BODY level the interceptor logs the headers and body of each request and response
        // through the app Logger.
        okhttp3.logging.HttpLoggingInterceptor httpLoggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.log("RetrofitUtils = " + message);
            }
        });
        httpLoggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiConfig.fileUrl);
        builder.client(clientBuilder.build());
        // Scalars is registered before Gson, so String and primitive results go to it and other
        // types fall through to Gson; a ResponseBody return type is handled by Retrofit's built-in
        // converter before either.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        ApiService apiService = retrofit.create(ApiService.class);
        downloadCall = apiService.downloadFile(url);
        // enqueue returns at once; UpdateCallback receives the result and holds this activity as
        // its owner.
        downloadCall.enqueue(new UpdateCallback(this));
    }


    private void startDownload() {
        // With no version info from the server, the user is told the app is already current, and
        // nothing is downloaded.
        if (versionUpdata == null) {
            ToastUtil.showToast(this, R.string.general_settings_app_version_latest);
            return;
        }
        try {
            Logger.log("url==" + versionUpdata.getUrl());
            if (versionUpdata.getUrl() != null) {
                // Turns escaped slashes into plain ones, then drops the first character; for
                // example \/files\/a.apk becomes /files/a.apk and then files/a.apk. An empty URL
                // makes substring throw, and the catch below handles it.
                String url = versionUpdata.getUrl().replace("\\/", "/");
                url = url.substring(1, url.length());
                downloadApk(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * Picks a Uri scheme and flags by Android release. From O it first needs permission to install
     * unknown apps, and sends the user to grant it if missing. From N it shares the file through
     * the FileProvider. Before N it passes a plain file Uri.
     */
    public void installApk(Activity context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 7.0以上版本需要使用FileProvider，authorities和Manifest里面保持一致
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    // The path is stored because the settings screen returns through
                    // onActivityResult, which calls this method again with it; request code 10086
                    // must match the check there.
                    apkPath = path;
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    context.startActivityForResult(settingsIntent, 10086);
                    return;
                }
                uri = FileProvider.getUriForFile(context, "com.bralatix.sweeprobot.l9korean.fileprovider", new File(path));
                // setFlags replaces any existing flags, so the read grant is added afterwards to
                // keep both.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                // On N and N_MR1 the intent is switched to ACTION_INSTALL_PACKAGE and gets only
                // the read grant, without FLAG_ACTIVITY_NEW_TASK.
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.bralatix.sweeprobot.l9korean.fileprovider", new File(path));
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying the request code that installApk used retries the install
        // with the saved apkPath.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            installApk(this, apkPath);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_app_updata);
        ButterKnife.bind(this);
        // The application must already hold user data, because its user id is read below without a
        // null check.
        userData = MyApplication.getInstance().getUserData();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tvCurrentVersion.setText(versionName);
            /**请求服务器 获取版本信息*/
            request(UserRequests.updateAppVersion(userData.getUserId(), packageInfo.versionCode + ""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视图添加点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.btn_updata})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_updata:
                // The update button does not download directly: it starts the storage-permission
                // flow, and onRequestPermissionsResult hands the result back to
                // StoragePermissionUtil.
                StoragePermissionUtil.requestStoragePermission(AppUpdataActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionUtil.handlePermissionResult(AppUpdataActivity.this, requestCode, grantResults);
    }

    /**
     * Package-private, so other classes in this package can start the download through it.
     */
    void onUpdateClicked() {
        startDownload();
    }


    /**
     * 请求返回信息
     *
     * @param data
     * @param tag
     * @param <T>
     */
    @Override
    protected <T> void onHttpData(T data, String tag) {
        super.onHttpData(data, tag);
        switch (tag) {
            case "updateAppVersion":
                // The cast assumes the request layer delivers a VersionUpdata for this tag; a null
                // result is shown as already being on the latest version.
                versionUpdata = (VersionUpdata) data;
                if (versionUpdata == null) {
                    tvLatest.setText(R.string.general_settings_app_version_latest);
                } else {
                    btnUpdata.setVisibility(View.VISIBLE);
                    tvLatest.setText(R.string.general_settings_app_update_version);
                    tvLatestVersion.setText(versionUpdata.getAppName());
                    tvUpdata.setText(R.string.general_settings_app_update_version_description);
                    tvUpdataContent.setText(versionUpdata.getDescription());
                }
                break;
            default:
                break;
        }
    }
}
