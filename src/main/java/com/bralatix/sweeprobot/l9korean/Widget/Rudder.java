/*
 * An on-screen joystick: an outer ring and a filled thumb drawn in the view. onWindowFocusChanged
 * sizes them from the measured width and creates centerPoint and thumbPoint, which onTouchEvent
 * needs. Touches move the thumb, clamped to the ring, and store the finger's bearing and the
 * thumb's distance. The first move starts a single-thread scheduler that reports these to the
 * RudderListener every 100 ms until the finger lifts or the gesture is cancelled. Then onRelease
 * fires and the thumb returns to the center.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.GeometryUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 描述: 指挥杆
 */
public class Rudder extends View {
    private Paint paint;// 画笔
    private Context context;
    /**
     * The center's y is also width / 2, so the drawing is vertically centered only when the height
     * equals the width.
     */
    private int width;// 控件自身宽度（自身为正方形）

    private Point centerPoint;// 外环中心坐标
    private Point thumbPoint;// 内环中心坐标

    /**
     * These three defaults are replaced in onWindowFocusChanged by values scaled to the view's
     * width.
     */
    private int thumbRadius = 20;// 内环半径（内环为实心区域）
    private int ringRadius = 60;// 外环半径（外环为方向控制区，不可进入）
    private int strokeWidth = 10;// 外环画笔大小（draw方向控制区）

    private RudderListener listener = null;

    public interface DirectionChangeListener {

    }

    public interface RudderListener {
        public void onRelease();

        public void onMove(int direction, float angle, float distance);
    }

    public Rudder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
        this.context = context;
        paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.rudder_color));
        paint.setAntiAlias(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    /**
     * These hold the last ACTION_MOVE values. While the finger rests, the scheduler keeps
     * resending the same numbers every 100 ms.
     */
    private volatile float angle;

    private volatile float distance;

    private boolean touched = false;// 标识内环是否被触碰

    /**
     * shutdown lets a running report finish but schedules no more. Nulling the field lets the next
     * ACTION_MOVE start a fresh scheduler.
     */
    public void stopExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private ScheduledExecutorService executor;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Clearing to transparent wipes the previous thumb position before the ring and thumb are
        // drawn again.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setColor(context.getResources().getColor(
                R.color.rudder_color));
        // Both points are null until onWindowFocusChanged runs, so nothing is drawn before then.
        if (centerPoint != null) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerPoint.x, centerPoint.y, ringRadius, paint);
        }
        if (thumbPoint != null) {
            if (touched) {
                paint.setColor(context.getResources().getColor(
                        R.color.rudder_selected));
            } else {
                paint.setColor(context.getResources().getColor(
                        R.color.rudder_color));
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int distFinger2Center = GeometryUtil.distance(centerPoint.x,
                centerPoint.y, event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                // touched is set whether or not the press lands inside the ring. A press outside
                // returns before any running scheduler is stopped.
                if (distFinger2Center <= ringRadius) {

                } else {
                    return true;
                }
                if (executor != null) {
                    stopExecutor();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Inside the ring the thumb follows the finger. Otherwise GeometryUtil.offsetPoint
                // derives it from the center, the finger and ringRadius, so distance is measured
                // to that point and not to the finger.
                if (distFinger2Center <= ringRadius) {
                    thumbPoint.set((int) event.getX(), (int) event.getY());
                } else {
                    thumbPoint = GeometryUtil.offsetPoint(centerPoint, new Point(
                            (int) event.getX(), (int) event.getY()), ringRadius);
                }
                // angle is the finger's bearing from the center and distance the thumb's offset, in
                // the order onMove declares them.
                angle = GeometryUtil.computeBearing(centerPoint, new Point(
                        (int) event.getX(), (int) event.getY()));
                distance = GeometryUtil.distance(centerPoint.x, centerPoint.y, thumbPoint.x, thumbPoint.y);
                // Only one scheduler runs per gesture: it is created on the first move and reused
                // for later moves until stopExecutor clears it.
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(1);
                    // The fields are written on the UI thread and read by the scheduler; both are
                    // volatile, and the listener is called on the scheduler's thread.
                    executor.scheduleWithFixedDelay(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onMove(1, angle, distance);
                        }
                    }, 0, 100, TimeUnit.MILLISECONDS);
                }
                touched = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancelled gesture ends like a lift. The scheduler stops before onRelease so no
                // onMove arrives after the release.
                stopExecutor();
                if (listener != null)
                    listener.onRelease();
                // The thumb gets a copy of the center, so later thumb moves do not shift
                // centerPoint.
                thumbPoint = new Point(centerPoint);
                touched = false;
                break;
            // Other actions are consumed without a redraw.
            default:
                return true;
        }
        invalidate();

        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: width 260 gives thumbRadius = 260 / 6.5 = 40 and ringRadius = 40 × 2.25 = 90,
        // with the center at (130, 130).
        thumbRadius = (int) (width / 6.5F); // 计算缩放后内环的半径
        ringRadius = (int) (thumbRadius * 2.25F);// 计算外环的半径
        centerPoint = new Point(width / 2, width / 2);// 计算外环的中心坐标
        thumbPoint = new Point(centerPoint);// 计算内环的中心坐标
        invalidate();// 刷新
    }

    public void setOnDirectionChangeListener(
            DirectionChangeListener onDirectionChangeListener) {
    }

    /**
     * 设置方向盘控制监听
     *
     * @param l
     */
    public void setRudderListener(RudderListener l) {
        listener = l;
    }

}
