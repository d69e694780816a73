/*
 * Draws a vertical ten-step volume bar: a white rounded background with a gradient fill from fillY
 * down to the bottom. Touches map the finger's y to a step from 0 to 9, and lifting the finger
 * reports 10 minus that step, so reported volumes run from 1 to 10; setVolume does the reverse
 * mapping. rankHeight is set in onMeasure, so positions depend on the view having been measured.
 */
package com.bralatix.sweeprobot.l9korean.Module.LightSetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;

public class VolumeView extends View implements View.OnTouchListener {

    public OnVolumeChangeListener listener;
    /**
     * Height of one step: measured height divided by 10 in integers, so a height of 455 gives 45.
     */
    private float rankHeight;
    /**
     * Top edge of the fill; 0 fills the whole bar.
     */
    private float fillY = 0;
    private final float cornerRadius = ScreenUtils.dp2px(40F);
    private Path clipPath;
    private Paint paint = new Paint();

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath = new Path();

        setOnTouchListener(this);
    }

    /**
     * Example with rankHeight 45: y of 100 gives step 2; a finger dragged above the view gives 0,
     * and one below it is held at 9.
     */
    private int rankFromY(float y) {
        int rank = (int) (y / rankHeight);
        if (rank < 0) {
            rank = 0;
        }
        if (rank > 9) {
            rank = 9;
        }
        return rank;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clipping to the rounded rectangle gives both the background and the fill rounded
        // corners.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.clipPath(clipPath);
        // reset drops the previous draw's shader, so the background is plain white.
        paint.reset();
        paint.setColor(Color.WHITE);


        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);


        LinearGradient linearGradient = new LinearGradient(getWidth() / 2, fillY, getWidth() / 2, getHeight(), new
                int[]{getResources().getColor(R.color.color_ea1e49), getResources().getColor(R.color.color_e45141)},
                null,
                Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        canvas.drawRect(0, fillY, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction
                .CW);
        rankHeight = getMeasuredHeight() / 10;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // While the finger moves, the fill snaps to step edges and no volume is reported.
                fillY = rankHeight * rankFromY(event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int rank = rankFromY(event.getY());
                fillY = rank * rankHeight;
                invalidate();
                if (listener != null) {
                    // Example with rankHeight 45: lifting at y of 100 gives step 2, so volume 8;
                    // lifting at the top gives 10 and at the bottom gives 1.
                    listener.onVolumeChanged(10 - rank);
                }
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the whole gesture.
        return true;
    }

    public void setOnListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    public void setVolume(int volume) {
        // Volume 10 gives fillY 0, a full bar; volume 1 leaves nine steps empty; volume 0 puts
        // fillY at the bottom, an empty bar.
        fillY = (10 - volume) * rankHeight;
        invalidate();
    }

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

}
