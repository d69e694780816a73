/*
 * Backs a grid of area tags with one flag per row, where 1 draws the tag as selected and 0 as
 * unselected. Built without an area list, it shows the map_area_tag string array and works as
 * single choice: a click selects only that row and reports its tag to the registered listener.
 * Built with an area list, it first keeps one area per tag, and each click then toggles that row's
 * flag without reporting anything. The caller reads the flags back through getSelectedFlags,
 * indexed like the deduplicated list.
 */
package com.bralatix.sweeprobot.l9korean.Module.AreaEdit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Labels drawn in the rows; its length sets the item count and the length of selectedFlags.
     */
    private String[] tags;
    /**
     * Deduplicated areas in area mode, null in single-choice mode; onClick picks its behaviour by
     * this null check.
     */
    private ArrayList<SweepArea> areas;
    private Context context;
    private LayoutInflater inflater;
    private OnTagSelectListener listener;

    public TagListAdapter(Context context, String tag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tags = context.getResources().getStringArray(R.array.map_area_tag);
        selectedFlags = new int[tags.length];
        // Preselects the first tag, so confirming without any click still has a choice marked; the
        // resource array must not be empty.
        selectedFlags[0] = 1;
    }

    public TagListAdapter(Context context, String tag, ArrayList<SweepArea> areas) {
        if (areas == null) {
            return;
        }
        Logger.info("去重前=="+areas.size());
        // Duplicates are dropped before tags and flags are built, so position i here matches index
        // i of removeDuplicates(areas); e.g. areas tagged A, B, A give tags A, B and two flags.
        ArrayList<SweepArea> sweepAreaArrayList =  removeDuplicates(areas);
        Logger.info("去重后=="+sweepAreaArrayList.size());
        this.areas = sweepAreaArrayList;

        this.context = context;
        inflater = LayoutInflater.from(context);
        tags = new String[this.areas.size()];
        for (int i = 0; i < this.areas.size(); i++) {
            tags[i] = this.areas.get(i).getTag();
        }
        selectedFlags = new int[tags.length];
        // An empty area list gives a zero-length array, with no tag to preselect.
        if (selectedFlags.length > 0) selectedFlags[0] = 1;
    }

    /**
     * One flag per tag row, 1 selected and 0 not; getSelectedFlags hands out this same array, so
     * later clicks change what the caller holds.
     */
    private int[] selectedFlags;

    @Override
    public int getItemCount() {
        // Zero when the area constructor returned early on a null list and never filled tags.
        return tags == null ? 0 : tags.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TagViewHolder tagViewHolder = (TagViewHolder) holder;
        final String tag = tags[position];
        tagViewHolder.tagText.setText(tag);

        // The look is chosen on every bind from the flag, so a recycled view always shows its own
        // row's state.
        if (selectedFlags[position] == 0) {
            tagViewHolder.tagText.setBackgroundResource(R.drawable.view_area_tag_unselected);
            tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.font_black));
        } else {
            tagViewHolder.tagText.setBackgroundResource(R.drawable.view_area_tag_selected);
            tagViewHolder.tagText.setTextColor(context.getResources().getColor(R.color.color_ea1e49));
        }
        tagViewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areas == null) {
                    // Single choice: clears every flag but the clicked one, so exactly one row
                    // stays selected.
                    for (int i = 0; i < selectedFlags.length; i++) {
                        if (i == position) {
                            selectedFlags[i] = 1;
                        } else {
                            selectedFlags[i] = 0;
                        }
                    }
                    if (listener != null) {
                        listener.onTagSelected(tag);
                    }
                } else {
                    int num = selectedFlags[position];
                    // Area mode toggles, 1 becoming 0 and 0 becoming 1, so any number of rows can
                    // be selected, none included.
                    selectedFlags[position] = 1 - num;
                }
                // Redraws all rows, since a single-choice click can clear the flag of another row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_item_area_tag_select, parent, false);
        return new TagViewHolder(view);
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnTagSelectListener {
        void onTagSelected(String tag);
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live array, not a copy.
     */
    public int[] getSelectedFlags() {
        return selectedFlags;
    }

    /**
     * Builds a new list keeping the first area seen for each tag, in the original order, and
     * leaves the input list unchanged. Tags are compared by equals through a HashSet, so a null
     * tag is kept once like any other value.
     */
    public ArrayList<SweepArea> removeDuplicates(ArrayList<SweepArea> elements) {
        ArrayList<SweepArea> arrayList = new ArrayList<>();

        Set<String> set = new HashSet<>();

        for (SweepArea element : elements) {

            // Keep only the first area for each tag
            if (set.add(element.getTag())) {
                arrayList.add(element);
            }
        }
        return arrayList;
    }
}
