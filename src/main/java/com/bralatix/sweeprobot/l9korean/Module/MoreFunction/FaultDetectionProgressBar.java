/*
 * Custom View that draws a circular progress indicator: a disc filled with a vertical two-color
 * gradient, a progress arc painted with a sweep gradient that starts at the top, and optional
 * centered text. The constructor reads colors, sizes, max, text visibility and style from the
 * RoundProgressBar styleable. onMeasure derives the center, radius, shaders and arc rectangle from
 * the measured size, and onDraw uses them, so drawing depends on a measure pass having run.
 * setProgress clamps the value to max and requests a redraw through postInvalidate.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;

public class FaultDetectionProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint backgroundPaint, progressPaint, textPaint;
    /**
     * 设置颜色
     */
    private int circleColor, circleProgressColor, textColor;
    /**
     * 设置字体大小
     */
    private float textSize;
    /**
     * 设置圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private float progress;
    /**
     * 进度的风格
     */
    private int progressType;
    /**
     * Set in onMeasure; radius is half the measured width regardless of height.
     */
    private int centerX, centerY;
    private int radius;
    /**
     * 是否显示中间的进度
     */
    private boolean textDisplayable;

    /**
     * 0 draws the percentage followed by a separate % sign; any other value draws the text field
     * instead.
     */
    public int textType = 0;//0为百分比进程，1为文本型
    public String text = "";//进度内的文本

/*
     * 画圆所在的距形区域
     */

    private RectF arcRect;

    public FaultDetectionProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultDetectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔
        backgroundPaint = new Paint();
        progressPaint = new Paint();
        textPaint = new Paint();
        // 初始化自定义属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // Defaults apply when the layout omits an attribute: white ring, green progress and text,
        // 15 px text, 5 px stroke, max 100, text shown, and style 0 (outline).
        circleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.WHITE);
        circleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        progressType = typedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        // The TypedArray must be recycled once all values have been read.
        typedArray.recycle();

        backgroundPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // The stroke width sets the arc thickness; onDraw sets the paint style again for each
        // progressType on every frame.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setAntiAlias(true);
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Rejects negative values; max is the divisor for the arc sweep and the percentage.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextType(int type) {
        textType = type;
    }

    public void setTextIsDiaplayable(boolean diaplayable) {
        this.textDisplayable = diaplayable;
    }

    public synchronized float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画最外层的大圆环
        canvas.drawCircle(centerX, centerY, centerX, backgroundPaint);
        // Style 0 draws an outline arc counterclockwise from 270 degrees (the top). For example,
        // progress 25 with max 100 gives a sweep of -90 that ends at the left side.
        switch (progressType) {
            // 设置空心
            case 0: {
                progressPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcRect, 270, -360 * progress / max, false, progressPaint); // 根据进度画圆弧
                break;
            }
            // 设置实心
            case 1: {
                progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Style 1 draws a filled wedge clockwise from the top through the center, since
                // useCenter is true; zero progress draws nothing.
                if (progress != 0)
                    canvas.drawArc(arcRect, 270, 360 * progress / max, true, progressPaint); // 根据进度画圆弧
                break;
            }
        }
        // Divides in float before scaling and then truncates: progress 33.7 with max 100 gives
        // 33.7, and the int cast yields 33.
        int percent = (int) (progress / max * 100);

        if (textType == 0) {
            if (textDisplayable && percent >= 0 && progressType == 0) {
                // The number uses a fixed 55 sp size rather than textSize. The baseline offset of
                // -(ascent + descent) / 2 centers its glyphs vertically on centerY.
                textPaint.setTextSize(ScreenUtils.sp2px(55));
                float textWidth = textPaint.measureText(percent + "");
                canvas.drawText(percent + "", centerX - textWidth / 2, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                textPaint.setTextSize(ScreenUtils.sp2px(13));
                // Draws the % sign at 13 sp just past the number's right edge, 15 dp above the
                // center.
                canvas.drawText("%", centerX + textWidth / 2, centerY - ScreenUtils.dp2px(15), textPaint);
            }
        } else if (textDisplayable && progressType == 0) {
            float textWidth = textPaint.measureText(text);
            // The text is measured and drawn with textPaint's current size, which textSize never
            // sets; textSize only shifts the baseline down by half its value.
            canvas.drawText(text, centerX - textWidth / 2, centerY + textSize / 2, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        radius = getMeasuredWidth() / 2;

        // A vertical two-color gradient across the full height fills the background disc.
        LinearGradient gradient = new LinearGradient(centerX, 0, centerX, getMeasuredHeight(), new int[]{0xff8682fa,
                0xff5e64e2}, null, Shader.TileMode.MIRROR);
        backgroundPaint.setShader(gradient);

        //轮廓
        int colors[] = {getResources().getColor(R.color.color_e45141), getResources().getColor(R.color.color_ea1e49),
                getResources().getColor(R.color.color_e45141)};
        // The sweep gradient starts at 0 degrees; rotate it so it starts at the top
        float rotateDegree = -90;
        // Gradient Sweep
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        progressPaint.setShader(sweepGradient);
        // When painting, the sweep shader takes the place of this plain color, so the arc shows
        // the gradient.
        progressPaint.setColor(circleProgressColor);
        // Insets the rectangle by half the stroke width so the stroke stays inside the view; a 200
        // by 200 view with roundWidth 10 gives a rectangle from 5 to 195.
        arcRect = new RectF(centerX - radius + roundWidth / 2, centerY - radius + roundWidth / 2, centerX + radius
                - roundWidth / 2, centerY + radius - roundWidth / 2);
    }

    /**
     * Clamps values above max, so 120 with max 100 stores 100; postInvalidate lets callers on any
     * thread trigger a redraw.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
