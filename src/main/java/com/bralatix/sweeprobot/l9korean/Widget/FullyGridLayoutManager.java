/*
 * A GridLayoutManager whose onMeasure sizes the RecyclerView from its items instead of taking the
 * parent's size. For each adapter position, measureChild borrows a view from the recycler,
 * measures it with its margins into the shared measuredSize array, and gives it back. onMeasure
 * adds the size of the first item of each row (vertical) or column (horizontal) and takes the
 * cross size from item 0. A dimension whose spec is EXACTLY keeps the spec's size instead.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * A scratch buffer reused for every child: [0] is width plus left and right margins, [1] is
     * height plus top and bottom margins. If measuring a position throws, the previous position's
     * values stay and are summed again.
     */
    private int[] measuredSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    /**
     * 测量
     * @param recycler
     * @param position
     * @param widthSpec
     * @param heightSpec
     * @param measuredDimension
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        // The if guards only the try block: positions at or past getItemCount() leave measuredDimension
        // unchanged from the previous call.
        if (position < getItemCount())
        try {
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)view.getLayoutParams();
                // getChildMeasureSpec merges the given spec, this manager's padding and the
                // child's layout width or height into the spec the child is measured with.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, this.getPaddingLeft() + this.getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, this.getPaddingTop() + this.getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // The view is handed back to the recycler so the later layout pass can reuse it
                // instead of inflating again.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 测量所有子项并设置自身尺寸
     * @param recycler
     * @param state
     * @param widthSpec
     * @param heightSpec
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = this.getItemCount();
        int span = this.getSpanCount();

        // Example: vertical, span 3, 7 items each 100 px tall: rows start at i = 0, 3 and 6, so
        // height = 300, and width is item 0's width. Only the first item of a row counts, so each
        // row is taken to be as tall as that item. With no items both sizes stay 0.
        for (int i = 0; i < count; ++i) {
            this.measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), this.measuredSize);
            if (this.getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width += this.measuredSize[0];
                }

                if (i == 0) {
                    height = this.measuredSize[1];
                }
            } else {
                if (i % span == 0) {
                    height += this.measuredSize[1];
                }

                if (i == 0) {
                    width = this.measuredSize[0];
                }
            }
        }

        // Only EXACTLY replaces the summed size; under AT_MOST the sum is used even if it exceeds
        // the spec's size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        this.setMeasuredDimension(width, height);
    }

}
