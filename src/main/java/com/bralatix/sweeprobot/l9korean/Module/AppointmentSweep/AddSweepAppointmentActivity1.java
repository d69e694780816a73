/*
 * Creates or edits one scheduled entry of two kinds: a sweep run (start time, weekdays, chosen
 * areas) or a do-not-disturb window (start time, end time, weekdays). The kind is picked by the
 * int extra under key "1". setupListeners reads the launching intent, shows the matching layout
 * section and builds the time pickers. When an existing appointment was passed, it also fills the
 * times, areas and weekday buttons from that appointment. Picker callbacks and weekday taps update
 * the shared fields sweepStartTime, disturbStartTime, disturbEndTime and selectedPeriods, and the
 * add button copies those fields into a new SweepAppointment that is returned to the caller.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.FullyGridLayoutManager;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;

public class AddSweepAppointmentActivity1 extends BaseActivity {


    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in initData and are null
     * before that call, so setupListeners relies on that binding having happened.
     */
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.btn_period_7)
    Button btnPeriod7;
    @BindView(R.id.btn_period_1)
    Button btnPeriod1;
    @BindView(R.id.btn_period_2)
    Button btnPeriod2;
    @BindView(R.id.btn_period_3)
    Button btnPeriod3;
    @BindView(R.id.btn_period_4)
    Button btnPeriod4;
    @BindView(R.id.btn_period_5)
    Button btnPeriod5;
    @BindView(R.id.btn_period_6)
    Button btnPeriod6;
    @BindView(R.id.llayout_area_select)
    LinearLayout llayoutAreaSelect;
    @BindView(R.id.tv_sweep_start_time)
    TextView tvSweepStartTime;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.tv_not_disturb_start_time)
    TextView tvNotDisturbStartTime;
    @BindView(R.id.tv_not_disturb_end_time)
    TextView tvNotDisturbEndTime;
    @BindView(R.id.llayout_not_disturb)
    LinearLayout llayoutNotDisturb;
    @BindView(R.id.llayout_sweep)
    LinearLayout llayoutSweep;

    /**
     * Appointment passed in for editing; null means a new entry is being added, which decides the
     * title, the button text and the result code in onClick.
     */
    private SweepAppointment appointment;
    // 1 = sweep appointment, 2 = do-not-disturb period
    private int sweepType;

    // Times are kept as seconds since midnight
    private TimePickerDialog sweepStartPicker;
    /**
     * Stays 0, that is 00:00, if the user saves a new sweep entry without opening the picker.
     */
    private int sweepStartTime = 0;

    private TimePickerDialog disturbStartPicker;
    private TimePickerDialog disturbEndPicker;
    /**
     * Both window ends default to 0 and are only changed by their pickers or by an appointment
     * being edited.
     */
    private int disturbStartTime = 0;
    private int disturbEndTime = 0;
    /**
     * Areas shown by areaAdapter; their selected flags are read when saving to build the tag id
     * list.
     */
    private ArrayList<SweepArea> sweepAreas;
    /**
     * Weekday values the user has chosen, in tap order; togglePeriod adds and removes entries, and
     * onClick stores this list in the result.
     */
    private ArrayList<Integer> selectedPeriods;
    private SweepAreaAdapter areaAdapter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be added before binding, because ButterKnife looks the annotated views
        // up in the current view hierarchy.
        addContentLayout(R.layout.activity_add_sweep_appointment);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.btn_add, R.id.tv_sweep_start_time, R.id.btn_period_7, R.id.btn_period_1, R.id.btn_period_2, R.id.btn_period_3, R.id.btn_period_4, R.id.btn_period_5, R.id.btn_period_6, R.id.tv_not_disturb_start_time, R.id.tv_not_disturb_end_time})
    public void onClick(View v) {
        // BaseActivity handles its own clicks first; the ids checked below are this screen's.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_add) {
            // Built fresh on each save, so any field not set below keeps SweepAppointment's
            // default, such as the end time of a sweep entry.
            SweepAppointment newAppointment = new SweepAppointment();
            newAppointment.setPeriod(selectedPeriods);
            switch (sweepType) {
                case 1:
                    // The active flag follows the kind: true for a sweep run here, false for a
                    // do-not-disturb window in case 2.
                    newAppointment.setActive(true);
                    newAppointment.setStartTime(sweepStartTime);
                    // The full area list is stored along with the tags because the edit path in
                    // setupListeners reloads the adapter from getSweepAreaArrayList with its
                    // selection flags.
                    newAppointment.setSweepAreaArrayList(sweepAreas);
                    if (sweepAreas != null) {
                        // Only areas left selected in the adapter contribute their tag; with none
                        // selected an empty list is still set, while a null sweepAreas leaves the
                        // tag list unset.
                        ArrayList<String> tagIds = new ArrayList<>();
                        for (SweepArea area : sweepAreas) {
                            if (area.isSelected()) {
                                tagIds.add(area.getTag());
                            }
                        }
                        newAppointment.setTagIds(tagIds);
                    }
                    break;
                case 2:
                    newAppointment.setActive(false);
                    newAppointment.setStartTime(disturbStartTime);
                    newAppointment.setEndTime(disturbEndTime);
                    break;
            }
            Intent intent;
            if (appointment != null) {
                // Editing keeps the original unlock flag and echoes back the list position
                // received at launch, or -1 if none was sent, so the caller can replace that
                // entry; result code 20 marks an edit.
                newAppointment.setUnlock(appointment.isUnlock());
                intent = new Intent();
                intent.putExtra("intent_extra_appointment", newAppointment);
                intent.putExtra("intent_extra_appointment_position", getIntent().getIntExtra("intent_extra_appointment_position", -1));
                setResult(20, intent);
            } else {
                // A newly added entry always starts unlocked and goes back with result code 10 and
                // no position.
                newAppointment.setUnlock(true);
                intent = new Intent();
                intent.putExtra("intent_extra_appointment", newAppointment);
                setResult(10, intent);
            }
            finish();
        } else if (id == R.id.tv_sweep_start_time) {
            // sweepStartPicker is only created in setupListeners case 1, the kind that shows this
            // row.
            sweepStartPicker.show(getFragmentManager(), null);
        } else if (id == R.id.btn_period_1) {
            togglePeriod(1, btnPeriod1);
        } else if (id == R.id.btn_period_2) {
            togglePeriod(2, btnPeriod2);
        } else if (id == R.id.btn_period_3) {
            togglePeriod(3, btnPeriod3);
        } else if (id == R.id.btn_period_4) {
            togglePeriod(4, btnPeriod4);
        } else if (id == R.id.btn_period_5) {
            togglePeriod(5, btnPeriod5);
        } else if (id == R.id.btn_period_6) {
            togglePeriod(6, btnPeriod6);
        } else if (id == R.id.btn_period_7) {
            // The seventh button stores 0, so selectedPeriods holds values 0 to 6 and never 7.
            togglePeriod(0, btnPeriod7);
        } else if (id == R.id.tv_not_disturb_start_time) {
            disturbStartPicker.show(getFragmentManager(), null);
        } else if (id == R.id.tv_not_disturb_end_time) {
            disturbEndPicker.show(getFragmentManager(), null);

        }
    }


    /**
     * Flips one weekday value and its button highlight: a value already in selectedPeriods is
     * removed and the background cleared; otherwise it is appended and the selected drawable set.
     * For example, tapping button 3 twice first adds 3 and then removes it.
     */
    private void togglePeriod(int period, Button btnPeriod) {
        boolean removed = false;
        for (Integer integer : selectedPeriods) {
            // Comparing an Integer with an int unboxes it, so values are compared, not references.
            if (integer == period) {
                // Passing the boxed Integer selects remove(Object), which drops that value rather
                // than the element at that index. The loop breaks right after, before the iterator
                // advances over the changed list.
                selectedPeriods.remove(integer);
                btnPeriod.setBackgroundDrawable(null);
                removed = true;
                break;
            }
        }
        if (!removed) {
            selectedPeriods.add(period);
            btnPeriod.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // The kind defaults to 1, a sweep entry, when the extra is absent.
        sweepType = getIntent().getIntExtra("1", 1);
        appointment = getIntent().getParcelableExtra("intent_extra_appointment");
        switch (sweepType) {
            case 1:
                setTitleText(R.string.appointment_sweep_add);
                llayoutSweep.setVisibility(View.VISIBLE);
                llayoutNotDisturb.setVisibility(View.GONE);


                // Starts at 00:00 in 24-hour mode; the listener is passed as null here and
                // attached a few lines below.
                sweepStartPicker = TimePickerDialog.newInstance(null, 0, 0, true);
                sweepStartPicker.setVersion(TimePickerDialog.Version.VERSION_1);
                sweepStartPicker.setAccentColor(getResources().getColor(R.color.color_ea1e49));
                sweepStartPicker.setThemeDark(false);
                sweepStartPicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Seconds are ignored, so the stored value is whole minutes; 07:05 gives
                        // 7*3600 + 5*60 = 25500.
                        int time_s = hourOfDay * 3600 + minute * 60;
                        sweepStartTime = time_s;

                        // Hour and minute are zero-padded separately to two digits: 7 and 5 show
                        // as "07:05", 14 and 5 as "14:05", and 14 and 30 as "14:30".
                        if (hourOfDay < 10 && minute < 10) {
                            tvSweepStartTime.setText("0" + hourOfDay + ":0" + minute);
                        } else {
                            if (hourOfDay < 10) {
                                tvSweepStartTime.setText("0" + hourOfDay + ":" + minute);
                            } else if (minute < 10) {
                                tvSweepStartTime.setText(hourOfDay + ":0" + minute);
                            } else {
                                tvSweepStartTime.setText(hourOfDay + ":" + minute);
                            }
                        }
                    }
                });
                llayoutAreaSelect.setVisibility(View.VISIBLE);
                areaAdapter = new SweepAreaAdapter(this, true);
                // Areas are laid out four to a row.
                recycleView.setLayoutManager(new FullyGridLayoutManager(this, 4));
                recycleView.setAdapter(areaAdapter);

                if (appointment != null) {
                    setTitleText(R.string.appointment_sweep_edit);
                    btnAdd.setText(R.string.titlebar_save);

                    // Prefilling the field means that saving without touching the picker keeps the
                    // stored time.
                    sweepStartTime = appointment.getStartTime();

                    // Reverses the picker's encoding; 25500 gives hour 25500/3600 = 7 and minute
                    // (25500/60)%60 = 425%60 = 5, and any leftover seconds are dropped.
                    int hour = appointment.getStartTime() / 3600;
                    int minute = (appointment.getStartTime() / 60) % 60;

                    if (hour < 10 && minute < 10) {
                        tvSweepStartTime.setText("0" + hour + ":0" + minute);
                    } else {
                        if (hour < 10) {
                            tvSweepStartTime.setText("0" + hour + ":" + minute);
                        } else if (minute < 10) {
                            tvSweepStartTime.setText(hour + ":0" + minute);
                        } else {
                            tvSweepStartTime.setText(hour + ":" + minute);
                        }
                    }
                    // The picker then opens on the stored time instead of 00:00.
                    sweepStartPicker.setInitialSelection(hour, minute);


                    // When editing, areas come from the stored appointment with their saved
                    // selection flags, not from the intent's area list.
                    sweepAreas = appointment.getSweepAreaArrayList();
                    areaAdapter.setAreas(appointment.getSweepAreaArrayList());
                    areaAdapter.refresh();

                    if (appointment.getPeriod() != null) {
                        selectedPeriods = appointment.getPeriod();
                        // Period 0 is shown on the seventh button
                        for (int i : appointment.getPeriod()) {
                            // Each stored value lights its button; a value outside 0 to 6 matches
                            // no case and is skipped.
                            switch (i) {
                                case 1:
                                    btnPeriod1.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 2:
                                    btnPeriod2.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 3:
                                    btnPeriod3.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 4:
                                    btnPeriod4.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 5:
                                    btnPeriod5.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 6:
                                    btnPeriod6.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 0:
                                    btnPeriod7.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                            }
                        }
                    } else {
                        // A stored appointment without a period list starts with an empty
                        // selection, so togglePeriod and the save step have a list to work on.
                        selectedPeriods = new ArrayList<>();
                    }
                } else {
                    // When adding, areas come from the extra under key "10". Each one is
                    // unselected first so a new entry starts with no area chosen. A missing extra
                    // leaves sweepAreas null, and null is handed to the adapter.
                    sweepAreas = getIntent().getParcelableArrayListExtra("10");
                    if (sweepAreas != null) {
                        for (SweepArea area : sweepAreas) {
                            area.setSelected(false);
                        }
                    }
                    areaAdapter.setAreas(sweepAreas);
                    areaAdapter.refresh();
                    // A new entry starts with no weekdays chosen.
                    selectedPeriods = new ArrayList<>();
                }
                break;
            case 2:
                setTitleText(R.string.appointment_sweep_not_disturb_add);

                llayoutSweep.setVisibility(View.GONE);
                llayoutNotDisturb.setVisibility(View.VISIBLE);


                // Set up the same way as the sweep picker, with one picker for each end of the
                // window.
                disturbStartPicker = TimePickerDialog.newInstance(null, 0, 0, true);
                disturbStartPicker.setVersion(TimePickerDialog.Version.VERSION_1);
                disturbStartPicker.setAccentColor(getResources().getColor(R.color.color_ea1e49));
                disturbStartPicker.setThemeDark(false);
                disturbStartPicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Same encoding as the sweep picker; 22:30 gives 22*3600 + 30*60 = 81000.
                        int time_s = hourOfDay * 3600 + minute * 60;
                        disturbStartTime = time_s;

                        if (hourOfDay < 10 && minute < 10) {
                            tvNotDisturbStartTime.setText("0" + hourOfDay + ":0" + minute);
                        } else {
                            if (hourOfDay < 10) {
                                tvNotDisturbStartTime.setText("0" + hourOfDay + ":" + minute);
                            } else if (minute < 10) {
                                tvNotDisturbStartTime.setText(hourOfDay + ":0" + minute);
                            } else {
                                tvNotDisturbStartTime.setText(hourOfDay + ":" + minute);
                            }
                        }
                    }
                });


                disturbEndPicker = TimePickerDialog.newInstance(null, 0, 0, true);
                disturbEndPicker.setVersion(TimePickerDialog.Version.VERSION_1);
                disturbEndPicker.setAccentColor(getResources().getColor(R.color.color_ea1e49));
                disturbEndPicker.setThemeDark(false);
                disturbEndPicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // The end time is encoded alike; 07:00 gives 25200.
                        int time_s = hourOfDay * 3600 + minute * 60;
                        disturbEndTime = time_s;

                        if (hourOfDay < 10 && minute < 10) {
                            tvNotDisturbEndTime.setText("0" + hourOfDay + ":0" + minute);
                        } else {
                            if (hourOfDay < 10) {
                                tvNotDisturbEndTime.setText("0" + hourOfDay + ":" + minute);
                            } else if (minute < 10) {
                                tvNotDisturbEndTime.setText(hourOfDay + ":0" + minute);
                            } else {
                                tvNotDisturbEndTime.setText(hourOfDay + ":" + minute);
                            }
                        }
                    }
                });


                // Areas do not apply to this kind, and onClick reads no areas for it.
                llayoutAreaSelect.setVisibility(View.GONE);

                if (appointment != null) {
                    setTitleText(R.string.appointment_sweep_not_disturb_edit);
                    btnAdd.setText(R.string.titlebar_save);

                    // Both ends are prefilled so an unchanged save keeps the stored window.
                    disturbStartTime = appointment.getStartTime();
                    int hour = appointment.getStartTime() / 3600;
                    int minute = (appointment.getStartTime() / 60) % 60;

                    if (hour < 10 && minute < 10) {
                        tvNotDisturbStartTime.setText("0" + hour + ":0" + minute);
                    } else {
                        if (hour < 10) {
                            tvNotDisturbStartTime.setText("0" + hour + ":" + minute);
                        } else if (minute < 10) {
                            tvNotDisturbStartTime.setText(hour + ":0" + minute);
                        } else {
                            tvNotDisturbStartTime.setText(hour + ":" + minute);
                        }
                    }
                    disturbStartPicker.setInitialSelection(hour, minute);

                    disturbEndTime = appointment.getEndTime();
                    // Decoded the same way as the start; 81000 gives hour 22 and minute
                    // (81000/60)%60 = 1350%60 = 30.
                    hour = appointment.getEndTime() / 3600;
                    minute = (appointment.getEndTime() / 60) % 60;
                    if (hour < 10 && minute < 10) {
                        tvNotDisturbEndTime.setText("0" + hour + ":0" + minute);
                    } else {
                        if (hour < 10) {
                            tvNotDisturbEndTime.setText("0" + hour + ":" + minute);
                        } else if (minute < 10) {
                            tvNotDisturbEndTime.setText(hour + ":0" + minute);
                        } else {
                            tvNotDisturbEndTime.setText(hour + ":" + minute);
                        }
                    }
                    disturbEndPicker.setInitialSelection(hour, minute);

                    // Weekday highlighting matches the sweep branch: period 0 lights the seventh
                    // button, and unknown values are skipped.
                    if (appointment.getPeriod() != null) {
                        selectedPeriods = appointment.getPeriod();
                        for (int i : appointment.getPeriod()) {
                            switch (i) {
                                case 1:
                                    btnPeriod1.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 2:
                                    btnPeriod2.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 3:
                                    btnPeriod3.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 4:
                                    btnPeriod4.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 5:
                                    btnPeriod5.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 6:
                                    btnPeriod6.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                                case 0:
                                    btnPeriod7.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_sweep_appointment_selected));
                                    break;
                            }
                        }
                    } else {
                        selectedPeriods = new ArrayList<>();
                    }
                } else {
                    // A new window starts with no weekdays selected.
                    selectedPeriods = new ArrayList<>();
                }
                break;
        }
    }
}
