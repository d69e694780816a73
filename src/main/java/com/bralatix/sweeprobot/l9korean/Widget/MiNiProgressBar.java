/*
 * A ProgressBar that draws its progress as a whole percentage in white text centered over the bar.
 * setProgress rebuilds the text string on each call, and onDraw paints it after the bar itself.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MiNiProgressBar extends ProgressBar {
    private String progressText;
    private Paint paint;
    public MiNiProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    /**
     * 初始paint画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    /**
     * 得到Progressba百分比
     *
     * @param progress
     */
    private void setTextProgress(int progress) {
        // Example: progress 37 with max 200 gives 0.185 × 100 = 18.5, truncated to 18, so the text
        // is "18%".
        int pro = (int) (progress * 1.0f / getMax() * 100f);
        progressText = pro + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        paint.getTextBounds(progressText, 0, progressText.length(), bounds);
        // drawText treats y as the baseline. Subtracting the text bounds' center from the view's
        // center puts the text's visual middle at the view's middle.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        paint.setTextSize(30);
        canvas.drawText(progressText, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setTextProgress(progress);
    }

}
