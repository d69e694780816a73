package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;

/**
 * Round progress view that fills with a wave from the bottom: progress 0..100 sets the water
 * level, and the percent is written in the middle unless the text is hidden.
 */
public class WaveProgressView extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();
    private int progress;
    private boolean hideText;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(getResources().getColor(R.color.color_bg_middle));
        wavePaint.setColor(getResources().getColor(R.color.color_ea1e49));
        textPaint.setColor(getResources().getColor(R.color.font_black));
        textPaint.setTextSize(ScreenUtils.sp2px(20));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100, -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setHideText(boolean hideText) {
        this.hideText = hideText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // The water top sits progress percent up the circle; its edge is one sine period whose
        // phase moves with the progress, so the wave shifts as the level rises.
        float level = cy + radius - 2 * radius * progress / 100f;
        // Flat when empty or full, so no crest rises above the bottom or trough dips below the
        // top.
        float amplitude = progress == 0 || progress == 100 ? 0 : radius / 12f;
        // The phase turns a full 2π every 50 percent: progress 25 gives π.
        double phase = progress * Math.PI / 25;
        wavePath.reset();
        wavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 2) {
            // x runs across the diameter, mapping to 0..2π, one full sine period; the last step
            // may stop short of the right edge, and the closing line covers it.
            float y = level + amplitude * (float) Math.sin((x - cx + radius) / radius * Math.PI + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The path's bottom corners lie outside the circle; the clip trims them.
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        if (!hideText) {
            // ascent is negative, so this offset centres the text's height on cy.
            canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
