/*
 * Binds SweepAppointment rows into a RecyclerView, using one row layout for both kinds of list.
 * The int type given at construction picks the row format, and only the value 2 selects the
 * time-range form. The list comes from setAppointments and is held by reference. The switch
 * therefore writes the unlock flag straight into the caller's objects and then signals onUpdated.
 * Taps and long presses only pass the bound position to the listener and leave editing and
 * deleting to it. setListener may be called before or after binding, because every handler checks
 * for a listener at the moment it fires.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.R;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of sweep appointments (type 1: start time and areas) or do-not-disturb periods (type 2:
 * start and end time). Tap edits, long press deletes, the switch sets the unlock flag.
 */
public class SweepAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks to the owner of the list. onEdit and onDelete receive the adapter position of the
     * row. onUpdated has no argument because the changed flag has already been set on the
     * appointment itself.
     */
    public interface AppointmentActionListener {
        void onEdit(int position);

        void onUpdated();

        void onDelete(int position);
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * 2 gives the do-not-disturb row form; any other value gives the sweep form with its area
     * line.
     */
    private int type;
    /**
     * Null until setAppointments is called; until then getItemCount reports 0, so onBindViewHolder
     * is never reached with a null list.
     */
    private ArrayList<SweepAppointment> appointments;
    private AppointmentActionListener listener;

    /**
     * Times arrive already converted to the phone's zone, so the robot's time zone is not used
     * for display.
     */
    public SweepAppointmentAdapter(Context context, int type, String timeZone) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return appointments != null ? appointments.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
        final SweepAppointment appointment = appointments.get(position);

        // Example: a start of 79200 and an end of 25200 show as 22:00-07:00.
        if (type == 2) {
            viewHolder.timeView.setText(formatTime(appointment.getStartTime()) + "-" + formatTime(appointment.getEndTime()));
            viewHolder.areaView.setVisibility(View.GONE);
        } else {
            viewHolder.timeView.setText(formatTime(appointment.getStartTime()));
            viewHolder.areaView.setVisibility(View.VISIBLE);
            // No tag ids means the whole house
            if (appointment.getTagIds() == null || appointment.getTagIds().size() == 0) {
                viewHolder.areaView.setText(R.string.appointment_sweep_area_select_all);
            } else {
                // Each tag id is joined through its toString with no name lookup, e.g. ids 1 and 3
                // show as "1, 3".
                viewHolder.areaView.setText(TextUtils.join(", ", appointment.getTagIds()));
            }
        }
        viewHolder.periodView.setText(appointment.getPeriodString(context));

        // Set without an event so rebinding a recycled row does not report a change
        viewHolder.unlockSwitch.setOnCheckedChangeListener(null);
        viewHolder.unlockSwitch.setCheckedImmediatelyNoEvent(appointment.isUnlock());
        // A new listener is made on each bind so that it captures this row's appointment and not
        // the one a recycled holder showed before.
        viewHolder.unlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appointment.setUnlock(isChecked);
                if (listener != null) {
                    listener.onUpdated();
                }
            }
        });

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout; the adapter does not override getItemViewType, so
        // viewType is always 0 here.
        return new AppointmentViewHolder(inflater.inflate(R.layout.recyclerview_item_sweep_appointment, parent, false));
    }

    /**
     * Seconds since midnight as "HH:mm", e.g. 30600 gives "08:30".
     */
    private static String formatTime(int seconds) {
        // Integer division drops leftover seconds, e.g. 30659 gives hours 30659 / 3600 = 8 and
        // minutes (30659 / 60) % 60 = 510 % 60 = 30, so it still shows 08:30.
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds / 60) % 60);
    }

    /**
     * Keeps the caller's list, so removals by the caller show after notifyDataSetChanged.
     */
    public void setAppointments(ArrayList<SweepAppointment> appointments, String timeZone) {
        this.appointments = appointments;
        // A full refresh, since the caller may have replaced or reshaped the whole list.
        notifyDataSetChanged();
    }

    public void setListener(AppointmentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the five row views once per holder so that later binds reuse them without further
     * searches.
     */
    private static class AppointmentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView timeView;
        TextView periodView;
        TextView areaView;
        SwitchButton unlockSwitch;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llayout);
            timeView = itemView.findViewById(R.id.tv_time);
            periodView = itemView.findViewById(R.id.tv_period);
            areaView = itemView.findViewById(R.id.tv_area);
            unlockSwitch = itemView.findViewById(R.id.switch_unlock);
        }
    }
}
