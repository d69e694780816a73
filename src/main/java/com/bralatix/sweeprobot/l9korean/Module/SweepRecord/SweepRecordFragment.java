/*
 * Shows cleaning totals and a list of past cleanings handed in by the host. showSweepList and
 * showStatisticalInfo always store what they receive and draw it only once initView has created
 * the views. initView then replays both stored values, so data is shown whether it arrives before
 * or after the views exist.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.StatisticalInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepRecord;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;

import java.util.ArrayList;

/**
 * Record page of SweepHistoryActivity: cleaning totals and the list of past cleanings. The host
 * hands in the data; what arrives before the view exists is shown once it is created.
 */
public class SweepRecordFragment extends BaseFragment {
    private RecyclerView recycleView;
    private TextView tvNoRecord;
    private TextView tvCounts;
    private TextView tvTotalArea;
    private TextView tvTotalTime;
    private SweepRecordAdapter adapter;
    /**
     * Last list and totals received, kept so initView can show data that arrived before the views
     * existed.
     */
    private ArrayList<SweepRecord> records;
    private StatisticalInfo statisticalInfo;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_sweep_record);
        recycleView = rootView.findViewById(R.id.recycleView);
        tvNoRecord = rootView.findViewById(R.id.tv_no_record);
        tvCounts = rootView.findViewById(R.id.tv_counts);
        tvTotalArea = rootView.findViewById(R.id.tv_total_area);
        tvTotalTime = rootView.findViewById(R.id.tv_total_time);
        adapter = new SweepRecordAdapter(getActivity());
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);
        showSweepList(records);
        showStatisticalInfo(statisticalInfo);
    }

    /**
     * The list comes from getMachineSweepingListSql; null or empty shows the no-record tip.
     */
    public void showSweepList(ArrayList list) {
        records = list;
        // adapter is created in initView, so a null adapter means the views do not exist yet and
        // the list waits in records.
        if (adapter == null) {
            return;
        }
        adapter.setRecords(records);
        // A null list and an empty list both show the no-record tip; the adapter is handed the
        // null or empty list as it is.
        tvNoRecord.setVisibility(records == null || records.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void showStatisticalInfo(StatisticalInfo info) {
        statisticalInfo = info;
        // A null info leaves the three totals with whatever text they had; checking tvCounts alone
        // suffices because initView sets all three views together.
        if (tvCounts == null || info == null) {
            return;
        }
        tvCounts.setText(getString(R.string.sweep_record_total_counts, info.getCounts()));
        tvTotalArea.setText(getString(R.string.sweep_record_total_area, info.getSweepArea()));
        tvTotalTime.setText(getString(R.string.sweep_record_total_time, info.getTime()));
    }
}
