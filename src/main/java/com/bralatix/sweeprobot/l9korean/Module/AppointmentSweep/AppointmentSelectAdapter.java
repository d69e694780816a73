/*
 * Adapter for a list of labelled rows, each with a tick that shows when the matching entry of a
 * caller-supplied boolean array is true. setData hands over both arrays. Taps flip entries in that
 * same array, and getSelected returns the array object itself, so the caller reads the choices
 * back from it.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralatix.sweeprobot.l9korean.R;

public class AppointmentSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private String[] items;
    private boolean[] selected;
    private LayoutInflater inflater;

    /**
     * Any value other than 1 or 2 makes taps do nothing.
     */
    private int selectMode = 1; //1: toggle one item, 2: the first item excludes the others

    public AppointmentSelectAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount()
    {
        // Before setData, or when items is null, the list has no rows.
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textview.setText(items[position]);
        // A row whose index is past the end of selected keeps whatever tick visibility its
        // recycled view last had.
        if (position < selected.length)
            viewHolder.ivTick.setVisibility(selected[position] ? View.VISIBLE : View.GONE);

        viewHolder.rlayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (selectMode) {
                    case 1:
                        selected[position] = !selected[position];
                        // In mode 1 only the tapped row changes, so only that row is redrawn.
                        notifyItemChanged(position);
                        break;
                    // Trace for mode 2. Starting from [false, true, true], tapping row 0 gives
                    // [true, false, false], and tapping row 2 after that gives [false, false,
                    // true]. Unticking a row never changes the other rows.
                    case 2:
                        selected[position] = !selected[position];
                        if (position == 0) {
                            if (selected[position] && selected.length > 1) {
                                for (int i = 1; i < selected.length; i++) {
                                    selected[i] = false;
                                }
                            }
                        } else {
                            if (selected[position]) {
                                selected[0] = false;
                            }
                        }
                        // The whole list is redrawn because ticks in other rows may have changed.
                        notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(inflater.inflate(R.layout.recyclerview_item_appointment_select, parent, false));
    }

    public boolean[] getSelected()
    {
        return this.selected;
    }

    public void setData(String[] items, boolean[] selected)
    {
        this.items = items;
        this.selected = selected;
    }

    public void setSelectMode(int selectMode)
    {
        this.selectMode = selectMode;
    }


    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.rlayout)
        RelativeLayout rlayout;
        @BindView(R.id.textview)
        TextView textview;
        @BindView(R.id.iv_tick)
        ImageView ivTick;

        public ViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
