/*
 * Shows a single list in which the user ticks either seven period entries (type 1) or sweep areas
 * (type 2), taking the type and the current selection from intent extras. setupListeners fills an
 * AppointmentSelectAdapter with labels and initial flags. When the user leaves through the back
 * icon or the back key, submitSelection turns the adapter's flags back into the same extra, period
 * indices or area ids, and sets result code 10 or 20 before finish. setupListeners uses the views
 * bound in initData, so initData must run first.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

import java.util.ArrayList;

public class AppointmentSelectActivity extends BaseActivity {

    @BindView(R.id.recyclerView_devices)
    RecyclerView recyclerViewDevices;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * A value of 1 selects among seven periods and 2 among areas; any other value leaves the list
     * empty and sets no result on exit.
     */
    private int selectType = 1;

    private AppointmentSelectAdapter selectAdapter;

    private ArrayList<SweepArea> sweepAreas;

    /**
     * Filled from the intent, then reused and overwritten by submitSelection to carry the result
     * back.
     */
    private ArrayList<Integer> selectedPeriods;
    private ArrayList<Integer> selectedAreaIds;

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_appointment_select);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // A missing extra_type defaults to 1, the period list.
        selectType = getIntent().getIntExtra("extra_type", 1);
        selectedPeriods = getIntent().getIntegerArrayListExtra("extra_period");
        selectedAreaIds = getIntent().getIntegerArrayListExtra("extra_cleanAreas");
        sweepAreas = getIntent().getParcelableArrayListExtra("extra_area");

        recyclerViewDevices.setLayoutManager(new LinearLayoutManager(this));
        selectAdapter = new AppointmentSelectAdapter(this);
        recyclerViewDevices.setAdapter(selectAdapter);
        selectAdapter.setSelectMode(selectType);

        switch (selectType) {
            case 1:
                showTitle(R.string.appointment_sweep_period);
                String[] datas = new String[7];
                datas[0] = getResources().getText(R.string.appointment_sweep_period_0).toString();
                datas[1] = getResources().getText(R.string.appointment_sweep_period_1).toString();
                datas[2] = getResources().getText(R.string.appointment_sweep_period_2).toString();
                datas[3] = getResources().getText(R.string.appointment_sweep_period_3).toString();
                datas[4] = getResources().getText(R.string.appointment_sweep_period_4).toString();
                datas[5] = getResources().getText(R.string.appointment_sweep_period_5).toString();
                datas[6] = getResources().getText(R.string.appointment_sweep_period_6).toString();

                boolean[] isSelects = new boolean[7];
                for (int i = 0; i < isSelects.length; i++) {
                    isSelects[i] = false;
                }
                // Each incoming value is a row index from 0 to 6; for example, [0, 3] ticks the
                // first and fourth rows. A value outside that range throws
                // ArrayIndexOutOfBoundsException.
                if (selectedPeriods != null) {
                    for (int i : selectedPeriods)
                        isSelects[i] = true;
                }

                selectAdapter.setData(datas, isSelects);
                break;
            case 2:
                showTitle(R.string.appointment_sweep_area_select);
                // Without an area list, the method returns before setData and
                // notifyDataSetChanged, so the list stays unfilled.
                if (sweepAreas == null) {
                    return;
                }
                // Row 0 is the select-all entry, so area i appears at row i + 1.
                String[] datas2 = new String[sweepAreas.size() + 1];
                datas2[0] = getResources().getText(R.string.appointment_sweep_area_select_all).toString();
                for (int i = 0; i < sweepAreas.size(); i++) {
                    datas2[i + 1] = sweepAreas.get(i).getName();
                }

                boolean[] isSelects2 = new boolean[datas2.length];
                for (int i = 0; i < isSelects2.length; i++) {
                    isSelects2[i] = false;
                }
                // An empty or missing id list means all areas, so only row 0 is ticked. Otherwise
                // each area whose id is in the list is ticked; for example, area ids [5, 8] with
                // selection [8] give flags [false, false, true].
                if (selectedAreaIds != null && selectedAreaIds.size() > 0) {
                    isSelects2[0] = false;
                    for (int i = 0; i < sweepAreas.size(); i++) {
                        for (Integer integer : selectedAreaIds) {
                            if (integer == sweepAreas.get(i).getId()) {
                                isSelects2[i + 1] = true;
                                break;
                            }
                        }
                    }
                } else {
                    isSelects2[0] = true;
                }

                selectAdapter.setData(datas2, isSelects2);
                break;
            default:
                return;
        }


        selectAdapter.notifyDataSetChanged();
    }

    private void showTitle(int id){
        tv_title.setText(id);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        submitSelection();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void submitSelection(){
        Intent intent = new Intent();
        // The flags come back in the same row order that setupListeners gave the adapter.
        boolean [] isSelects = selectAdapter.getSelected();

        switch (selectType) {
            case 1:
                if (selectedPeriods == null) {
                    selectedPeriods = new ArrayList<>();
                } else {
                    selectedPeriods.clear();
                }
                // The indices of ticked rows become the period list, so ticking rows 1 and 4
                // returns [1, 4].
                for (int i = 0; i < isSelects.length; i++) {
                    if (isSelects[i])
                        selectedPeriods.add(i);
                }
                intent.putExtra("extra_period", selectedPeriods);
                setResult(10, intent);
                break;
            case 2:
                if (selectedAreaIds == null) {
                    selectedAreaIds = new ArrayList<>();
                } else {
                    selectedAreaIds.clear();
                }
                // If select-all is ticked, the id list stays empty, which is the same encoding
                // setupListeners reads as all areas. Otherwise row i maps back to sweepAreas.get(i
                // - 1).
                if (!isSelects[0]) {
                    for (int i = 1; i < isSelects.length; i++) {
                        if (isSelects[i])
                            selectedAreaIds.add(sweepAreas.get(i - 1).getId());
                    }
                }
                intent.putExtra("extra_cleanAreas", selectedAreaIds);
                setResult(20, intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitSelection();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
