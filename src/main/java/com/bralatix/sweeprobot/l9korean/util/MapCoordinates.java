package com.bralatix.sweeprobot.l9korean.util;

import android.graphics.Point;
import android.graphics.PointF;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;

import java.util.List;

/**
 * Converts between map positions (millimetres, origin bottom-left, see SweepMap) and screen
 * pixels of the map view, where the grid is drawn scale pixels per cell from offset with its rows
 * flipped.
 */
public class MapCoordinates {

    public static Point mapToScreen(Point mapPoint, SweepMap map, float scale, PointF offset) {
        // Millimetres are divided by 1000 to match x_min and resolution. For example, x 2500 with
        // x_min -10 and resolution 0.05 gives (2.5+10)/0.05 = 250 cells; at scale 2 and offset 10
        // that is 510 px.
        float cellX = (mapPoint.x / 1000f - map.getX_min()) / map.getResolution();
        float cellY = (mapPoint.y / 1000f - map.getY_min()) / map.getResolution();
        // Rows are flipped: cell row 0 (the bottom) is drawn at offset.y + height*scale.
        return new Point(Math.round(offset.x + cellX * scale), Math.round(offset.y + (map.getHeight() - cellY) * scale));
    }

    public static Point screenToMap(Point screenPoint, SweepMap map, float scale, PointF offset) {
        // This is the inverse of mapToScreen. Rounding to whole pixels and millimetres can make a
        // round trip differ slightly.
        float cellX = (screenPoint.x - offset.x) / scale;
        float cellY = map.getHeight() - (screenPoint.y - offset.y) / scale;
        return new Point(Math.round((cellX * map.getResolution() + map.getX_min()) * 1000f),
                Math.round((cellY * map.getResolution() + map.getY_min()) * 1000f));
    }

    /**
     * Mean of the points, used as the label and icon position of an area.
     */
    public static Point centerOf(List<Point> points) {
        // long sums avoid int overflow. An empty list divides by zero, and the mean truncates
        // toward zero.
        long sumX = 0, sumY = 0;
        for (Point point : points) {
            sumX += point.x;
            sumY += point.y;
        }
        return new Point((int) (sumX / points.size()), (int) (sumY / points.size()));
    }
}
