/*
 * Adapter for a fixed list of five parts that starts with blank states and, once showResult is
 * called, marks each part normal or faulty from the FaultCode last passed to setFault. setFault
 * alone does not redraw; showResult sets a flag that is never cleared here and rebinds every row.
 * A faulty row gets a click handler that formats its codes into a message and passes it, with the
 * row position, to the listener. Normal rows, and rows bound before showResult, have no click
 * handler.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.FaultCode;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.Arrays;

/**
 * Grid of the five checked parts. After showResult each part reads normal or fault from the last
 * FaultCode, and tapping a faulty part hands its text to the listener.
 */
public class FaultAdapter extends RecyclerView.Adapter<FaultAdapter.FaultViewHolder> {

    /**
     * Receives the row position (0 to 4, in PART_NAMES order) and a message naming the part and
     * listing its codes, at least one of which is non-zero.
     */
    public interface FaultClickListener {
        void onFaultSelected(int position, String msg);
    }

    // Same order as the state arrays in getCodes.
    private static final int[] PART_NAMES = {R.string.fault_part_motor, R.string.fault_part_sensor,
            R.string.fault_part_clean_module, R.string.fault_part_charge, R.string.fault_part_communication};

    private Context context;
    private LayoutInflater inflater;
    private FaultCode fault;
    private boolean resultShown;
    private FaultClickListener listener;

    public FaultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(FaultClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the codes; showResult must follow for bound rows to pick them up.
     */
    public void setFault(FaultCode fault) {
        this.fault = fault;
    }

    public void showResult() {
        resultShown = true;
        notifyDataSetChanged();
    }

    /**
     * Maps a row to its state array, so position 4 and anything past it fall to the communication
     * codes; fault must be non-null here.
     */
    private int[] getCodes(int position) {
        switch (position) {
            case 0:
                return fault.getMotorState();
            case 1:
                return fault.getSensorState();
            case 2:
                return fault.getCleanModuleState();
            case 3:
                return fault.getChargeState();
            default:
                return fault.getConmunicationState();
        }
    }

    /**
     * A part is faulty when any of its codes is not 0; a missing array counts as normal.
     */
    private boolean isFaulty(int position) {
        if (fault == null || getCodes(position) == null) {
            return false;
        }
        for (int code : getCodes(position)) {
            if (code != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return PART_NAMES.length;
    }

    @Override
    public FaultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FaultViewHolder(inflater.inflate(R.layout.recyclerview_item_fault, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FaultViewHolder holder, final int position) {
        final String name = context.getString(PART_NAMES[position]);
        holder.nameView.setText(name);
        // Before results are shown, the state text is blanked and any click handler removed,
        // because recycled holders keep whatever the last bind set on them.
        if (!resultShown) {
            holder.stateView.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        boolean faulty = isFaulty(position);
        holder.stateView.setText(faulty ? R.string.fault_state_error : R.string.fault_state_normal);
        holder.itemView.setOnClickListener(!faulty ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For codes {3, 5}, Arrays.toString gives "[3, 5]" and the substring drops the
                    // brackets, so the message gets "3, 5".
                    String codes = Arrays.toString(getCodes(position));
                    listener.onFaultSelected(position, context.getString(R.string.fault_part_error, name,
                            codes.substring(1, codes.length() - 1)));
                }
            }
        });
    }

    static class FaultViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView stateView;

        FaultViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_fault_name);
            stateView = (TextView) itemView.findViewById(R.id.tv_fault_state);
        }
    }
}
