/*
 * Shows a web page in a WebView, either as a plain page with a back arrow or as an agreement page
 * whose agree and reject buttons store the user's answer. Intent extras choose the mode, title,
 * button labels and whether the button bar shows. initData inflates the layout and binds the
 * views, and setupListeners uses those views, so it must run after it. The pageLoaded flag is
 * shared by the page callbacks, the connectivity receiver, onResume and the agree button. The page
 * is reloaded on resume and whenever a network comes back, until one load finishes without error,
 * and agreeing is ignored until then.
 */
package com.bralatix.sweeprobot.l9korean.Module.web;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.ActivityStack;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view) WebView webView;
    @BindView(R.id.protocl_reject) TextView protoclReject;
    @BindView(R.id.protocol_agree) TextView protocolAgree;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.center_title) TextView centerTitle;
    @BindView(R.id.protocl_bottom_ll) LinearLayout protoclBottomLl;
    private String url;
    /**
     * Set only when a load finishes without error, and cleared on any main-frame error.
     */
    private boolean pageLoaded;
    private boolean isProtocol;
    private boolean loadFailed; //网页加载失败时调用onReceviedError和onPageFinished，我们只需要调用onReceviedError
    public static int DEFAULT_VALUE = 100;
    private String agreeLabel;
    private String rejectLabel;
    /**
     * The value "inApp" marks an opening from inside the app; it decides whether the back arrow
     * shows and whether keys can leave an agreement page.
     */
    private String fromSource;
    private boolean bottomVisible;

    /**
     * Reloads the page once a network is connected and no page has loaded yet, and shows a toast
     * when no network is connected.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("网络状态发生变化");
            // Registering delivers the current state while the first load is under way.
            if (isInitialStickyBroadcast()) {
                return;
            }
            int apiVersion = Build.VERSION.SDK_INT;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 21 on, every known network is checked, and any single connected one counts
            // as online.
            if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                boolean connected = false;
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    if (info != null) {
                        if (info.isConnected()) {
                            connected = true;
                            break;
                        }
                    }
                }
                if (!connected) {
                    ToastUtil.showToast(WebViewActivity.this, R.string.network_connect_fail);
                } else {
                    // Nothing to reload while the views are unbound or once a page is already
                    // showing.
                    if (webView == null || pageLoaded) {
                        return;
                    }
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }
            } else {
                // Before API 21 only the Wi-Fi and mobile networks are checked; if either lookup
                // returns null, nothing happens at all. The three connected cases reload in the
                // same way, and only when both networks are down is a toast shown.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo dataInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (wifiInfo != null && dataInfo != null) {
                    if (wifiInfo.isConnected() && dataInfo.isConnected()) {
                        if (webView == null || pageLoaded) {
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    } else if (wifiInfo.isConnected() && !dataInfo.isConnected()) {
                        if (webView == null || pageLoaded) {
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    } else if (!wifiInfo.isConnected() && dataInfo.isConnected()) {
                        if (webView == null || pageLoaded) {
                            return;
                        }
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    } else {
                        ToastUtil.showToast(WebViewActivity.this, R.string.network_connect_fail);
                    }
                }
            }
        }
    }

    @Override
    public void updateLocale() {
        // Language code 0 follows the system default, 1 is simplified Chinese, 2 is English and 3
        // is Korean; any other code keeps the current locale.
        int language = LanguageHelper.getLanguage();
        Configuration config = getResources().getConfiguration();
        switch (language) {
            case 0:
                config.locale = Locale.getDefault();
                break;
            case 1:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                config.locale = Locale.ENGLISH;
                break;
            case 3:
                config.locale = Locale.KOREA;
                break;
        }
        // Writes the chosen locale into the app's resources, so later string lookups use it.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, an HTTPS page is not allowed to load plain-HTTP content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        // Reads the intent, sets up the views and client, and starts the first load; it needs the
        // views bound in initData.
        setupWebView();
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering delivers the current network state at once; the receiver skips that first
        // delivery.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.iv_back,R.id.protocl_reject,R.id.protocol_agree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.protocl_reject:
                // Both sources store a refusal and then call killApp on the activity stack.
                if ("inApp".equals(fromSource)) {
                    PreferenceUtil.putBoolean("IsAgreeProtocol", false);
                    ActivityStack.getInstance().killApp(this);
                } else {
                    PreferenceUtil.putBoolean("IsAgreeProtocol", false);
                    ActivityStack.getInstance().killApp(this);
                }
                break;
            case R.id.protocol_agree:
                // Taps on agree do nothing until the page has loaded, so the answer is only saved
                // after the text was shown.
                if (!pageLoaded) {
                    return;
                } else {
                    if ("inApp".equals(fromSource)) {
                        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
                        finish();
                    } else {
                        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
                        finish();
                    }
                }
                break;
        }
    }

    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onDestroy() {
        // Clears the window's views, the WebView among them, before the activity is torn down.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        if (view != null) {
            view.removeAllViews();
        }
        super.onDestroy();
        // Pairs with the registration in setupListeners.
        unregisterReceiver(networkReceiver);
        // Re-applies the app's chosen language to the resources while leaving.
        updateLocale();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A protocol page that was not opened from inside the app cannot be left with the keys
        if (isProtocol) {
            if ("inApp".equals(fromSource)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupWebView() {
        Intent intent = getIntent();
        // The launching intent must carry extras, or these reads throw a NullPointerException.
        url = intent.getExtras().getString("url");
        String title = intent.getExtras().getString("title");
        // The key is spelled "isProtocl" and defaults to false; "bottom" defaults to true.
        isProtocol = intent.getBooleanExtra("isProtocl", false);
        fromSource = intent.getExtras().getString("from");
        bottomVisible = intent.getExtras().getBoolean("bottom", true);
        agreeLabel = intent.getExtras().getString("agree");
        rejectLabel = intent.getExtras().getString("disagree");
        // In agreement mode the back arrow shows only for "inApp", and the button labels and title
        // are replaced only when they are supplied.
        if (isProtocol) {
            if ("inApp".equals(fromSource)) {
                ivBack.setVisibility(View.VISIBLE);
            } else {
                ivBack.setVisibility(View.GONE);
            }
            if (bottomVisible) {
                protoclBottomLl.setVisibility(View.VISIBLE);
            } else {
                protoclBottomLl.setVisibility(View.GONE);
            }
            if (rejectLabel != null) {
                protoclReject.setText(rejectLabel);
            }
            if (agreeLabel != null) {
                protocolAgree.setText(agreeLabel);
            }
            if (!TextUtils.isEmpty(title)) {
                centerTitle.setText(title);
            }

        } else {
            // Plain mode always shows the back arrow, sets the title even if it is null, and hides
            // the button bar.
            ivBack.setVisibility(View.VISIBLE);
            centerTitle.setText(title);
            protoclBottomLl.setVisibility(View.GONE);
        }
        Logger.d("webview_url====" + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This callback also runs after a failed load; loadFailed keeps that run from
                // marking the page loaded, and is then reset for the next attempt.
                if(!loadFailed){
                    pageLoaded = true;
                    webView.setVisibility(View.VISIBLE);
                }
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                pageLoaded = false;
                webView.setVisibility(View.GONE);
                Logger.d(pageLoaded+"----onReceivedError2");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script leaves the page itself loaded.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (error.getErrorCode() != WebViewClient.ERROR_HOST_LOOKUP && error.getErrorCode() != WebViewClient.ERROR_CONNECT) {
                    error.getErrorCode();
                }
                // Every main-frame error shows the same network-failure toast and hides the page.
                ToastUtil.showToast(WebViewActivity.this, R.string.network_connect_fail);
                pageLoaded = false;
                webView.setVisibility(View.GONE);
                Logger.d(pageLoaded+"----onReceivedError1");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is opened in this same WebView; returning true stops the default
                // handling of the URL.
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });


        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground retries the load until a page has loaded without error.
        if(!pageLoaded){
            webView.loadUrl(url);
        }
    }
}
