package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Robot map (HTTP getMapData, socket 20002). map is the Base64 text of an LZ4 block holding
 * width * height cells, row 0 at the bottom. Cell (0,0) lies at x_min, y_min metres and each cell
 * is resolution metres wide; positions elsewhere (charger, robot, path, area vertices) are in map
 * millimetres, angles in milliradians.
 */
public class SweepMap implements Serializable, Cloneable {

    private int mapId;
    private int pathId;
    private int width;
    private int height;
    /**
     * Cell size in metres. Column c lies at x_min + c * resolution, e.g. x_min -10 and resolution
     * 0.05 put column 200 at 0 m.
     */
    private float resolution;
    private float x_min;
    private float y_min;
    private String map;
    private int base64_len;
    private int lz4_len;
    private ArrayList<SweepArea> area;
    private int[] chargeHandlePos;   //x,y
    private int chargeHandlePhi;
    /**
     * Transient and set only by setChargeHandlePoint, so it is null after deserializing until that
     * method runs.
     */
    private transient Point chargeHandlePoint;

    public int getMapId() {
        return mapId;
    }

    public int getPathId() {
        return pathId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getResolution() {
        return resolution;
    }

    public float getX_min() {
        return x_min;
    }

    public float getY_min() {
        return y_min;
    }

    public String getMap() {
        return map;
    }

    public int getBase64_len() {
        return base64_len;
    }

    public int getLz4_len() {
        return lz4_len;
    }

    public ArrayList<SweepArea> getArea() {
        return area;
    }

    public int getChargeHandlePhi() {
        return chargeHandlePhi;
    }

    public Point getChargeHandlePoint() {
        return chargeHandlePoint;
    }

    /**
     * Takes the charger point from chargeHandlePos; with no position the point stays null, so no
     * charger is drawn.
     */
    public void setChargeHandlePoint() {
        // With no valid position an earlier point is kept, not cleared.
        if (chargeHandlePos != null && chargeHandlePos.length >= 2)
            chargeHandlePoint = new Point(chargeHandlePos[0], chargeHandlePos[1]);
    }

    /**
     * Copies the map with its own area list and area objects, so edits on the copy leave this map
     * as it is.
     */
    @Override
    public SweepMap clone() {
        try {
            // super.clone shares the arrays, the map text and the charger Point; only the area
            // list is copied further below.
            SweepMap copy = (SweepMap) super.clone();
            if (area != null) {
                copy.area = new ArrayList<>();
                for (SweepArea a : area) {
                    // SweepArea.clone is shallow too, so vertexs arrays stay shared until one of
                    // the two areas replaces its own.
                    copy.area.add(a.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
