/*
 * Base screen for the app's activities. onCreate loads a shared layout with a title bar, a content
 * frame and stubs for a loading view and a shade. It then applies the saved language, calls the
 * subclass's initData and setupListeners, and pushes the activity onto ActivityStack. request and
 * requestList show the loading view, subscribe an ApiRequest's observable through RetrofitClient,
 * and route each reply by its code to the onHttp hooks, a logout dialog or a toast. EventBus
 * socket messages arrive only between onStart and onStop; most are passed on to onSocketResponse.
 */
package com.bralatix.sweeprobot.l9korean.activity.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepExist;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.LogoutHelper;

import rx.Subscriber;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected MyApplication app;
    protected RetrofitClient httpClient;
    protected LayoutInflater inflater;
    /**
     * Each message goes through the base handling and then to handleMessage2, which subclasses
     * override. onDestroy clears anything still queued.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessage2(msg);
        }

    };

    private RelativeLayout titleBar;
    private FrameLayout contentContainer;
    private ViewStub progressStub;
    private ViewStub shadeStub;

    public BaseActivity() {
        // Both come from shared singletons, so every screen uses the same application object and
        // the same HTTP client.
        this.app = MyApplication.getInstance();
        this.httpClient = RetrofitClient.getInstance();
    }

    /**
     * 请求接口
     */
    protected void request(ApiRequest req) {
        // Shorthand for the common case: the loading view is shown and toasts are allowed.
        requestWithOptions(req, true, true);
    }

    protected void request(ApiRequest req, boolean showLoadingDialog) {
        requestWithOptions(req, showLoadingDialog, true);
    }

    /**
     * showLoadingDialog controls both showing the loading view here and hiding it in the callback.
     * hasDialog controls only the toasts for failures and error codes.
     */
    protected void requestWithOptions(ApiRequest req, boolean showLoadingDialog, boolean hasDialog) {
        if (showLoadingDialog) {
            showLoading();
        }
        Subscriber httpObserver = createCallback(req.getMethodName(), showLoadingDialog, hasDialog);
        httpClient.subscribe(req.getObservable(), httpObserver);
    }

    /**
     * Builds the subscriber for a single-object reply. Its method name is handed to every hook, so
     * a subclass can tell its requests apart.
     */
    private <T> Subscriber createCallback(String methodName, boolean showLoadingDialog, boolean hasDialog) {
        return new Subscriber<HttpResponse<T>>() {
            @Override
            public void onError(Throwable e) {
                if(showLoadingDialog){
                    hideLoading();
                }
                WeakReference<String> methodNameWeak = new WeakReference<>(methodName);
                Log.v("onHttpResponse", methodNameWeak.get() + " " + e.toString());
                // The subclass hook runs before the network-failure toast, whether or not the
                // loading view was shown.
                onHttpError(e, methodNameWeak.get());
                if (hasDialog) {
                    Toast.makeText(BaseActivity.this, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                }
                // Unsubscribing after an error or completion releases this subscriber so it is not
                // called again.
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onCompleted() {
                if(showLoadingDialog){
                    hideLoading();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<T> httpResponse) {
                // The loading view is hidden as soon as a response arrives, before its code is
                // checked.
                if(showLoadingDialog){
                    hideLoading();
                }
                String code = httpResponse.getCode();
                // A reply with no code calls no hook and shows no toast. The screen just loses its
                // loading view.
                if (code != null) {
                    switch (code) {
                        // On success, onHttpSuccess receives the whole response first and
                        // onHttpData then receives only its data part, both with the same method
                        // name.
                        case "N00000":
                            WeakReference<String> methodNameWeak = new WeakReference<>(methodName);
                            Log.v("onHttpResponse", methodNameWeak.get() + " " + httpResponse.toString());
                            onHttpSuccess(httpResponse, methodNameWeak.get());
                            onHttpData(httpResponse.getData(), methodNameWeak.get());
                            break;
                        case "E03000":
                            // This code does not reach the subclass; the shared logout dialog
                            // handles it instead.
                            LogoutHelper.showLogoutDialog(new WeakReference<>(BaseActivity.this).get());
                            break;
                        default:
                            // For any other code, the server's message is shown as a toast, but
                            // only when hasDialog is true.
                            if (hasDialog) {
                                Toast.makeText(BaseActivity.this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Same as request, but the reply's data is a list. It goes through createListCallback, which
     * calls the same hooks with that list.
     */
    protected void requestList(ApiRequest req, boolean showLoadingDialog) {
        requestListWithOptions(req, showLoadingDialog, true);
    }

    protected void requestListWithOptions(ApiRequest req, boolean showLoadingDialog, boolean hasDialog) {
        if (showLoadingDialog) {
            showLoading();
        }

        Subscriber httpObserver = createListCallback(req.getMethodName(), showLoadingDialog, hasDialog);
        httpClient.subscribe(req.getObservable(), httpObserver);
    }

    protected void requestList(ApiRequest req) {
        requestListWithOptions(req, true, true);
    }

    private <T> Subscriber createListCallback(String methodName, boolean showLoadingDialog, boolean hasDialog) {
        return new Subscriber<HttpResponse<List<T>>>() {
            @Override
            public void onError(Throwable e) {
                if(showLoadingDialog){
                    hideLoading();
                }
                WeakReference<String> methodNameWeak = new WeakReference<>(methodName);
                Log.v("onHttpResponse", methodNameWeak.get() + " " + e.toString());
                onHttpError(e, methodNameWeak.get());
                if (hasDialog) {
                    Toast.makeText(BaseActivity.this, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onCompleted() {
                if(showLoadingDialog){
                    hideLoading();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            // Unlike the single-object callback, this one does not hide the loading view when a
            // response arrives, so it stays visible until onCompleted or onError runs.
            @Override
            public void onNext(HttpResponse<List<T>> httpResponse) {
                String code = httpResponse.getCode();
                if (code != null) {
                    switch (code) {
                        case "N00000":
                            WeakReference<String> methodNameWeak = new WeakReference<>(methodName);
                            Log.v("onHttpResponse", methodNameWeak.get() + " " + httpResponse.toString());
                            onHttpSuccess(httpResponse, methodNameWeak.get());
                            onHttpData(httpResponse.getData(), methodNameWeak.get());
                            break;
                        // As in the single-object callback, this code opens the logout dialog and
                        // skips the subclass hooks. It is also logged here.
                        case "E03000":
                            Logger.debug("httpexit---" + code);
                            LogoutHelper.showLogoutDialog(new WeakReference<>(BaseActivity.this).get());
                            break;
                        default:
                            if (hasDialog) {
                                Toast.makeText(BaseActivity.this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }

            }
        };
    }

    private void initExtras(Bundle savedInstanceState) {

    }

    private void initViews(Bundle savedInstanceState) {
        // Every subclass shares this frame. Its own layout is added later with addContentLayout,
        // so initData must not call setContentView again or these views are lost.
        setContentView(R.layout.activity_base);
        titleBar = (RelativeLayout) findViewById(R.id.rlayout_titlebar);
        contentContainer = (FrameLayout) findViewById(R.id.flayout_base_content);
        progressStub = (ViewStub) findViewById(R.id.viewStub_progress);
        ViewStub emptyStub = (ViewStub) findViewById(R.id.viewStub_empty);
        shadeStub = (ViewStub) findViewById(R.id.viewStub_shade);
        inflater = getLayoutInflater();
    }

    private void showTitleBar() {
        // Listeners are set only when the bar is being made visible, so later title or button
        // calls do not register them again.
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_titlebar_back).setOnClickListener(this);
            findViewById(R.id.iv_titlebar_back).setOnClickListener(this);

        }
    }

    protected void setRightButton(int resId) {
        showTitleBar();
        TextView tvRightButton = (TextView) findViewById(R.id.tv_titlebar_rightbutton);
        tvRightButton.setOnClickListener(this);
        tvRightButton.setText(resId);
        tvRightButton.setVisibility(View.VISIBLE);
    }

    protected void setRightButtonIcon(int resId, int iconId) {
        showTitleBar();
        TextView tvRightButton = (TextView) findViewById(R.id.tv_titlebar_rightbutton);
        Drawable rightButton = getResources().getDrawable(iconId);
        // setCompoundDrawables does not size the drawable itself. Without these bounds the icon
        // above the text would not be drawn.
        rightButton.setBounds(0, 0, rightButton.getMinimumWidth(), rightButton.getMinimumHeight());
        tvRightButton.setCompoundDrawables(null, rightButton, null, null);
        tvRightButton.setOnClickListener(this);
        tvRightButton.setText(resId);
        tvRightButton.setVisibility(View.VISIBLE);
    }

    protected void setRightButtonText(String text) {
        showTitleBar();
        TextView tvRightButton = (TextView) findViewById(R.id.tv_titlebar_rightbutton);
        tvRightButton.setOnClickListener(this);
        tvRightButton.setText(text);
        tvRightButton.setVisibility(View.VISIBLE);
    }

    protected void setTitleText(int resId) {
        showTitleBar();
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        tvTitle.setText(resId);
    }

    protected void setTitleText(String title) {
        showTitleBar();
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        tvTitle.setText(title);
    }

    protected void addContentLayout(int layoutId) {
        // Inflating with no parent, then adding with MATCH_PARENT, makes the subclass layout fill
        // the whole content frame.
        View contentView = inflater.inflate(layoutId, null);
        contentContainer.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void showLoading() {
        Logger.debug("--showLoadingProgress");
        // Once inflated, the stub has left its parent and keeps its own VISIBLE flag, handing
        // setVisibility on to the loading view; so it is shown again whenever it was inflated.
        if (progressStub.getVisibility() == View.GONE || progressStub.getParent() == null) {
            progressStub.setVisibility(View.VISIBLE);
        }
    }

    protected void setLoadingVisibility(int viewVisible) {
        progressStub.setVisibility(viewVisible);
        // A request for GONE is turned back into VISIBLE, so this method can only show the loading
        // view or make it INVISIBLE. Hiding it is left to hideLoading.
        if (progressStub.getVisibility() == View.GONE) {
            progressStub.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        // Calling this twice, or without a matching showLoading, does nothing the second time.
        if (progressStub.getVisibility() == View.VISIBLE) {
            progressStub.setVisibility(View.GONE);
        }
    }

    protected void handleMessage2(Message msg) {

    }

    /**
     * 初始化监听器
     */
    protected abstract void setupListeners(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    protected void showShade() {
        // Inflates the shade stub on the first call; later calls show the view it was replaced by.
        shadeStub.setVisibility(View.VISIBLE);
    }

    protected void hideShade() {
        if (shadeStub.getVisibility() == View.VISIBLE) {
            shadeStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Back taps on the title bar go to goBack, and right-button taps to onRightButtonClick.
        // Empty-view taps reach onEmptyClick only when the subclass registered this activity as
        // their listener.
        switch (v.getId()) {
            case R.id.tv_titlebar_back:
            case R.id.iv_titlebar_back:
                goBack();
                break;
            case R.id.tv_titlebar_rightbutton:
            case R.id.iv_titlebar_rightbutton:
                onRightButtonClick(v);
                break;
            case R.id.iv_empty:
            case R.id.tv_empty:
                onEmptyClick(v);
            default:
                break;
        }
    }

    /**
     * 回退
     */
    protected void goBack() {
        // Closing just this screen is the default. Subclasses override goBack to change what both
        // the title bar back button and the back key do.
        finish();
    }

    protected void onEmptyClick(View v) {

    }

    /**
     * 右侧按钮点击事件
     */
    protected void onRightButtonClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The language is set before inflating, and the base views exist before
        // initData and setupListeners, which may call the title and content helpers.
        super.onCreate(savedInstanceState);
        Logger.debug("---------------" + getClass().getSimpleName() + "---------------");
        Logger.debug(getResources().getConfiguration().fontScale + "");
        // The chosen language is applied before the views load their texts.
        updateLocale();
        initViews(savedInstanceState);
        initExtras(savedInstanceState);
        initData(savedInstanceState);
        setupListeners(savedInstanceState);
        // The activity is registered for ActivityStack.finishAll. The stack never removes it in
        // onDestroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued message and callback stops work posted by subclasses from running
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void updateLocale() {
        Locale locale = null;
        // 0: 跟随系统, 1: 简体中文, 2: 英语, 3: 韩语
        switch (LanguageHelper.getLanguage()) {
            case 0:
                locale = Locale.getDefault();
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            case 3:
                locale = Locale.KOREA;
                break;
        }
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        if (locale != null) {
            config.locale = locale;
        }
        // getResources is called here instead of reusing resources, so the fontScale override is
        // applied again before the configuration is pushed.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Running before super.onResume lets a language chosen on another screen take effect when
        // the user returns here.
        updateLocale();
        super.onResume();
    }

    /**
     * 固定系统字体大小
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // Runs every time resources are requested, so text sizes stay fixed at scale 1 and ignore
        // the system font size setting.
        configuration.fontScale = 1;
        resources.updateConfiguration(null, null);
        return resources;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false after goBack means the back key is always routed to goBack and never
        // gets the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the screen is started.
        // The sticky subscription delivers the most recent posted SocketResponse right on
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveSocketResponse(SocketResponse socketResponse) {
        Logger.debug("--receiveSocketResponse---" + socketResponse.getInfoType());
        // The online flag is updated from the message type before the subclass sees the message.
        switch (socketResponse.getInfoType()) {
            case 21006:
                // 机器人在线状态
                SweepExist sweepExist = RobotCommands.toObject(socketResponse.getData(), SweepExist.class);
                // Only type 1 marks the robot online; any other value marks it offline.
                switch (sweepExist.getType()) {
                    case 1:
                        MyApplication.getInstance().getUserData().setOnline(true);
                        break;
                    default:
                        MyApplication.getInstance().getUserData().setOnline(false);
                        break;
                }

                break;
            case 21002:
            case 21004:
            case 21008:
            case 21011:
            case 20001:
            case 20002:
                // A message of any of these types counts as proof that the robot is online.
                MyApplication.getInstance().getUserData().setOnline(true);
                break;
            case 10001:
                String code = socketResponse.getMessage();
                Logger.debug("exit---" + code);
                // Only E03000 triggers the logout dialog. Any other message of this type is
                // dropped after logging.
                switch (code) {
                    case "E03000":
                        LogoutHelper.showLogoutDialog(new WeakReference<>(this).get());
                        break;
                    default:
                        break;
                }
                // 此类消息不再分发给子类
                return;
        }
        // Reached by every type except 10001, including 21006 and the types that set the online
        // flag.
        onSocketResponse(socketResponse);
    }

    /**
     * The hooks below do nothing by default; subclasses override only the ones they need.
     */
    protected void onHttpSuccess(HttpResponse response, String methodName) {

    }

    protected <T> void onHttpData(T data, String methodName) {

    }

    protected void onHttpError(Throwable error, String methodName) {

    }

    protected void onSocketResponse(SocketResponse response) {

    }

}
