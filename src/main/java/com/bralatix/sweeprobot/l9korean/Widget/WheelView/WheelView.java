package com.bralatix.sweeprobot.l9korean.Widget.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.WheelView.adapter.NumericWheelAdapter;

/**
 * Vertical number wheel: five rows visible, the middle one is the current item. Dragging moves the
 * rows and releasing snaps to the nearest one; a cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    /**
     * Rows visible at once; the view's height is split evenly among them.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    // Drag distance from the current item's rest position, kept within half a row
    private float scrollOffset;
    private float lastY;
    private Paint textPaint;
    private Paint linePaint;
    private int selectedColor;
    private int normalColor;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = getResources().getColor(R.color.color_ea1e49);
        normalColor = getResources().getColor(R.color.font_666666);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(selectedColor);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the kept index to the new adapter's count, clamping or wrapping it.
        setCurrentItem(currentItem);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are clamped otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no adapter or no items the index is stored as given.
        if (count > 0) {
            // With 12 items a cyclic wheel turns -1 into 11 and 12 into 0; a non-cyclic one gives
            // 0 and 11.
            index = cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // At least 1, so before layout (height 0) the scroll math never works with a zero row.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend: -1 % 12 is -1, and adding 12 brings it to 11.
        return ((index % count) + count) % count;
    }

    /**
     * Moves the rows by dy pixels; a finger moving down brings the previous numbers into the middle.
     */
    private void scrollBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        // Each time the offset passes half a row, the next item becomes current and one row is
        // taken off the offset. With 40 px rows an offset of 25 becomes -15 on the previous item.
        while (scrollOffset > itemHeight / 2f) {
            // A non-cyclic wheel stops at its first item, pinning the offset at half a row.
            if (!cyclic && currentItem == 0) {
                scrollOffset = itemHeight / 2f;
                break;
            }
            currentItem = wrap(currentItem - 1, count);
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2f) {
            // Same stop at the last item when dragging upward.
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = -itemHeight / 2f;
                break;
            }
            currentItem = wrap(currentItem + 1, count);
            scrollOffset += itemHeight;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps an enclosing ScrollView from taking the drag
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves down.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is within half a row, so the current item is already the nearest
                scrollOffset = 0;
                invalidate();
                // Hands touch handling back to the parent once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // Two lines frame the middle row, the one getCurrentItem returns.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        // One extra row above and below so rows slide in while dragging
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(i == 0 ? selectedColor : normalColor);
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, centerY + i * itemHeight + scrollOffset + baseline, textPaint);
        }
    }
}
