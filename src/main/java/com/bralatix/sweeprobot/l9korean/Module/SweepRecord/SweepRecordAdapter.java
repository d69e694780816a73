/*
 * Lists sweep records in a RecyclerView, one row per record showing start time, swept area,
 * duration and a map icon. The rows come from setRecords, which swaps in a whole list and redraws
 * every row; until it is called the list shows nothing. Tapping a row opens SweepRecordMapActivity
 * with the record's details as extras. A long press goes to an optional listener. The checkbox
 * flips a flag kept on the record itself, so the state survives view recycling.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepRecord;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.DrawableHelper;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.ArrayList;

public class SweepRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held exactly as passed to setRecords; null means no rows.
     */
    private ArrayList<SweepRecord> records;
    private LayoutInflater inflater;

    private OnItemLongClickListener itemLongClickListener;

    public SweepRecordAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Returning 0 while no list is set means binding never reads the null list.
        return records != null ? records.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SweepRecordViewHolder viewHolder = (SweepRecordViewHolder) holder;
        final SweepRecord record = records.get(position);

        viewHolder.startTimeView.setText(TimeUtil.formatTime(record.getStartTime(), "yyyy.MM.dd HH:mm"));
        // Area and time get fixed unit suffixes, so an area of 25 shows as "25m²" and a time of 40
        // shows as "40min".
        viewHolder.sweepAreaView.setText(record.getSweepArea() + "m\u00B2");
        viewHolder.timeView.setText(record.getTimeLong() +"min");

        // Holders are reused for other rows, so the check state is always re-read from the record
        // rather than left from the last row bound here.
        viewHolder.mapTagCheckBox.setChecked(record.isChecked());
        // Only an isMap value of exactly 1 shows the enabled map icon; every other value shows the
        // disabled one.
        DrawableHelper.setCompoundDrawable(viewHolder.mapTagTextView, 0, record.getIsMap() == 1 ? R.drawable.history_map_able : R.drawable.history_map_disable);

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras keys must match the ones SweepRecordMapActivity reads.
                Intent intent = new Intent(context, SweepRecordMapActivity.class);
                intent.putExtra("fileName", record.getFileName());
                intent.putExtra("areaSweep", record.getSweepArea());
                intent.putExtra("areaMop", record.getMopArea());
                intent.putExtra("timeSweep", record.getTimeLong());
                intent.putExtra("startTime", record.getStartTime());
                context.startActivity(intent);
            }
        });
        viewHolder.mapTagCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is derived from the record's flag, not from the checkbox's own
                // toggle, and then written to both, so the box and the record always agree.
                boolean checked = !record.isChecked();
                viewHolder.mapTagCheckBox.setChecked(checked);
                record.setChecked(checked);
            }
        });
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != itemLongClickListener) {
                    // The index passed on is the position this row had when it was bound.
                    itemLongClickListener.onItemLongClick(record.getFileName(), position);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new SweepRecordViewHolder(inflater.inflate(R.layout.recyclerview_item_sweep_record, parent, false));
    }

    /**
     * Receives the file name and list index of a long-pressed record.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(String fileName, int index);
    }

    /**
     * Looks up each child view once per inflated row so that binding only sets values.
     */
    private static class SweepRecordViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView startTimeView;
        TextView sweepAreaView;
        TextView timeView;
        CheckBox mapTagCheckBox;
        TextView mapTagTextView;

        public SweepRecordViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llayout);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            sweepAreaView = itemView.findViewById(R.id.tv_sweep_area);
            timeView = itemView.findViewById(R.id.tv_amount_time);
            mapTagCheckBox = itemView.findViewById(R.id.map_tag);
            mapTagTextView = itemView.findViewById(R.id.map_tag_tv);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Replaces the whole data set and redraws every row.
     */
    public void setRecords(ArrayList<SweepRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }
}
