/*
 * Shows one tab of robot appointments: sweep schedules when the type argument is 1, do-not-disturb
 * schedules when it is 2. The tab has a list, an add button and an empty-list tip. The host pushes
 * data in through setAppointments and, for type 1, through setAreas; both setters rebuild each
 * appointment's list of areas. Adds and edits go through AddSweepAppointmentActivity and return in
 * onActivityResult, while deletes happen in place. Every change edits the shared appointments list
 * and then calls changeListener.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.ArrayList;

public class SweepAppointmentFragment extends BaseFragment
{
    // 1: sweep appointments, 2: do-not-disturb appointments
    private int type;
    /**
     * Read from the application in initView; its serial number and online flag decide whether
     * queries and adds go ahead.
     */
    private UserData userData;
    /**
     * The same list object the host passed in, so edits made here change the host's data, which
     * the host reads back through getAppointments.
     */
    private ArrayList<SweepAppointment> appointments;

    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.no_data_tip)
    RelativeLayout noDataRl;
    @BindView(R.id.middle)
    TextView tipTv;

    private SweepAppointmentAdapter adapter;
    /**
     * Set only for type 1, through setAreas, and also passed to the add screen.
     */
    private ArrayList<SweepArea> areas;

    public interface AppointmentChangeListener
    {
        void onChanged();
    }

    /**
     * Called after every add, edit, delete and adapter update; while it is null, changes stay
     * local.
     */
    public AppointmentChangeListener changeListener;
    private String timeZone;

    /**
     * Gives each appointment a list of areas, one per distinct non-empty tag, with an area marked
     * selected when its tag is among the appointment's tag ids. For example, areas tagged a, a, b
     * and empty reduce to a and b, and an appointment with tag ids [b] gets a clone of a left
     * unselected and a clone of b marked selected. The method does nothing until both areas and
     * appointments are set.
     */
    private synchronized void buildAreasForAppointments()
    {
        if (areas == null || appointments == null) {
            return;
        }
        //先把tag不重复的区域取出来
        ArrayList<SweepArea> list = new ArrayList<>();
        for (SweepArea sweepArea : areas) {
            boolean find = false;
            // Areas with a null or empty tag are dropped, and when tags repeat the first area seen
            // is kept.
            if (sweepArea.getTag() != null && !sweepArea.getTag().equals("")) {
                for (SweepArea area : list) {
                    if (area.getTag().equals(sweepArea.getTag())) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    list.add(sweepArea);
                }
            }
        }

        if (appointments != null) {
            for (SweepAppointment appointment : appointments)
            {
                ArrayList<SweepArea> listA = new ArrayList<>();
                for (SweepArea area : list) {
                    if (area.getTag() != null && !area.getTag().equals("")) {
                        // Selection is set on the clone() result rather than on the area held in
                        // list.
                        SweepArea copy = area.clone();
                        listA.add(copy);
                        // The copy has already been added, so an appointment with null tag ids
                        // still lists every area, none of them selected.
                        if (appointment.getTagIds() == null) {
                            continue;
                        }
                        for (String s : appointment.getTagIds())
                        {
                            if (s != null && s.equals(copy.getTag())) {
                                copy.setSelected(true);
                                // One matching tag id is enough, so the remaining ids are not
                                // checked.
                                break;
                            }
                        }
                    }
                }
                appointment.setSweepAreaArrayList(listA);
            }
        }
    }

    /**
     * Ignored in the do-not-disturb tab. It redraws the list at once, so it needs the adapter that
     * initData creates.
     */
    public void setAreas(ArrayList<SweepArea> areas)
    {
        if (type == 1) {
            this.areas = areas;
            buildAreasForAppointments();
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected void initData(View view, Bundle savedInstanceState)
    {
        if (type == 1) {
            btnAdd.setText(R.string.appointment_sweep_add);
            tipTv.setText(R.string.no_sweep_data);
        } else if (type == 2) {
            btnAdd.setText(R.string.appointment_sweep_not_disturb_add);
            tipTv.setText(R.string.no_dis_sweep_data);
        }

        // The adapter is created here, so setAreas, setAppointments and refreshView must not run
        // before this point.
        adapter = new SweepAppointmentAdapter(getActivity(), type, timeZone);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);
        // appointments may still be null at this point; the host supplies it later through
        // setAppointments.
        adapter.setAppointments(appointments, timeZone);
        adapter.setListener(new SweepAppointmentAdapter.AppointmentActionListener()
        {
            @Override public void onEdit(int position)
            {
                if (appointments == null) {
                    return;
                }
                // Ignores a tap on a row whose entry no longer exists.
                if (position >= appointments.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AddSweepAppointmentActivity.class);
                // The edit screen receives the type, the appointment and its index. The index
                // comes back in the result so onActivityResult can replace the right entry.
                intent.putExtra("1", type);
                intent.putExtra("intent_extra_appointment", (Parcelable) appointments.get(position));
                intent.putExtra("intent_extra_appointment_position", position);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }

            @Override public void onUpdated()
            {
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }

            @Override public void onDelete(int position)
            {
                // The dialog has a single item, so which is 0 when it is tapped. Dismissing the
                // dialog by touching outside it deletes nothing.
                String[] items = new String[]{getString(R.string.dialog_delete)};
                AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom)).setItems(items,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (which == 0) {
                                    // The position comes from the tap that opened the dialog.
                                    appointments.remove(position);
                                    // The empty tip follows the list size after the removal.
                                    if (appointments.size() > 0) {
                                        noDataRl.setVisibility(View.GONE);
                                    } else {
                                        noDataRl.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (changeListener != null) {
                                        changeListener.onChanged();
                                    }
                                }
                            }
                        }).create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        });
    }

    @Override protected void initView(View rootView, Bundle savedInstanceState)
    {
        addContentLayout(R.layout.fragment_appointment_sweep);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            // Without arguments, type stays 0, which matches neither tab, so the button and tip
            // texts are not set and setAreas is ignored.
            type = getArguments().getInt("type");
        }

        userData = MyApplication.getInstance().getUserData();
        // While the robot is offline, no query is sent from here.
        if (userData.isOnline()) {
            requestData();
        }
    }

    /**
     * The add and edit screens return their own request code as the result code, and
     * onActivityResult checks both codes; results with any other code are ignored.
     */
    private static final int REQUEST_CODE_ADD = 10;
    private static final int REQUEST_CODE_EDIT = 20;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD && resultCode == REQUEST_CODE_ADD) {
            // added
            if (appointments == null)
                return;
            SweepAppointment appointment = data.getParcelableExtra("intent_extra_appointment");
            appointments.add(appointment);
            noDataRl.setVisibility(View.GONE);
            Logger.log(appointments);
            adapter.notifyDataSetChanged();
            if (changeListener == null)
                return;
            changeListener.onChanged();
        } else if (requestCode == REQUEST_CODE_EDIT && resultCode == REQUEST_CODE_EDIT) {
            // edited
            int position = data.getIntExtra("intent_extra_appointment_position", -1);
            // A result without an index reads as -1 and is ignored, and so is an index past the
            // current end of the list.
            if (appointments == null || position == -1 || position >= appointments.size())
                return;
            SweepAppointment appointment = data.getParcelableExtra("intent_extra_appointment");
            // Removing and then inserting at the same index replaces the entry in place: for [A,
            // B, C] and position 1 the list becomes [A, B', C].
            appointments.remove(position);
            appointments.add(position, appointment);
            adapter.notifyDataSetChanged();
            if (changeListener == null)
                return;
            changeListener.onChanged();
        }
    }

    @OnClick(R.id.btn_add)
    public void onClick()
    {
        // Adding needs a chosen robot, an online robot and a loaded list, checked in that order;
        // the first two checks show a toast when they fail.
        if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
            ToastUtil.showToast(getActivity(), R.string.homepage_no_device);
            return;
        }
        if (!userData.isOnline()) {
            ToastUtil.showToast(getActivity(), R.string.homepage_robot_offline);
            return;
        }
        if (appointments == null) {
            return;
        }
        if (type == 1) {
            // At most ten sweep appointments are allowed, and at most one for any other type.
            if (appointments.size() >= 10) {
                ToastUtil.showToast(getActivity(), R.string.appointment_sweep_add_too_much);
                return;
            }
        } else if (appointments.size() >= 1) {
            ToastUtil.showToast(getActivity(), R.string.appointment_sweep_not_disturb_add_too_much);
            return;
        }
        Intent intent = new Intent(getActivity(), AddSweepAppointmentActivity.class);
        intent.putExtra("1", type);
        if (type == 1) {
            // Only sweep appointments receive the area list to choose from.
            intent.putParcelableArrayListExtra("10", areas);
        }
        startActivityForResult(intent, REQUEST_CODE_ADD);

    }

    public ArrayList<SweepAppointment> getAppointments()
    {
        return appointments;
    }

    public void setChangeListener(AppointmentChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }


    /**
     * Replaces the list, sets the empty tip, rebuilds the areas against any areas already set, and
     * hands the list to the adapter. A null list hides the tip too. The views must be bound and
     * the adapter built before this is called.
     */
    public void setAppointments(ArrayList<SweepAppointment> appointments, String timeZone)
    {
        this.appointments = appointments;
        if (appointments != null && appointments.size() == 0) {
            noDataRl.setVisibility(View.VISIBLE);
        } else {
            noDataRl.setVisibility(View.GONE);
        }

        this.timeZone = timeZone;
        //build areas for each appointment
        buildAreasForAppointments();

        adapter.setAppointments(this.appointments, timeZone);
    }

    /**
     * Asks the robot for its appointment list; the 21002 reply reaches the hosting activity.
     */
    private void requestData()
    {
        ConnectionGuard.send(RobotCommands.queryAppointmentList(userData.getNowSn()), getActivity());
    }

    /**
     * Redraws the list without changing any data; the host calls it after each robot reply.
     */
    public void refreshView()
    {
        adapter.notifyDataSetChanged();
    }
}
