/*
 * Creates or edits one robot schedule entry in one of two modes chosen by an intent extra: a timed
 * sweep (a start time, days and optional areas) or a do-not-disturb window (start and end time).
 * setupListeners fills the wheels, day switches and area buttons from the edited SweepAppointment
 * or from defaults, and it asks the robot for its area list; onSocketResponse then replaces
 * sweepAreas with the reply. The day switches, the custom-days screen and the area chooser screens
 * all write into the shared selectedDays, sweepAreas and isCreatArea state through
 * dayCheckListener, onClick and onActivityResult. Pressing btn_add builds a fresh SweepAppointment
 * from that state, returns it as the activity result (10 for new, 20 for edited) and finishes.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.AreaEdit.AreaEditActivity;
import com.bralatix.sweeprobot.l9korean.Module.AreaEdit.TagSelectActivity;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.WheelView.WheelView;
import com.bralatix.sweeprobot.l9korean.Widget.WheelView.adapter.NumericWheelAdapter;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Times are held as seconds since midnight throughout: a wheel pair reading hour h and minute m
 * becomes h*3600 + m*60, and a stored time t is split back into t/3600 and (t/60) % 60.
 */
public class AddSweepAppointmentActivity extends BaseActivity {

    // 1 = sweep appointment, 2 = do-not-disturb period
    private int mode;
    /**
     * Relabelled with titlebar_save when an existing appointment is edited; its click builds the
     * appointment and returns it as the result.
     */
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * btnArea and btnTotal act as a two-way choice shown only by style: the chosen one gets white
     * text on the filled background, the other gets highlight-coloured text on the outlined
     * background.
     */
    @BindView(R.id.btn_area)
    Button btnArea;
    /**
     * Turning it on sets selectedDays to all seven indices 0 to 6; dayCheckListener and onClick
     * keep it and btnWeekday from being on together.
     */
    @BindView(R.id.btn_everyday)
    SwitchButton btnEveryday;
    @BindView(R.id.btn_total)
    Button btnTotal;
    /**
     * Turning it on sets selectedDays to indices 1 to 5 only.
     */
    @BindView(R.id.btn_weekday)
    SwitchButton btnWeekday;
    /**
     * Confirm dialog that showAreaChooser shows when the area list is empty.
     */
    private ConfirmDialog dialog;
    @BindView(R.id.everyday_ll)
    LinearLayout everydayLl;
    /**
     * End-time wheels, used only in mode 2.
     */
    @BindView(R.id.hour_end)
    WheelView hourEnd;
    /**
     * Shared by all three hour wheels; it starts at 0, so a wheel's item index equals the hour it
     * shows and setCurrentItem(startHour) selects that hour directly.
     */
    private NumericWheelAdapter hourAdapter;
    /**
     * Start-time wheels for mode 2.
     */
    @BindView(R.id.hour_start)
    WheelView hourStart;
    /**
     * The only time wheels in mode 1; a sweep has a start time but no end time.
     */
    @BindView(R.id.hour_sweep)
    WheelView hourSweep;
    /**
     * Decides where the tag ids for a sweep appointment come from. When true, they are taken from
     * the current sweepAreas selection. When false, they are taken from the edited appointment's
     * own tag ids, which then mark sweepAreas.
     */
    private boolean isCreatArea;
    /**
     * Appointment passed in under intent_extra_appointment when editing; null means a new one is
     * being created. It decides the title, button label and result code, and at save time supplies
     * the unlock state and the tag ids.
     */
    private SweepAppointment editingAppointment;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.llayout_area_select)
    LinearLayout llayoutAreaSelect;
    /**
     * Tapping it opens AppointmentSelectActivity for picking single days.
     */
    @BindView(R.id.llayout_custom)
    LinearLayout llayoutCustom;
    /**
     * In mode 1 only llayoutSweep is visible, in mode 2 only this section.
     */
    @BindView(R.id.llayout_not_disturb)
    LinearLayout llayoutNotDisturb;
    @BindView(R.id.llayout_sweep)
    LinearLayout llayoutSweep;
    @BindView(R.id.min_end)
    WheelView minEnd;
    /**
     * Shared by all three minute wheels; like hourAdapter it starts at 0, so item index equals the
     * minute shown.
     */
    private NumericWheelAdapter minuteAdapter;
    @BindView(R.id.min_start)
    WheelView minStart;
    @BindView(R.id.min_sweep)
    WheelView minSweep;
    /**
     * Day indices the appointment repeats on. Several handlers replace it or clear and refill it;
     * an empty list at save time is widened to all seven days.
     */
    private ArrayList<Integer> selectedDays;
    /**
     * Areas offered for a sweep, each with a selected flag. The list is replaced by the edited
     * appointment's list, by each area reply from the robot and by the list TagSelectActivity
     * returns, so selection flags live only on whichever list is current.
     */
    private ArrayList<SweepArea> sweepAreas;
    @BindView(R.id.tv_custom)
    TextView tvCustom;
    /**
     * tvEveryday, tvWeekday and tvCustom show which day choice applies by colour: the active label
     * uses the highlight colour, the others font_black.
     */
    @BindView(R.id.tv_everyday)
    TextView tvEveryday;
    @BindView(R.id.tv_weekday)
    TextView tvWeekday;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.weekday_ll)
    LinearLayout weekdayLl;
    /**
     * Per-area flags returned by TagSelectActivity, index-aligned with sweepAreas; a value of 1
     * marks the area at that index as selected.
     */
    private int[] areaTypes;
    /**
     * Source of the robot serial used for area-list requests; when it is null no request is sent.
     */
    private UserData userdata;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the @BindView fields and the @OnClick handler; every other method here reads those
        // bound views.
        addContentLayout(R.layout.activity_add_sweep_appointment);
        ButterKnife.bind(this);
        dialog = new ConfirmDialog(this);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // These ranges cover every hour and minute of a day, 0 to 23 and 0 to 59.
        this.hourAdapter = new NumericWheelAdapter(this, 0, 23);
        this.minuteAdapter = new NumericWheelAdapter(this, 0, 59);
        this.userdata = MyApplication.getInstance().getUserData();
        if (this.userdata != null) {
            // The reply is handled in onSocketResponse, where info type 21004 replaces sweepAreas
            // with the robot's areas.
            ConnectionGuard.send(RobotCommands.requestAreaList(this.userdata.getNowSn()), this);
        }
        // The listener is attached before the setChecked calls below, so each of those calls that
        // changes a switch's state also runs dayCheckListener, which rewrites selectedDays to the
        // full set of whichever switch it turned on.
        this.btnEveryday.setOnCheckedChangeListener(this.dayCheckListener);
        this.btnWeekday.setOnCheckedChangeListener(this.dayCheckListener);
        // Mode comes from the extra named "1" and defaults to 1; any value other than 1 or 2
        // returns here with no further setup.
        this.mode = getIntent().getIntExtra("1", 1);
        this.editingAppointment = (SweepAppointment) getIntent().getParcelableExtra("intent_extra_appointment");
        if (this.mode != 1) {
            if (this.mode != 2) {
                return;
            }
            showTitle(R.string.appointment_sweep_not_disturb_add);
            this.llayoutSweep.setVisibility(View.GONE);
            this.llayoutNotDisturb.setVisibility(View.VISIBLE);
            // Cyclic wheels wrap, so scrolling past 23 or 59 continues from 0.
            this.hourStart.setCyclic(true);
            this.hourStart.setViewAdapter(this.hourAdapter);
            this.minStart.setCyclic(true);
            this.minStart.setViewAdapter(this.minuteAdapter);
            this.hourEnd.setCyclic(true);
            this.hourEnd.setViewAdapter(this.hourAdapter);
            this.minEnd.setCyclic(true);
            this.minEnd.setViewAdapter(this.minuteAdapter);
            // Mode 2 hides the area choice and all day controls; saving a do-not-disturb window
            // later forces all seven days regardless of selectedDays.
            this.llayoutAreaSelect.setVisibility(View.GONE);
            this.everydayLl.setVisibility(View.GONE);
            this.line1.setVisibility(View.GONE);
            this.weekdayLl.setVisibility(View.GONE);
            this.line2.setVisibility(View.GONE);
            this.llayoutCustom.setVisibility(View.GONE);
            this.line3.setVisibility(View.GONE);
            if (this.editingAppointment == null) {
                this.selectedDays = new ArrayList<>();
                return;
            }
            showTitle(R.string.appointment_sweep_not_disturb_edit);
            this.btnAdd.setText(R.string.titlebar_save);
            int startTime = this.editingAppointment.getStartTime();
            // For a stored 27000, 27000/3600 = 7 and (27000/60) % 60 = 450 % 60 = 30, so the
            // wheels show 07:30.
            int startHour = startTime / 3600;
            int startMinute = (startTime / 60) % 60;
            this.hourStart.setCurrentItem(startHour);
            this.minStart.setCurrentItem(startMinute);
            int endTime = this.editingAppointment.getEndTime();
            // Same split for the end time: 81000 gives 22 and 1350 % 60 = 30, so 22:30.
            int endHour = endTime / 3600;
            int endMinute = (endTime / 60) % 60;
            this.hourEnd.setCurrentItem(endHour);
            this.minEnd.setCurrentItem(endMinute);
            // A missing period leaves an empty selection and no day label highlighted.
            if (this.editingAppointment.getPeriod() == null) {
                this.selectedDays = new ArrayList<>();
                return;
            }
            this.selectedDays = this.editingAppointment.getPeriod();
            // Days are classified in a fixed order: seven entries means every day, exactly 1 to 5
            // without 0 and 6 means weekdays, any other non-empty set means custom, and an empty
            // set highlights nothing. The mode 1 edit and the custom-days result use the same
            // order.
            if (this.selectedDays.size() == 7) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnEveryday.setChecked(true);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                return;
            }
            // For example {1,2,3,4,5} lands here, while {1,2,3,4,5,6} fails on 6 and falls through
            // to the custom branch.
            if (this.selectedDays.contains(1) && this.selectedDays.contains(2) && this.selectedDays.contains(3) && this.selectedDays.contains(4) && this.selectedDays.contains(5) && !this.selectedDays.contains(0) && !this.selectedDays.contains(6)) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnWeekday.setChecked(true);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
            } else if (this.selectedDays.size() > 0) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.color_ea1e49));
            } else {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
            }
        } else {
            showTitle(R.string.appointment_sweep_add);
            this.llayoutSweep.setVisibility(View.VISIBLE);
            this.llayoutNotDisturb.setVisibility(View.GONE);
            this.hourSweep.setCyclic(true);
            this.hourSweep.setViewAdapter(this.hourAdapter);
            this.minSweep.setCyclic(true);
            this.minSweep.setViewAdapter(this.minuteAdapter);
            this.llayoutAreaSelect.setVisibility(View.VISIBLE);
            // New sweep: start from the area list the caller passed under "10" with every area
            // unselected, and from every day selected.
            if (this.editingAppointment == null) {
                this.sweepAreas = getIntent().getParcelableArrayListExtra("10");
                if (this.sweepAreas != null) {
                    // Clearing the flags makes a new appointment start with no area chosen, even
                    // if the passed list carried selections.
                    Iterator<SweepArea> it = this.sweepAreas.iterator();
                    while (it.hasNext()) {
                        it.next().setSelected(false);
                    }
                }
                this.selectedDays = new ArrayList<>();
                this.tvEveryday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                // If this changes the switch state, dayCheckListener also fills selectedDays; the
                // explicit clear and refill below gives the same seven entries either way.
                this.btnEveryday.setChecked(true);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                this.selectedDays.clear();
                for (int day = 0; day < 7; day++) {
                    this.selectedDays.add(day);
                }
                this.btnEveryday.setChecked(true);
                return;
            }
            showTitle(R.string.appointment_sweep_edit);
            this.btnAdd.setText(R.string.titlebar_save);
            int startTime = this.editingAppointment.getStartTime();
            int startHour = startTime / 3600;
            int startMinute = (startTime / 60) % 60;
            this.hourSweep.setCurrentItem(startHour);
            this.minSweep.setCurrentItem(startMinute);
            // The edited appointment's own area list becomes the working list until a robot reply
            // or a chooser result replaces it.
            this.sweepAreas = this.editingAppointment.getSweepAreaArrayList();
            if (this.sweepAreas != null) {
                Iterator<SweepArea> it2 = this.sweepAreas.iterator();
                while (it2.hasNext()) {
                    // Any selected area switches the buttons to the area look; isCreatArea stays
                    // false, so saving rebuilds tag ids from the edited appointment's tag ids.
                    if (it2.next().isSelected()) {
                        this.btnTotal.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        this.btnTotal.setBackgroundResource(R.drawable.button_background_skin_color_stroke_15);
                        this.btnArea.setTextColor(getResources().getColor(R.color.white));
                        this.btnArea.setBackgroundResource(R.drawable.button_background_skin_color_15);
                    }
                }
            }
            if (this.editingAppointment.getPeriod() == null) {
                this.selectedDays = new ArrayList<>();
                return;
            }
            // The period is classified in the same order as in mode 2 editing.
            this.selectedDays = this.editingAppointment.getPeriod();
            if (this.selectedDays.size() == 7) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnEveryday.setChecked(true);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                return;
            }
            if (this.selectedDays.contains(1) && this.selectedDays.contains(2) && this.selectedDays.contains(3) && this.selectedDays.contains(4) && this.selectedDays.contains(5) && !this.selectedDays.contains(0) && !this.selectedDays.contains(6)) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnWeekday.setChecked(true);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
            } else if (this.selectedDays.size() > 0) {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.color_ea1e49));
            } else {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
            }
        }
    }

    /**
     * Keeps the two day switches exclusive and, when one is turned on, sets selectedDays to that
     * switch's full set. Turning a switch off only recolours it and leaves selectedDays as it was;
     * the onClick cases for the same buttons clear the list in that case.
     */
    private CompoundButton.OnCheckedChangeListener dayCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id != R.id.btn_everyday) {
                if (id == R.id.btn_weekday) {
                    if (isChecked) {
                        AddSweepAppointmentActivity.this.tvWeekday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.color_ea1e49));
                        AddSweepAppointmentActivity.this.btnWeekday.setChecked(true);
                        AddSweepAppointmentActivity.this.btnWeekday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.color_ea1e49));
                        AddSweepAppointmentActivity.this.tvEveryday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.font_black));
                        // Turning btnEveryday off from here re-enters this listener on that
                        // switch's off branch, which only recolours, so selectedDays is written
                        // once.
                        AddSweepAppointmentActivity.this.btnEveryday.setChecked(false);
                        AddSweepAppointmentActivity.this.btnEveryday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.press_color));
                        AddSweepAppointmentActivity.this.selectedDays.clear();
                        for (int day = 1; day < 6; day++) {
                            AddSweepAppointmentActivity.this.selectedDays.add(day);
                        }
                        return;
                    }
                    // Off branch for the weekday switch: recolour only.
                    AddSweepAppointmentActivity.this.tvWeekday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.font_black));
                    AddSweepAppointmentActivity.this.btnWeekday.setChecked(false);
                    AddSweepAppointmentActivity.this.btnWeekday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.press_color));
                }
            } else if (isChecked) {
                AddSweepAppointmentActivity.this.tvEveryday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.color_ea1e49));
                AddSweepAppointmentActivity.this.btnEveryday.setChecked(true);
                AddSweepAppointmentActivity.this.btnEveryday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.color_ea1e49));
                AddSweepAppointmentActivity.this.tvWeekday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.font_black));
                AddSweepAppointmentActivity.this.btnWeekday.setChecked(false);
                AddSweepAppointmentActivity.this.btnWeekday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.press_color));
                AddSweepAppointmentActivity.this.selectedDays.clear();
                for (int day = 0; day < 7; day++) {
                    AddSweepAppointmentActivity.this.selectedDays.add(day);
                }
            } else {
                AddSweepAppointmentActivity.this.tvEveryday.setTextColor(AddSweepAppointmentActivity.this.getResources().getColor(R.color.font_black));
                AddSweepAppointmentActivity.this.btnEveryday.setChecked(false);
                AddSweepAppointmentActivity.this.btnEveryday.setBackColor(AddSweepAppointmentActivity.this.getResources().getColorStateList(R.color.press_color));
            }
        }
    };

    /**
     * Handles the taps bound by ButterKnife. btn_add and iv_back break out to finish() at the end;
     * every other case returns and leaves the screen open.
     */
    @Override
    @OnClick({R.id.btn_add, R.id.btn_total, R.id.btn_area, R.id.btn_everyday, R.id.btn_weekday, R.id.llayout_custom, R.id.iv_back})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_add: {
                // A fresh SweepAppointment is built on each save; the edited one only supplies its
                // unlock state and tag ids.
                SweepAppointment appointment = new SweepAppointment();
                appointment.setPeriod(this.selectedDays);
                // An empty day selection, as left by turning a day switch off in onClick, means
                // every day and becomes 0 to 6.
                if (this.selectedDays.size() == 0) {
                    for (int day = 0; day < 7; day++) {
                        this.selectedDays.add(day);
                    }
                }
                if (this.mode != 1) {
                    if (this.mode == 2) {
                        // A do-not-disturb window is saved inactive, on all seven days, with both
                        // times; wheels at 22:30 and 07:00 give 81000 and 25200.
                        appointment.setActive(false);
                        this.selectedDays.clear();
                        for (int day = 0; day < 7; day++) {
                            this.selectedDays.add(day);
                        }
                        appointment.setStartTime((this.hourStart.getCurrentItem() * 3600) + (this.minStart.getCurrentItem() * 60));
                        appointment.setEndTime((this.hourEnd.getCurrentItem() * 3600) + (this.minEnd.getCurrentItem() * 60));
                    }
                } else {
                    // A sweep is saved active with only a start time: 09:15 gives 9*3600 + 15*60 =
                    // 33300.
                    appointment.setActive(true);
                    appointment.setStartTime((this.hourSweep.getCurrentItem() * 3600) + (this.minSweep.getCurrentItem() * 60));
                    appointment.setSweepAreaArrayList(this.sweepAreas);
                    if (this.sweepAreas != null) {
                        ArrayList<String> tagIds = new ArrayList<>();
                        // After the chooser or btn_total, the tags of the currently selected areas
                        // are taken in list order, so the whole-house choice yields an empty list.
                        // When isCreatArea is false and nothing is being edited, neither branch
                        // runs and setTagIds is not called.
                        if (this.isCreatArea) {
                            for (SweepArea sweepArea : this.sweepAreas) {
                                if (sweepArea.isSelected()) {
                                    tagIds.add(sweepArea.getTag());
                                }
                            }
                            appointment.setTagIds(tagIds);
                        } else if (this.editingAppointment != null) {
                            // The list saved is the screen's, which the robot's area reply may have
                            // replaced unselected: it takes the edited appointment's own tag ids, one
                            // area per tag.
                            for (SweepArea sweepArea2 : this.sweepAreas) {
                                // With edited tag ids [a, b] and areas tagged a, c, a, only the
                                // first a is selected and tagIds becomes [a]; b is dropped because
                                // no area in the list carries it.
                                sweepArea2.setSelected(this.editingAppointment.getTagIds() != null && this.editingAppointment.getTagIds().contains(sweepArea2.getTag()) && !tagIds.contains(sweepArea2.getTag()));
                                if (sweepArea2.isSelected()) {
                                    tagIds.add(sweepArea2.getTag());
                                }
                            }
                            appointment.setTagIds(tagIds);
                        }
                    }
                }
                // An edit returns result 20 with the caller's list position (-1 if none was given)
                // so that entry can be replaced; a new appointment returns 10 and is created
                // unlocked.
                if (this.editingAppointment != null) {
                    appointment.setUnlock(this.editingAppointment.isUnlock());
                    Intent i = new Intent();
                    i.putExtra("intent_extra_appointment", appointment);
                    i.putExtra("intent_extra_appointment_position", getIntent().getIntExtra("intent_extra_appointment_position", -1));
                    setResult(20, i);
                } else {
                    appointment.setUnlock(true);
                    Intent i = new Intent();
                    i.putExtra("intent_extra_appointment", appointment);
                    setResult(10, i);
                }
                break;
            }
            // Switches the look to area mode before opening the chooser; the chooser's result may
            // switch it back to whole house.
            case R.id.btn_area:
                this.btnTotal.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnTotal.setBackgroundResource(R.drawable.button_background_skin_color_stroke_15);
                this.btnArea.setTextColor(getResources().getColor(R.color.white));
                this.btnArea.setBackgroundResource(R.drawable.button_background_skin_color_15);
                showAreaChooser();
                return;
            case R.id.btn_everyday:
                // isChecked() already shows the state after the tap. Turning on mirrors
                // dayCheckListener; turning off also clears selectedDays, which a later save
                // widens to all days.
                if (this.btnEveryday.isChecked()) {
                    this.tvEveryday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                    this.btnEveryday.setChecked(true);
                    this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                    this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                    this.btnWeekday.setChecked(false);
                    this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                    this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                    this.selectedDays.clear();
                    for (int day = 0; day < 7; day++) {
                        this.selectedDays.add(day);
                    }
                    return;
                }
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.selectedDays.clear();
                return;
            // Whole-house choice: isCreatArea is set and every area unselected, so a later save
            // produces an empty tag id list.
            case R.id.btn_total:
                this.btnTotal.setTextColor(getResources().getColor(R.color.white));
                this.btnTotal.setBackgroundResource(R.drawable.button_background_skin_color_15);
                this.btnArea.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnArea.setBackgroundResource(R.drawable.button_background_skin_color_stroke_15);
                this.isCreatArea = true;
                clearAreaSelection();
                return;
            case R.id.btn_weekday:
                // Same pattern as btn_everyday, with the days 1 to 5.
                if (this.btnWeekday.isChecked()) {
                    this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                    this.btnEveryday.setChecked(false);
                    this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                    this.tvWeekday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                    this.btnWeekday.setChecked(true);
                    this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                    this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                    this.selectedDays.clear();
                    for (int day = 1; day < 6; day++) {
                        this.selectedDays.add(day);
                    }
                    return;
                }
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.selectedDays.clear();
                return;
            // Back finishes with no result set in this method.
            case R.id.iv_back:
                break;
            case R.id.llayout_custom: {
                // Opens the custom day picker with the current days; its answer comes back in
                // onActivityResult under request code 10 and result code 10.
                Intent i = new Intent(this, AppointmentSelectActivity.class);
                i.putExtra("extra_type", 1);
                i.putExtra("extra_period", this.selectedDays);
                startActivityForResult(i, 10);
                return;
            }
            default:
                return;
        }
        finish();
    }

    /**
     * Takes the answers of the three screens this activity starts: request 10 for custom days, 100
     * for TagSelectActivity and 105 for AreaEditActivity; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == 10) {
            // A returned period replaces selectedDays and is classified as in setupListeners; a
            // null one keeps the old days but clears all three highlights.
            ArrayList<Integer> p = data.getIntegerArrayListExtra("extra_period");
            if (p != null) {
                this.selectedDays = p;
                if (this.selectedDays.size() == 7) {
                    this.tvEveryday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                    this.btnEveryday.setChecked(true);
                    this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                    this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                    this.btnWeekday.setChecked(false);
                    this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                    this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                } else {
                    if (this.selectedDays.contains(1) && this.selectedDays.contains(2) && this.selectedDays.contains(3) && this.selectedDays.contains(4) && this.selectedDays.contains(5) && !this.selectedDays.contains(0) && !this.selectedDays.contains(6)) {
                        this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                        this.btnEveryday.setChecked(false);
                        this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                        this.tvWeekday.setTextColor(getResources().getColor(R.color.color_ea1e49));
                        this.btnWeekday.setChecked(true);
                        this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                        this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                    } else if (this.selectedDays.size() > 0) {
                        this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                        this.btnEveryday.setChecked(false);
                        this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                        this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                        this.btnWeekday.setChecked(false);
                        this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                        this.tvCustom.setTextColor(getResources().getColor(R.color.color_ea1e49));
                    } else {
                        this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                        this.btnEveryday.setChecked(false);
                        this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                        this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                        this.btnWeekday.setChecked(false);
                        this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                        this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
                    }
                }
            } else {
                this.tvEveryday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnEveryday.setChecked(false);
                this.btnEveryday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvWeekday.setTextColor(getResources().getColor(R.color.font_black));
                this.btnWeekday.setChecked(false);
                this.btnWeekday.setBackColor(getResources().getColorStateList(R.color.press_color));
                this.tvCustom.setTextColor(getResources().getColor(R.color.font_black));
            }
        } else if (requestCode == 100) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Whenever data is present, the chooser's whole area list and its per-area type
                // array replace the stored ones before the result code is looked at.
                this.sweepAreas = bundle.getParcelableArrayList("area_data");
                this.areaTypes = bundle.getIntArray("mtype");
            }
            // Result 101 means areas were chosen: each areaTypes entry sets the area at the same
            // index, so {1, 0, 1} selects areas 0 and 2 and unselects area 1.
            if (resultCode == 101) {
                int i = 0;
                while (true) {
                    if (i < this.areaTypes.length) {
                        if (this.areaTypes[i] == 1) {
                            this.sweepAreas.get(i).setSelected(true);
                        } else {
                            this.sweepAreas.get(i).setSelected(false);
                        }
                        i++;
                    } else {
                        return;
                    }
                }
            }
            // Result 102 means whole house: the same effect as the btn_total case, except that
            // isCreatArea was already set to true by showAreaChooser.
            if (resultCode == 102) {
                this.btnTotal.setTextColor(getResources().getColor(R.color.white));
                this.btnTotal.setBackgroundResource(R.drawable.button_background_skin_color_15);
                this.btnArea.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnArea.setBackgroundResource(R.drawable.button_background_skin_color_stroke_15);
                clearAreaSelection();
            }
        } else if (requestCode == 105) {
            // Result 90 from the area editor: the areas may have changed, so the list is requested
            // again and the buttons show whole house; isCreatArea keeps its value.
            if (resultCode == 90) {
                if (this.userdata != null) {
                    ConnectionGuard.send(RobotCommands.requestAreaList(this.userdata.getNowSn()), this);
                }
                this.btnTotal.setTextColor(getResources().getColor(R.color.white));
                this.btnTotal.setBackgroundResource(R.drawable.button_background_skin_color_15);
                this.btnArea.setTextColor(getResources().getColor(R.color.color_ea1e49));
                this.btnArea.setBackgroundResource(R.drawable.button_background_skin_color_stroke_15);
            }
        }
    }

    /**
     * The lifecycle overrides below only delegate to BaseActivity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSocketResponse(SocketResponse result) {
        super.onSocketResponse(result);
        // Only area-list replies are handled here. Areas whose active value is "forbid" are
        // dropped, and the filtered list replaces sweepAreas outright, so earlier selection flags
        // are lost; a null result from getSweepAreas gives an empty list, which makes
        // showAreaChooser show the dialog.
        if (result.getInfoType() == 21004) {
            ArrayList<SweepArea> areas = RobotCommands.getSweepAreas(result.getData());
            ArrayList<SweepArea> list = new ArrayList<>();
            if (areas != null) {
                Iterator<SweepArea> it = areas.iterator();
                while (it.hasNext()) {
                    SweepArea area = it.next();
                    if (!"forbid".equals(area.getActive())) {
                        list.add(area);
                    }
                }
            }
            this.sweepAreas = list;
        }
    }

    /**
     * Unselects every area in the working list; does nothing while the list is null.
     */
    private void clearAreaSelection() {
        if (this.sweepAreas != null) {
            for (SweepArea area : this.sweepAreas) {
                area.setSelected(false);
            }
        }
    }

    private void showTitle(int resId) {
        this.tv_title.setText(resId);
    }

    /**
     * There are three outcomes: a non-empty list opens TagSelectActivity under request 100, an
     * empty list shows the confirm dialog, and a null list does nothing. At most one of the two
     * checks passes, because the first one does not change sweepAreas.
     */
    private void showAreaChooser() {
        if (this.sweepAreas != null && this.sweepAreas.size() > 0) {
            Intent intent = new Intent(this, TagSelectActivity.class);
            // Set before the chooser is launched, so that whatever it returns, a save reads tag
            // ids from the current selection flags.
            this.isCreatArea = true;
            intent.putExtra("isCreatArea", true);
            intent.putExtra("hasTitle", true);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("area_data", this.sweepAreas);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }
        if (this.sweepAreas != null && this.sweepAreas.size() == 0) {
            // No areas yet: offer to create one or fall back to whole-house sweeping
            this.dialog.show();
            this.dialog.setTitle(R.string.select_area_tip);
            this.dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The area editor's answer arrives under request 105, where result 90 requests
                    // the area list again.
                    AddSweepAppointmentActivity.this.startActivityForResult(new Intent(AddSweepAppointmentActivity.this, AreaEditActivity.class), 105);
                    AddSweepAppointmentActivity.this.dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    // Goes through onClick so that the btn_total case applies the whole-house
                    // look, sets isCreatArea and clears all selections.
                    AddSweepAppointmentActivity.this.onClick(AddSweepAppointmentActivity.this.btnTotal);
                    AddSweepAppointmentActivity.this.dialog.dismiss();
                }
            });
        }
    }
}
