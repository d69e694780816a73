/*
 * Hosts a two-page notification screen, with device notifications on page 0 and server
 * notifications on page 1, switched by swiping or by tapping the two tab labels. initView builds
 * the pager with an empty adapter. initData then fills the page list, reusing any fragments the
 * fragment manager restored, and asks the server for the user's message list. The HTTP reply goes
 * to the server page in onHttpResult, and a socket message of info type 20003 makes the device
 * page refresh. The selected page's label is drawn in color_ea1e49 and its underline shows, while
 * the other tab is greyed and its underline hidden.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationServer;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity2;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;

import java.util.ArrayList;

public class NotificationFragmentActivity extends BaseActivity2 {

    @BindView(R.id.viewPaper) ViewPager viewPaper;
    @BindView(R.id.tv_device) TextView tvDevice;
    @BindView(R.id.tv_server) TextView tvServer;
    @BindView(R.id.view_line_device) View viewLineDevice;
    @BindView(R.id.view_line_server) View viewLineServer;

    /**
     * Pages in pager order, device page at index 0 and server page at index 1; onPageSelected and
     * onClick both depend on this order.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Receives refresh calls from onSocketResponse, so it must be the instance the pager shows.
     */
    private NotificationDeviceFragment deviceFragment;
    /**
     * Receives updateServers from onHttpResult, so it must be the instance the pager shows.
     */
    private NotificationServerFragment  serverFragment;
    private NotificationPagerAdapter pagerAdapter;

    /**
     * Taken from the application in initData. It must not be null there, because its user id is
     * read to request messages.
     */
    private UserData userData;

    /**
     * FragmentPagerAdapter keeps the fragments it created in the fragment manager and calls
     * getItem only for pages it has not made yet, which is why initData reuses restored fragments.
     */
    private class NotificationPagerAdapter extends FragmentPagerAdapter {


        public NotificationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // initView attaches the adapter before initData fills fragments, so the null check
            // keeps the pager at zero pages meanwhile.
            return fragments != null ? fragments.size(): 0;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount reports zero while the list is null, so the pager does not call this with a
            // null list.
            return fragments != null ? fragments.get(position) : null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        deviceFragment = new NotificationDeviceFragment();
        serverFragment = new NotificationServerFragment();
        // A recreated screen gets back the pages its fragment manager restored, and the pager shows
        // those, so they are the ones that take the lists.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationDeviceFragment) {
                deviceFragment = (NotificationDeviceFragment) fragment;
            } else if (fragment instanceof NotificationServerFragment) {
                serverFragment = (NotificationServerFragment) fragment;
            }
        }

        fragments = new ArrayList<>();
        fragments.add(deviceFragment);
        fragments.add(serverFragment);

        // Requires pagerAdapter, so initView must already have run when this is called.
        pagerAdapter.notifyDataSetChanged();

        MyApplication.getInstance().getSocket();
        // Server messages arrive asynchronously in onHttpResult under the method name
        // "getMessageList".
        sendRequest(UserRequests.getMessageList(userData.getUserId()),false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_notification);
        ButterKnife.bind(this);

        pagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
        viewPaper.setAdapter(pagerAdapter);
        // setOnPageChangeListener replaces any earlier listener instead of adding one. Only
        // onPageSelected does any work, restyling the tabs for the page now shown.
        viewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching the two pages; any other value leaves the
                // tabs unchanged.
                switch (position) {
                    case 0: // 设备通知
                        tvDevice.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        tvServer.setTextColor(getResources().getColor(R.color.font_666666));
                        viewLineDevice.setVisibility(View.VISIBLE);
                        viewLineServer.setVisibility(View.INVISIBLE);
                        break;
                    case 1: // 服务器通知
                        tvDevice.setTextColor(getResources().getColor(R.color.font_666666));
                        tvServer.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        viewLineDevice.setVisibility(View.INVISIBLE);
                        viewLineServer.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected <T> void onHttpResult(T data, String method) {
        super.onHttpResult(data, method);
        // Results are routed by the name they were requested under. Only getMessageList is handled
        // here; everything else is left to the base class.
        switch(method) {
            case "getMessageList":
                // Unchecked cast: the data for getMessageList is assumed to be a list of
                // NotificationServer.
                ArrayList<NotificationServer> servers = (ArrayList<NotificationServer>)data;
                // The fragment keeps the list if its view is not created yet.
                serverFragment.updateServers(servers);
                break;
        }
    }

    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);
        // Only info type 20003 is acted on here, and the device page just redraws from the list it
        // already holds.
        switch(response.getInfoType()) {
            case 20003:
                deviceFragment.refresh();
                break;
        }
    }

    /**
     * A tab tap moves the pager, and the pager then fires onPageSelected, which restyles the tabs.
     * The back arrow closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_device, R.id.tv_server})
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_device:
                viewPaper.setCurrentItem(0);
                break;
            case R.id.tv_server:
                viewPaper.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
