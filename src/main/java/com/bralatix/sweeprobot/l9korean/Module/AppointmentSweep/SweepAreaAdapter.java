/*
 * Shows a list of SweepArea objects as tag chips and, in selectable mode, lets taps flip each
 * area's selected flag. The flag lives on the SweepArea objects themselves, so the caller reads
 * the choice back from the same list it passed to setAreas; no callback is fired. Background and
 * text colour are picked from that flag on every bind, so rebinding one item is enough after a
 * tap.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.R;

import java.util.ArrayList;

/**
 * Grid of area chips showing each area's tag. When selectable, a tap toggles the area's selected
 * flag in the list passed to setAreas.
 */
public class SweepAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; when false the chips still show their selection state, but taps
     * change nothing.
     */
    private boolean selectable;
    private ArrayList<SweepArea> areas;

    public SweepAreaAdapter(Context context, boolean selectable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AreaViewHolder viewHolder = (AreaViewHolder) holder;
        final SweepArea area = areas.get(position);
        viewHolder.nameView.setText(area.getTag());
        // Both branches set the background and the colour, so a recycled chip never keeps the
        // previous area's look.
        if (area.isSelected()) {
            viewHolder.nameView.setBackgroundResource(R.drawable.view_area_tag_selected);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.view_area_tag_unselected);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.font_black));
        }
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                area.setSelected(!area.isSelected());
                // Only this row is rebound, which repaints the chip from the flag just changed.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(inflater.inflate(R.layout.recyclerview_item_area_tag_select, parent, false));
    }

    /**
     * Does not notify; call refresh afterwards.
     */
    public void setAreas(ArrayList<SweepArea> areas) {
        this.areas = areas;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private static class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
