/*
 * Hosts two SweepAppointmentFragment tabs in a ViewPager, type 1 for sweep appointments and type 2
 * for do-not-disturb appointments, and handles all robot messaging for both. At start-up it asks
 * the robot for its areas. The area reply then sends the appointment query, and the appointment
 * reply is split between the tabs by each appointment's active flag. A change in either tab
 * resends the combined list of both tabs to the robot. initView must run before initData, because
 * initData refreshes the pager adapter that initView creates.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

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

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointmentList;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity2;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.ArrayList;

public class SweepAppointmentFragmentActivity extends BaseActivity2
{

    private UserData userData;
    private SweepPagerAdapter pagerAdapter;
    /**
     * The two tabs in page order: index 0 is sweep and index 1 is do-not-disturb.
     */
    private ArrayList<BaseFragment> fragments;
    private SweepAppointmentFragment sweepFragment, notSweepFragment;
    @BindView(R.id.viewPaper)
    ViewPager viewPaper;
    @BindView(R.id.tv_sweep)
    TextView tvSweep;
    @BindView(R.id.tv_no_sweep)
    TextView tvNoSweep;
    @BindView(R.id.view_line_sweep)
    View viewLineSweep;
    @BindView(R.id.view_line_no_sweep)
    View viewLineNoSweep;

    /**
     * Each flag is set once its reply has been handled, and whichever reply comes second redraws
     * both tabs.
     */
    private boolean appointmentsLoaded = false, areasLoaded = false;

    /**
     * Sends the whole set, sweep tab first and then do-not-disturb, rather than only the change.
     * Both tabs must already hold non-null lists, since their lists are passed to addAll as they
     * are.
     */
    private void requestAppointments()
    {
        ArrayList<SweepAppointment> appointments = new ArrayList<>();
        appointments.addAll(sweepFragment.getAppointments());
        appointments.addAll(notSweepFragment.getAppointments());
        String saveAppointmentCmd = RobotCommands.setAppointments(userData.getNowSn(), appointments);
        ConnectionGuard.send(saveAppointmentCmd, this);
    }

    @Override protected void initData(Bundle savedInstanceState)
    {

        userData = MyApplication.getInstance().getUserData();

        sweepFragment = new SweepAppointmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        sweepFragment.setArguments(bundle);

        notSweepFragment = new SweepAppointmentFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        notSweepFragment.setArguments(bundle1);

        fragments = new ArrayList<>();
        fragments.add(sweepFragment);
        fragments.add(notSweepFragment);
        // The pager was created before fragments existed and so reported zero pages; this call
        // makes it read the two tabs.
        pagerAdapter.notifyDataSetChanged();

        // When offline, the toast says whether no robot is chosen or the chosen robot is offline,
        // and no area request is sent.
        if (userData.isOnline()) {
            ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), this);
        } else {
            ToastUtil.showToast(this, userData.getNowSn() == null || "".equals(userData.getNowSn()) ? R.string.homepage_no_device : R.string.homepage_robot_offline);
        }

        // Both tabs share the same action, so a change in either one sends the merged list.
        sweepFragment.setChangeListener(new SweepAppointmentFragment.AppointmentChangeListener()
        {
            @Override public void onChanged()
            {
                requestAppointments();
            }
        });

        notSweepFragment.setChangeListener(new SweepAppointmentFragment.AppointmentChangeListener()
        {
            @Override public void onChanged()
            {
                requestAppointments();
            }
        });
    }

    @Override protected void initView(Bundle savedInstanceState)
    {
        addContentLayout(R.layout.activity_appointment_sweep);
        ButterKnife.bind(this);
        TimeUtil.init();
        pagerAdapter = new SweepPagerAdapter(getSupportFragmentManager());
        viewPaper.setAdapter(pagerAdapter);
        viewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override public void onPageScrolled(int i, float v, int i1)
            {

            }

            // Colours the selected tab's title and shows only that tab's underline. Swipes and
            // title taps both end up here.
            @Override public void onPageSelected(int i)
            {
                switch (i) {
                    case 0:
                        tvSweep.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        tvNoSweep.setTextColor(getResources().getColor(R.color.font_666666));
                        viewLineSweep.setVisibility(View.VISIBLE);
                        viewLineNoSweep.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tvSweep.setTextColor(getResources().getColor(R.color.font_666666));
                        tvNoSweep.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        viewLineSweep.setVisibility(View.INVISIBLE);
                        viewLineNoSweep.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    @Override public void onSocketResponse(SocketResponse response)
    {
        super.onSocketResponse(response);
        switch (response.getInfoType()) {
            // This reply's data is parsed as areas, and the appointment query is sent before the
            // areas are handled.
            case 21004:
                ConnectionGuard.send(RobotCommands.queryAppointmentList(userData.getNowSn()), this);

                ArrayList<SweepArea> list = RobotCommands.getSweepAreas(response.getData());
                ArrayList<SweepArea> sweepableAreas = new ArrayList<>();
                if (list != null) {
                    for (SweepArea area : list)
                    {
                        // Areas whose active value is "forbid" are left out; if the parsed list is
                        // null, the sweep tab gets an empty list.
                        if (!"forbid".equals(area.getActive())) {
                            sweepableAreas.add(area);
                        }
                    }
                }
                // Only the sweep tab uses areas.
                sweepFragment.setAreas(sweepableAreas);
                areasLoaded = true;

                if (!appointmentsLoaded)
                    return;
                sweepFragment.refreshView();
                notSweepFragment.refreshView();
                break;
            case 21002:
                SweepAppointmentList appointmentList = RobotCommands.toObject(response.getData(), SweepAppointmentList.class);
                // A null parse result is ignored, and both tabs keep their current data.
                if (appointmentList == null) {
                    return;
                }
                String timeZone = appointmentList.getTimeZone();
                String timeZoneSec = appointmentList.getTimeZoneSec();

                ArrayList<SweepAppointment> appointments = appointmentList.getValue();

                ArrayList<SweepAppointment> scheduleInList = new ArrayList<>();
                ArrayList<SweepAppointment> scheduleNoInList = new ArrayList<>();

                for (SweepAppointment appointment : appointments)
                {
                    // Runs on every appointment with the reported seconds offset before isActive
                    // is read.
                    appointment.checkOnceTime(appointmentList.getTimeZoneSec());
                    // Active appointments go to the sweep tab and inactive ones go to the
                    // do-not-disturb tab.
                    if (appointment.isActive()) {
                        scheduleInList.add(appointment);
                    } else {
                        scheduleNoInList.add(appointment);
                    }
                }

                //convert times using the reported time zone offset
                if (!TimeUtil.isEmpty(timeZone)) {

                    // Conversion happens only when a time zone was reported. Sweep entries convert
                    // only their start time, while do-not-disturb entries convert both start and
                    // end.
                    for (SweepAppointment appointment : scheduleInList)
                    {
                        int start = appointment.getStartTime();
                        int startTime = (int)TimeUtil.convertTime(start, timeZoneSec);
                        appointment.setStartTime(startTime);
                    }

                    for (SweepAppointment appointment : scheduleNoInList)
                    {
                        int start = appointment.getStartTime();
                        int end = appointment.getEndTime();
                        int startTime = (int)TimeUtil.convertTime(start, timeZoneSec);
                        int endTime = (int)TimeUtil.convertTime(end, timeZoneSec);
                        appointment.setStartTime(startTime);
                        appointment.setEndTime(endTime);
                    }
                }

                // Each tab also receives the time zone string for its adapter.
                sweepFragment.setAppointments(scheduleInList, timeZone);
                notSweepFragment.setAppointments(scheduleNoInList, timeZone);
                // Both tabs are redrawn here in any case; the second redraw below runs only when
                // the areas have already arrived.
                sweepFragment.refreshView();
                notSweepFragment.refreshView();

                appointmentsLoaded = true;
                if (!areasLoaded)
                    return;
                sweepFragment.refreshView();
                notSweepFragment.refreshView();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_sweep, R.id.tv_no_sweep})
    public void onClick(View view)
    {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sweep:
                // Selecting a page through the pager also triggers the page listener, which
                // updates the tab highlight.
                viewPaper.setCurrentItem(0);
                break;
            case R.id.tv_no_sweep:
                viewPaper.setCurrentItem(1);
                break;
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Pages come straight from fragments, so until initData fills that list the pager has no
     * pages.
     */
    private class SweepPagerAdapter extends FragmentPagerAdapter
    {

        public SweepPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override public Fragment getItem(int position)
        {
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }

        @Override public int getCount()
        {
            if (fragments != null) {
                return fragments.size();
            }
            return 0;
        }
    }
}
