/*
 * Two-page screen: the first page shows the record list and statistics, the second shows the
 * current map for deletion. initView builds both fragments, the pager and the tab styling.
 * initData then requests the map and the record list, and onHttpResult routes each reply by param
 * name to the matching fragment. Socket responses re-request the map while none is held, pass
 * statistics to the record page and, on info type 21024 with data, clear the map page and
 * broadcast "map_delete". onResume asks for the map again each time the screen comes back.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.StatisticalInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.AppConstants;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity2;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;

import java.util.ArrayList;

public class SweepHistoryActivity extends BaseActivity2 {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_sweep)
    TextView tvSweep;
    @BindView(R.id.view_line_sweep)
    View viewLineSweep;
    @BindView(R.id.tv_no_sweep)
    TextView tvNoSweep;
    @BindView(R.id.view_line_no_sweep)
    View viewLineNoSweep;
    @BindView(R.id.viewPaper)
    ViewPager viewPaper;
    private UserData userData;
    private SweepMap sweepMap;
    private ArrayList<BaseFragment> fragments;
    private SweepPagerAdapter pagerAdapter;

    private SweepRecordFragment recordFragment;
    private SweepDeleteMapFragment deleteMapFragment;

    /**
     * Reads userData, which initView sets, so initView has to run first; without an SN no request
     * is sent and both pages stay empty.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
            return;
        }
        sendRequest(RequestFactory.getMapData(userData.getUserId(), userData.getNowSn()), false, true);
        // Asks for page 1 of the sweeping list with the shared retry count.
        sendRequest(RequestFactory.getMachineSweepingListSql(userData.getUserId(), userData.getNowSn(), 1, AppConstants.retryCount));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_sweep_record);
        ButterKnife.bind(this);
        userData = MyApplication.getInstance().getUserData();
        fragments = new ArrayList<>();
        recordFragment = new SweepRecordFragment();

        fragments.add(recordFragment);
        deleteMapFragment = new SweepDeleteMapFragment();
        fragments.add(deleteMapFragment);

        pagerAdapter = new SweepPagerAdapter(getSupportFragmentManager());
        viewPaper.setAdapter(pagerAdapter);

        // Tab styling follows the pager, so both swipes and tab clicks, which only change the
        // item, restyle the tabs here.
        viewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    // Page 0, the record list, gets the highlight colour and underline; page 1 is
                    // the mirror image.
                    case 0:
                        tvSweep.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        tvNoSweep.setTextColor(getResources().getColor(R.color.white));
                        viewLineSweep.setVisibility(View.VISIBLE);
                        viewLineNoSweep.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tvSweep.setTextColor(getResources().getColor(R.color.white));
                        tvNoSweep.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        viewLineSweep.setVisibility(View.INVISIBLE);
                        viewLineNoSweep.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected <T> void onHttpResult(T t, String param) {
        super.onHttpResult(t, param);
        switch (param) {
            case "getMapData":
                // The map is logged before the size check, so rejected maps are logged too.
                SweepMap map = (SweepMap) t;
                LogFileWriter.getInstance().writeObjectLog(map, 3);
                // A map is used only if wider or taller than 20: 21×5 is accepted, while 20×20 is
                // ignored and leaves sweepMap null so a later status retries.
                if (map != null && (map.getWidth() > 20 || map.getHeight() > 20)) {
                    sweepMap = map;
                    deleteMapFragment.showSweepMap(sweepMap);
                }
                break;
            case "getMachineSweepingListSql":
                // Unchecked raw list, passed on as received.
                ArrayList list = (ArrayList) t;
                recordFragment.showSweepList(list);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);
        switch (response.getInfoType()) {
            case 20001:
                // Re-requests the map on each status until one has been accepted; after that only
                // onResume asks again.
                if (sweepMap == null && userData.getNowSn() != null && !"".equals(userData.getNowSn())) {
                    sendRequest(RequestFactory.getMapData(userData.getUserId(), userData.getNowSn()), false, true);
                }
                break;
            case 21009:
                // Passed on even if parsing returns null.
                StatisticalInfo sweepAllRecord = RobotCommands.toObject(response.getData(), StatisticalInfo.class);
                recordFragment.showStatisticalInfo(sweepAllRecord);
                break;
            case 21024:
                // Any non-empty data counts. The map page is cleared and other components learn of
                // it through the "map_delete" broadcast. This activity's sweepMap is kept, so
                // later statuses do not re-request the map.
                if (!"".equals(response.getData())) {
                    deleteMapFragment.clearMap();
                    sendBroadcast(new Intent("map_delete"));
                }
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_sweep, R.id.tv_no_sweep})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sweep:
                viewPaper.setCurrentItem(0);
                break;
            case R.id.tv_no_sweep:
                viewPaper.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (userData.getNowSn() != null && !"".equals(userData.getNowSn())) {
            sendRequest(RequestFactory.getMapData(userData.getUserId(), userData.getNowSn()), false, true);
        }
    }

    /**
     * Page order comes from the fragments list: index 0 is the record page and 1 the delete-map
     * page, matching the tab indexes in onClick.
     */
    private class SweepPagerAdapter extends FragmentPagerAdapter {

        public SweepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Before initView fills the list there are no pages.
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return (fragments != null) ? fragments.size() : 0;
        }

    }
}
