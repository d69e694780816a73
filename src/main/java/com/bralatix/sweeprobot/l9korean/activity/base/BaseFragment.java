/*
 * Gives each page a FrameLayout root built in onCreateView: initView runs first and usually
 * inflates the page with addContentLayout, then initData runs on the same root. startRequest
 * subscribes an ApiRequest's observable through the shared RetrofitClient and can show and hide
 * the host activity's loading view. It routes each response by its code: success data goes to
 * onRequestResult with the request's method name, a session code opens the logout dialog, and
 * other codes toast the server's message. Subclasses override the empty hooks and onClick.
 */
package com.bralatix.sweeprobot.l9korean.activity.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.LogoutHelper;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Base of the pages shown inside a BaseActivity2. The content layout is added to a root frame by a
 * view hook, then a data hook runs; requests show the host's loading view.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected RetrofitClient httpClient = RetrofitClient.getInstance();
    protected LayoutInflater inflater;

    private FrameLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept before the hooks run, because addContentLayout inflates with it.
        this.inflater = inflater;
        // The root is created here, so addContentLayout only works from initView, initData or
        // later; called earlier it throws a NullPointerException.
        rootView = new FrameLayout(getActivity());
        initView(rootView, savedInstanceState);
        initData(rootView, savedInstanceState);
        return rootView;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData(View view, Bundle savedInstanceState) {
    }

    protected void addContentLayout(int layoutId) {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // the MATCH_PARENT params below; each call stacks another child on the frame.
        View contentView = inflater.inflate(layoutId, null);
        rootView.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void startRequest(ApiRequest req, boolean showLoadingDialog) {
        // The host must be a BaseActivity2, or this cast fails before anything is sent.
        final BaseActivity2 host = (BaseActivity2) getActivity();
        if (showLoadingDialog) {
            host.showLoading();
        }
        // Read once here, so every callback logs and reports under the same name.
        final String methodName = req.getMethodName();
        httpClient.subscribe(req.getObservable(), new Subscriber<HttpResponse<Object>>() {
            @Override
            public void onError(Throwable e) {
                if (showLoadingDialog) {
                    host.hideLoading();
                }
                Log.v("onHttpResponse", methodName + " " + e.toString());
                Toast.makeText(host, R.string.network_connect_fail, Toast.LENGTH_SHORT).show();
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onCompleted() {
                if (showLoadingDialog) {
                    host.hideLoading();
                }
                if (!isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onNext(HttpResponse<Object> httpResponse) {
                if (showLoadingDialog) {
                    host.hideLoading();
                }
                // A response whose code is null matches no case: the loading view is hidden but
                // nothing else happens.
                String code = httpResponse.getCode();
                if (code != null) {
                    switch (code) {
                        case "N00000":
                            Log.v("onHttpResponse", methodName + " " + httpResponse.toString());
                            // Subclasses tell requests apart by methodName, because all results
                            // arrive at this one hook.
                            onRequestResult(httpResponse.getData(), methodName);
                            break;
                        case "E03000":
                            LogoutHelper.showLogoutDialog(new WeakReference<>(host).get());
                            break;
                        default:
                            Toast.makeText(host, httpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    protected <T> void onRequestResult(T data, String methodName) {
    }

    @Override
    public void onClick(View v) {
    }
}
