/*
 * Gives fragment-hosting screens a shared frame: subclasses add content through the hooks, and
 * HTTP replies are sorted by result code into a data callback, toasts or the logout dialog.
 * Successful payloads reach onHttpResult tagged with the request's method name. While the screen
 * is started, socket messages arrive over EventBus, update the user's online flag and most are
 * passed on to onSocketResponse.
 */
package com.bralatix.sweeprobot.l9korean.activity.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepExist;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.LogoutHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Base of the screens that host fragments. Works like BaseActivity (base layout, requests, socket
 * events) on a FragmentActivity; the view hooks run before the data hooks.
 */
public abstract class BaseActivity2 extends FragmentActivity implements View.OnClickListener {
    protected RetrofitClient httpClient;
    protected LayoutInflater inflater;

    private FrameLayout contentContainer;
    private ViewStub progressStub;

    public BaseActivity2() {
        // Set at construction, so it is ready before onCreate runs any hook.
        this.httpClient = RetrofitClient.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("---------------" + getClass().getSimpleName() + "---------------");
        setContentView(R.layout.activity_base);
        contentContainer = (FrameLayout) findViewById(R.id.flayout_base_content);
        progressStub = (ViewStub) findViewById(R.id.viewStub_progress);
        // Container, stub and inflater are set before the hooks so that addContentLayout and
        // showLoading work inside them.
        inflater = getLayoutInflater();
        initView(savedInstanceState);
        initData(savedInstanceState);
        // The screen joins ActivityStack only after both hooks have returned.
        ActivityStack.getInstance().push(this);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void addContentLayout(int layoutId) {
        // Inflated with no parent, then added filling the container in both directions.
        View contentView = inflater.inflate(layoutId, null);
        contentContainer.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void showLoading() {
        if (progressStub.getVisibility() == View.GONE) {
            // Making a ViewStub visible inflates its layout the first time.
            progressStub.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (progressStub.getVisibility() == View.VISIBLE) {
            progressStub.setVisibility(View.GONE);
        }
    }

    protected void sendRequest(ApiRequest req) {
        // Defaults: the loading view is shown and failure toasts are enabled.
        sendRequest(req, true, true);
    }

    protected void sendRequest(ApiRequest req, boolean showLoadingDialog) {
        sendRequest(req, showLoadingDialog, true);
    }

    /**
     * hasDialog turns the network-failure and server-message toasts on or off; showLoadingDialog
     * decides both showing and later hiding the loading view.
     */
    protected void sendRequest(ApiRequest req, boolean showLoadingDialog, boolean hasDialog) {
        if (showLoadingDialog) {
            showLoading();
        }
        // The request's method name travels into the callback so replies can be told apart.
        httpClient.subscribe(req.getObservable(), createCallback(req.getMethodName(), showLoadingDialog, hasDialog));
    }

    /**
     * Every path hides the loading view only if this request showed it.
     */
    private <T> Subscriber createCallback(String methodName, boolean showLoadingDialog, boolean hasDialog) {
        return new Subscriber<HttpResponse<T>>() {
            @Override
            public void onError(Throwable e) {
                if (showLoadingDialog) {
                    hideLoading();
                }
                Log.v("onHttpResponse", methodName + " " + e.toString());
                if (hasDialog) {
                    Toast.makeText(BaseActivity2.this, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onCompleted() {
                if (showLoadingDialog) {
                    hideLoading();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<T> httpResponse) {
                if (showLoadingDialog) {
                    hideLoading();
                }
                String code = httpResponse.getCode();
                // A reply with no code is dropped with no toast and no callback.
                if (code != null) {
                    switch (code) {
                        case "N00000":
                            Log.v("onHttpResponse", methodName + " " + httpResponse.toString());
                            // Only successful replies reach the subclass; data is null if the
                            // server sent no payload field.
                            onHttpResult(httpResponse.getData(), methodName);
                            break;
                        case "E03000":
                            LogoutHelper.showLogoutDialog(new WeakReference<>(BaseActivity2.this).get());
                            break;
                        default:
                            // Any other code shows the server's message text, if toasts are
                            // enabled.
                            if (hasDialog) {
                                Toast.makeText(BaseActivity2.this, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Subclasses override this and tell requests apart by methodName; the default ignores results.
     */
    protected <T> void onHttpResult(T data, String methodName) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from start to stop, so only a started screen handles socket messages; with
        // sticky delivery the latest posted SocketResponse arrives as soon as it registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveSocketResponse(SocketResponse socketResponse) {
        // Same online bookkeeping and logout handling as BaseActivity.receiveSocketResponse.
        switch (socketResponse.getInfoType()) {
            case 21006:
                SweepExist sweepExist = RobotCommands.toObject(socketResponse.getData(), SweepExist.class);
                // Online only when the payload's type is 1; any other value marks the user
                // offline.
                MyApplication.getInstance().getUserData().setOnline(sweepExist.getType() == 1);
                break;
            case 21002:
            case 21004:
            case 21008:
            case 21011:
            case 20001:
            case 20002:
                // These info types mark the user online without reading the payload.
                MyApplication.getInstance().getUserData().setOnline(true);
                break;
            case 10001:
                // Type 10001 is never forwarded, whether or not its message is E03000.
                if ("E03000".equals(socketResponse.getMessage())) {
                    LogoutHelper.showLogoutDialog(new WeakReference<>(this).get());
                }
                return;
        }
        // Reached by every other type, including types not listed above.
        onSocketResponse(socketResponse);
    }

    protected void onSocketResponse(SocketResponse response) {
    }
}
