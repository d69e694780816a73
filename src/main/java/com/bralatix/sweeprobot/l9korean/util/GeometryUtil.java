/*
 * Provides plane geometry helpers in screen coordinates, where y grows downward. computeAngle
 * gives an angle that turns counterclockwise as seen on screen, and offsetPoint uses it to project
 * a point onto a circle. computeBearing instead measures clockwise from straight up.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.graphics.Point;

public class GeometryUtil {
    /**
     * 已知圆上一点的坐标、半径和弧度求圆上任意点的坐标：<br>
     * 已知圆心坐标为(x0, y0), 半径为r, 角度为α, 则:<br>
     * x1 = x0 + r * cosα;<br>
     * y1 = y0 - r * sinα.<br>
     */
    public static Point offsetPoint(Point center, Point at, int radius) {
        // For example, center (0,0), at (10,-10) gives π/4, and radius 5 yields (3,-3) after int
        // truncation.
        float angle = GeometryUtil.computeAngle(center, at);
        return new Point(center.x + (int) (radius * Math.cos(angle)), center.y - (int) (radius * Math.sin(angle)));
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        // The result is truncated, so (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives 1.
        return (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static float computeAngle(Point center, Point at) {
        float dx = at.x - center.x;
        float dy = at.y - center.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // acos gives 0 to π, and the sign turns negative for points below the center, so results
        // lie in -π to π. When at equals center, 0/0 gives NaN.
        return (float) Math.acos(dx / length) * (at.y < center.y ? 1 : -1);
    }

    public static float computeBearing(Point center, Point at) {
        float dx = at.x - center.x;
        float dy = at.y - center.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // asin measures from straight up, and the branches map each quadrant to 0 to 2π clockwise,
        // so a point directly left gives 3π/2 and one directly below gives π.
        float angle = (float) Math.asin(dx / length);
        if (at.y > center.y && at.x >= center.x) {
            angle = (float) (Math.PI - angle);
        } else if (at.y > center.y && at.x < center.x) {
            // angle is negative here, so this reduces to π + |angle|.
            angle = (float) (Math.PI + Math.abs(angle) * 2 + angle);
        } else if (at.y <= center.y && at.x < center.x) {
            angle = (float) (Math.PI * 2 + angle);
        }
        return angle;
    }
}
