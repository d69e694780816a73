/*
 * Draws a circular progress indicator as a custom View, either as a stroked ring or as a filled
 * pie wedge, with an optional centered percentage or custom text. The constructor reads the
 * RoundProgressBar styled attributes and builds the three paints. onMeasure then works out the
 * center, radius, arc bounds and gradient shaders. onDraw reads those, so it relies on measurement
 * having run first, which the View framework does before drawing. Callers drive the display
 * through setProgress, which clamps the value and posts a redraw.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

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

public class ConfigureProgressBar extends View {
	private Paint textPaint;
	private Paint progressPaint; 
    private Paint fillPaint;

    private int cricleColor;

	private int cricleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private float progress;
	private boolean textIsDisplayable;
	private int style;
	
	public final static int STROKE=0;
	public final static int FILL=1;

    public int textType = 0;
	public String text = "";

    /**
     * Arc bounds, created in onMeasure and read by every onDraw.
     */
    private RectF oval;
    
    private int centerX;
	private int centerY;
	private int radius;
	
	public ConfigureProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public ConfigureProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The attributes are read once here and the TypedArray is recycled straight after, so
		// later attribute changes need the setters instead.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);  

        cricleColor=mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.WHITE); 
        cricleProgressColor=mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);  
        textColor=mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);  
        textSize=mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);  
        roundWidth=mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);  
        max=mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);  
        textIsDisplayable=mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);  
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);  
        
        mTypedArray.recycle();  
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);

		progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The sweep is progress/max of a full turn, starting at 270 degrees (12 o'clock). For
		// example, progress 50 with max 200 gives -360*50/200 = -90 degrees, a quarter ring drawn
		// counterclockwise in STROKE.
		switch (style) {
		case STROKE:
            {
                progressPaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(oval, 270, -360 * progress / max, false,
                               progressPaint);

                break;
            }
            case FILL:
            {
                progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true closes the arc through the center into a wedge, and the zero
                // check skips drawing an empty wedge.
                if(progress !=0)
                    canvas.drawArc(oval, 270, 360 * progress / max, true, progressPaint); 
                break;
            }
		}

        if (textType == 0) {
            // With progress 50 and max 200 this gives (int)(0.25*100) = 25.
            int percent = (int) ((progress / max) * 100);

            if (textIsDisplayable && percent >= 0 && style==STROKE){

                // The number is centered horizontally by half its measured width. Vertically,
                // ascent is negative, so subtracting (ascent+descent)/2 puts the glyphs' middle on
                // centerY.
                textPaint.setTextSize(ScreenUtils.spToPx(55));
                float textWidth = textPaint.measureText(percent + "");
                canvas.drawText(percent + "", centerX -textWidth/2, centerY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                
                textPaint.setTextSize(ScreenUtils.spToPx(13));
                // The "%" sign starts at the right edge of the number, in smaller type, raised
                // 15dp above the center.
                canvas.drawText("%", centerX + textWidth/2, (centerY-ScreenUtils.dpToPx(15)), textPaint);
                
            }
        } else {
            // When textType is not 0, the caller-supplied text is drawn instead of the percentage.
            if (textIsDisplayable && style==STROKE) {
                float textWidth = textPaint.measureText(text);
                canvas.drawText(this.text, centerX -textWidth/2, centerX + textSize/2, textPaint);
            }
        }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		 centerX = this.getWidth() / 2;
		 centerY = this.getHeight() / 2;
		 // The radius is half the width, so the ring fills the view horizontally.
		 radius = this.getWidth() / 2;
		if(centerX == 0){
			centerX = getMeasuredWidth()/2;
		}
		if(centerY == 0){
			centerY = getMeasuredWidth()/2;
		}
		if(radius == 0){
			radius = getMeasuredWidth()/2;
		}
		// fillPaint gets a vertical gradient between two fixed colors spanning the view height.
		Shader mShader_whole_view = new LinearGradient(centerX, 0, centerX, getHeight(),
                new int[] { 0xFF8682FA, 0xFF5E64E2 }, null,
                Shader.TileMode.MIRROR);
		fillPaint.setShader(mShader_whole_view);

        int[] color = new int[] {
            getResources().getColor(R.color.color_e45141),
            getResources().getColor(R.color.color_ea1e49),
            getResources().getColor(R.color.color_e45141)};
        // The color list starts and ends on the same color, so the sweep wraps without a visible
        // seam. SweepGradient starts at 3 o'clock; rotating it -90 degrees about the center moves
        // the start to 12 o'clock, matching the arc's 270-degree start.
        SweepGradient mShader = new SweepGradient(centerX, centerY, color, null);
        Matrix mMatrix = new Matrix();
        mMatrix.setRotate(-90, centerX, centerY);
        mShader.setLocalMatrix(mMatrix);

        // Once a shader is set it supplies the drawn colors, while the paint color mainly
        // contributes alpha.
        progressPaint.setShader(mShader);
        progressPaint.setColor(cricleProgressColor);


    	// The bounds are inset by half the stroke width so the stroke stays inside the view. For
    	// example, width 200 and roundWidth 10 give radius 100 and an oval from 5 to 195.
    	oval = new RectF(centerX - radius + roundWidth / 2,
					 centerY - radius + roundWidth / 2, centerX + radius - roundWidth / 2,
					 centerY + radius - roundWidth / 2);
    }

	public int getCricleColor() {
		return cricleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return cricleProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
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
	 * A max of 0 is accepted, and only negatives throw.
	 */
	public synchronized void setMax(int max) {
		if(max < 0){
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized float getProgress() {
		return progress;
	}

	/**
	 * Values above max are clamped. For example, with max 100, setProgress(130) stores 100.
	 * postInvalidate lets this be called from a non-UI thread, and the synchronized methods share
	 * the lock with getProgress and getMax.
	 */
	public synchronized void setProgress(float progress) {
		if(progress < 0){
			throw new IllegalArgumentException("progress not less than 0");
		}
		if(progress > max){
			progress = max;
		}
		if(progress <= max){
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * The text type and text only show on the next draw; neither setter requests a redraw.
	 */
	public void setTextType(int type) {
		this.textType = type;
		
	}
	
	public void setText(String text) {
		this.text = text;
	}

    public void setTextIsDiaplayable(boolean state) {
        this.textIsDisplayable = state;
    }
}
