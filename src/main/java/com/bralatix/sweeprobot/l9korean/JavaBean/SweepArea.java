package com.bralatix.sweeprobot.l9korean.JavaBean;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralatix.sweeprobot.l9korean.util.MapCoordinates;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A map area (socket 21004 value, SweepMap.area). vertexs are the polygon corners [[x, y], ...]
 * in map millimetres; pointArrayList and path are the same corners on screen and are rebuilt
 * from vertexs with vertexsToPointArrayList. active is "normal", "depth" or "forbid".
 */
public class SweepArea implements Parcelable, Serializable, Cloneable {
    /**
     * Parcelable needs this; it rebuilds each area through the Parcel constructor below.
     */
    public static final Creator<SweepArea> CREATOR = new Creator<SweepArea>() {
        @Override
        public SweepArea createFromParcel(Parcel in) {
            return new SweepArea(in);
        }

        @Override
        public SweepArea[] newArray(int size) {
            return new SweepArea[size];
        }
    };
    private int id;
    private String name;
    private String tag;
    private int[][] vertexs;
    private String active;
    private boolean selected;
    /**
     * Screen geometry is neither serialized nor parcelled, so both stay null after a restore until
     * vertexsToPointArrayList runs again.
     */
    private transient ArrayList<Point> pointArrayList;
    private transient Path path;

    public SweepArea() {
    }

    /**
     * Field order mirrors writeToParcel; vertexs come as a count followed by x, y pairs.
     */
    protected SweepArea(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tag = in.readString();
        active = in.readString();
        selected = in.readByte() != 0;
        // Any negative count, including the -1 written for null, leaves vertexs null.
        int count = in.readInt();
        if (count >= 0) {
            vertexs = new int[count][2];
            for (int[] vertex : vertexs) {
                vertex[0] = in.readInt();
                vertex[1] = in.readInt();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(active);
        dest.writeByte((byte) (selected ? 1 : 0));
        // -1 stands for no vertexs, so the reader can restore null.
        if (vertexs == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(vertexs.length);
            // Only x and y are written, so every vertex needs at least two elements and any extra
            // ones are dropped.
            for (int[] vertex : vertexs) {
                dest.writeInt(vertex[0]);
                dest.writeInt(vertex[1]);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Map vertexs to screen points for the given scale and offset, and the closed path through
     * them.
     */
    public void vertexsToPointArrayList(SweepMap map, float scale, PointF offset) {
        ArrayList<Point> points = new ArrayList<>();
        Path newPath = new Path();
        if (vertexs != null) {
            for (int[] vertex : vertexs) {
                Point point = MapCoordinates.mapToScreen(new Point(vertex[0], vertex[1]), map, scale, offset);
                // The first corner starts the contour, and each later corner adds a straight edge
                // from the one before it.
                if (points.isEmpty()) {
                    newPath.moveTo(point.x, point.y);
                } else {
                    newPath.lineTo(point.x, point.y);
                }
                points.add(point);
            }
            // close joins the last corner back to the first, so vertexs need not repeat the start
            // point.
            newPath.close();
        }
        // Both are always replaced, so null vertexs leave an empty list and path rather than a
        // stale shape.
        pointArrayList = points;
        path = newPath;
    }

    /**
     * Screen points back to map vertexs; a new array is made, so copies made by clone keep
     * their own vertexs.
     */
    public void pointArrayListToVertexs(SweepMap map, float scale, PointF offset) {
        if (pointArrayList == null) {
            return;
        }
        // One vertex is built per screen point, in the same order, so the polygon keeps its
        // winding.
        int[][] newVertexs = new int[pointArrayList.size()][];
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point point = MapCoordinates.screenToMap(pointArrayList.get(i), map, scale, offset);
            newVertexs[i] = new int[]{point.x, point.y};
        }
        vertexs = newVertexs;
    }

    @Override
    public SweepArea clone() {
        try {
            // This is a shallow copy: vertexs, pointArrayList and path are shared with the
            // original until one of the two conversion methods assigns new ones.
            return (SweepArea) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the internal array, so changes made through it reach this area and any clone that
     * still shares it.
     */
    public int[][] getVertexs() {
        return vertexs;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<Point> getPointArrayList() {
        return pointArrayList;
    }

    public void setPointArrayList(ArrayList<Point> pointArrayList) {
        this.pointArrayList = pointArrayList;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
