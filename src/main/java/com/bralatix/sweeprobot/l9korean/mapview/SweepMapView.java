/*
 * Draws a cleaning robot's map on a SurfaceView and lets the user pan, pinch-zoom, drag a flag
 * square, toggle areas or edit area polygons. The map is a decoded grid bitmap with area fills,
 * the cleaning track, and the dock and robot icons on top. setSweepMap decodes the Base64 and LZ4
 * grid on one worker thread, fits it to the view through fitMapToView, then stores the map and
 * calls draw(null). The shared fields mapScale and mapOffset define the map-to-screen transform;
 * each gesture that changes them rebuilds the screen points of the flag area and both area lists.
 * onTouch routes each event by type (1 flag, 2 select, 3 edit) and then to zoom and pan unless a
 * drag is active; draw locks the surface itself when given null, so any method can repaint.
 */
package com.bralatix.sweeprobot.l9korean.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.util.MapGridDecoder;
import com.bralatix.sweeprobot.l9korean.util.MapCoordinates;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4SafeDecompressor;

/*
 * 功能：绘制地图和扫地机轨迹
 * 补充：左下角为地图原点 默认坐标为屏幕坐标
 * */
public class SweepMapView extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener{

    /**
     * Chooses both the touch handler in onTouch and the overlay painted at the end of draw; any
     * value other than 1, 2 or 3 draws only the base layers and sends every touch to zoom and pan.
     */
    private int type = 0;//0 默认 1 拖动标志区域 2 选择区域 3 编辑区域
    /**
     * Set only by handleZoomPan: 1 after the first finger goes down, 2 after a second finger, back
     * to 0 when any finger lifts; ACTION_MOVE does nothing in mode 0.
     */
    private int touchMode = 0;//0 初始模式 1 拖动模式 2 缩放模式
    /**
     * Filled in onMeasure and again in surfaceCreated; fitting, addArea, createDefaultArea and
     * locateRobot all center on these sizes, so they must be set before a map arrives.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Last finger position shared by the flag, area and edit handlers; drags move by the
     * difference from it and then overwrite it, and the edit handler's tap test on ACTION_UP
     * compares against it.
     */
    private float touchDownX,touchDownY;
    /**
     * Subtracted from the view width when a wide map is fitted; setType(3) sets it back to 0.
     */
    private int paddingDp = 0;//默认左右边距
    /**
     * Previous single-finger position, used to turn each pan move into a delta.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Finger distance at the last accepted zoom step; a step refused by the zoom limit leaves it
     * unchanged, so the next step is measured from the older distance.
     */
    private float lastPinchDistance;
    /**
     * Recorded only when a vertex handle is hit, so the 200 ms tap window on ACTION_UP applies to
     * handle taps.
     */
    private long touchDownTime;
    /**
     * While true, onTouch skips zoom and pan so dragging the flag does not also move the map.
     */
    private boolean flagDragging = false;//设置区域时是否拖动了标志
    /**
     * When false, onTouch consumes every event and does nothing.
     */
    private boolean canMove = true;//是否响应触摸
    /**
     * True while an area can be dragged in edit mode; like flagDragging it keeps onTouch from
     * panning the map under the finger.
     */
    private boolean areaDragging = false;
    /**
     * Set by setSweepPath; lets draw show the robot at the track's end even before any status has
     * arrived.
     */
    private boolean hasSweepPath; //是否设置过轨迹
    /**
     * Gates the overlays for type 1 and type 2 in draw; type 3 is drawn regardless.
     */
    private boolean animalMode;
    //缩放比例
    private float mapScale = 1.0f;
    /**
     * On-screen size of the whole map in pixels; each zoom step multiplies it, and mapScale is
     * recomputed as scaledWidth divided by the map width.
     */
    private float scaledWidth,scaledHeight;
    private Context context;
    private SurfaceHolder surfaceHolder;
    /**
     * Stroke and fill paints per area kind, plus paints for the track, flag fill, vertex handles,
     * labels and the selected tint; strokePaint is also used to draw every bitmap.
     */
    private Paint strokePaint, fillPaint, normalStrokePaint, normalFillPaint, depthStrokePaint, depthFillPaint, forbidStrokePaint, forbidFillPaint,pathPaint,flagFillPaint,pointPaint,labelPaint,outlineTextPaint,selectedPaint;
    //扫地机状态信息
    private SweepMap sweepMap;
    /**
     * Latest status from setSweepStatus; draw may replace a null value with a placeholder whose
     * phi is 0.
     */
    private SweepStatus robotStatus;
    //区域列表
    private ArrayList<SweepArea> sweepAreaList;
    /**
     * mapBitmap holds the decoded grid and is null until a map decodes or after a reset; the other
     * four are icons loaded once in the constructor.
     */
    private Bitmap mapBitmap, robotBitmap, batteryBitmap, flagBitmap,selectedBitmap;
    /**
     * Screen position where the map bitmap's top-left corner is drawn. Null means no fit exists
     * yet: onTouch then skips zoom and pan, and setSweepMap refits on the next map.
     */
    private PointF mapOffset; // 缩放调整后的偏移量
    /**
     * Set at fit time to viewWidth divided by the fitted width; a pinch step is refused when
     * viewWidth / nextWidth would exceed twice this. Example: fitted width 1000 on a 1000 px view
     * gives 1, and a step to width 480 gives 2.08, which is refused.
     */
    private float zoomLimit;
    /**
     * Scratch objects reused by every polygon hit test, so no bounds or region is allocated per
     * touch.
     */
    private RectF tempRectF;
    private Region clipRegion;
    /**
     * touchedPoint is the vertex handle under the finger in edit mode and is null when the whole
     * area is dragged; robotPoint is the map point where draw last placed the robot, read again by
     * locateRobot.
     */
    private Point touchedPoint,robotPoint;
    /**
     * flagArea is the square dragged in type 1; selectedArea is the polygon being edited in type 3
     * and is drawn last, with handles.
     */
    private SweepArea flagArea,selectedArea;

    //轨迹点集合
    private ArrayList<Point> sweepPathPoints = new ArrayList<>();
    //轨迹路径
    private Path pathTemp;
    /**
     * When it equals 1 and there is no map bitmap, draw places the robot icon at the view center.
     */
    private int robotMode;
    /**
     * Runs each setSweepMap decode off the UI thread.
     */
    private ExecutorService executor ;
    /**
     * Rebuilt from mapScale and mapOffset at the start of each map draw, so the postTranslate and
     * postScale calls made during gestures only matter until the next draw.
     */
    private Matrix matrix;

    /**
     * Receives surface-ready, first-map-loaded and area-selection callbacks; every call site
     * checks it for null.
     */
    protected SweepMapView.MapViewListener listener;
    /**
     * Midpoint of the two fingers, taken once when the second finger goes down and kept fixed for
     * the whole pinch.
     */
    private PointF pinchCenter = new PointF();

    public SweepMapView(Context context){
        super(context);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        this.context = context;
        // One worker, so maps are decoded in the order they arrive and an older one never replaces
        // a newer one; it ends when idle.
        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        // Paints are built before the surface callback is registered, so the first draw already
        // has them.
        initPaints();
        matrix = new Matrix();

        pointPaint = new Paint();
        pointPaint.setColor(getResources().getColor(R.color.color_ea1e49));
        pointPaint.setStyle(Paint.Style.FILL);
        tempRectF = new RectF();
        clipRegion = new Region();
        pathTemp = new Path();
        // Registering the callback makes surfaceCreated and surfaceChanged trigger the first
        // draws; the translucent format lets the CLEAR at the start of draw leave transparent
        // pixels.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setOnTouchListener(this);

        // Each icon is taken from its drawable once and reused for every frame; the casts need
        // these resources to be bitmap drawables.
        robotBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_robot_position)).getBitmap();
        batteryBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_battery_position)).getBitmap();
        flagBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_flag_position)).getBitmap();
        selectedBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.view_map_area_selected)).getBitmap();
    }

    /**
     * Straight-line distance between pointers 0 and 1, so it needs two pointers down; (0,0) and
     * (30,40) give 50.
     */
    private float pointerDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Handles taps on the + and − handles that draw puts on the selected area's last vertices.
     * With more than three points, a tap on the second-to-last vertex adds a vertex and a tap on
     * the last removes it. With three or fewer, only the last vertex reacts, by appending a point.
     * The polygon path is rebuilt from the list and the view redrawn. Example: A,B,C,D with a tap
     * on C gives A,B,C,C',D; a tap on D instead gives A,B,C.
     */
    private void editSelectedAreaPoints(){
        if (selectedArea != null){
            ArrayList<Point> pointArrayList = selectedArea.getPointArrayList();
            if (pointArrayList.size() > 3 ){//新增，删除逻辑处理
                Path path;
                // indexOf compares Points by their x and y values, so an earlier vertex at the
                // same coordinates would be found first.
                if (pointArrayList.indexOf(touchedPoint) == pointArrayList.size() - 2){//点击加号 增加点
                    // Adding stops at ten vertices and a toast is shown instead.
                    if (pointArrayList.size() >= 10){
                        ToastUtil.showToast(context,R.string.map_area_edit_add_point_too_much);
                        return;
                    }

                    // The new vertex is placed 30 dp right of and below the tapped one.
                    int x = ScreenUtils.dp2px(30);
                    int y = ScreenUtils.dp2px(30);
                    Point recordPoint = new Point();
                    recordPoint.set(touchedPoint.x + x,touchedPoint.y + y);
                    // Inserted just before the last element so the − handle stays at the end of
                    // the list.
                    pointArrayList.add(pointArrayList.size() - 1,recordPoint);
                    path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point listPoint = pointArrayList.get(i);
                        float x1 = listPoint.x;
                        float y1 = listPoint.y;
                        if (i == 0) {
                            path.moveTo(x1, y1);
                        } else {
                            path.lineTo(x1, y1);
                        }
                    }
                }else if (pointArrayList.indexOf(touchedPoint) == pointArrayList.size() - 1){//点击减号 删除点
                    pointArrayList.remove(touchedPoint);
                    path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point listPoint = pointArrayList.get(i);
                        float x1 = listPoint.x;
                        float y1 = listPoint.y;
                        if (i == 0) {
                            path.moveTo(x1, y1);
                        } else {
                            path.lineTo(x1, y1);
                        }
                    }
                }else return;
                // Closing joins the last vertex back to the first, so the polygon has no open
                // side.
                path.close();
                selectedArea.setPath(path);
                draw(null);
            }else {//不超过3个点
                // With three or fewer points, only a tap on the last vertex is handled; a new
                // point 30 dp to its right is appended and becomes the new last vertex.
                if (pointArrayList.indexOf(touchedPoint) == pointArrayList.size() - 1){//仅有增加一个点的选项

                    int x = ScreenUtils.dp2px(30);
                    Point recordPoint = new Point();
                    recordPoint.set(touchedPoint.x + x,touchedPoint.y);
                    pointArrayList.add(pointArrayList.size(),recordPoint);
                    Path path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point listPoint = pointArrayList.get(i);
                        float x1 = listPoint.x;
                        float y1 = listPoint.y;
                        if (i == 0) {
                            path.moveTo(x1, y1);
                        } else {
                            path.lineTo(x1, y1);
                        }
                    }
                    path.close();
                    selectedArea.setPath(path);
                    draw(null);
                }else return;
            }

        }
    }

    /**
     * 点击切换区域选中状态
     * @param event event
     */
    private void handleTapSelect(MotionEvent event) {
        float tapX = event.getX();
        float tapY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (sweepAreaList != null){
                for (SweepArea area:sweepAreaList){
                    Path areaPath = area.getPath();
                    areaPath.computeBounds(tempRectF, true);
                    // Region.setPath needs a clip region; using the path's own bounds makes the
                    // region cover just the polygon's interior for the contains test.
                    clipRegion.setPath(areaPath, new Region((int) tempRectF.left, (int) tempRectF.top, (int) tempRectF.right, (int) tempRectF.bottom));
                    if (clipRegion.contains((int) tapX, (int) tapY)) {
                        if (area.isSelected()){
                            area.setSelected(false);
                        }else {
                            area.setSelected(true);
                        }
                        draw(null);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Edit-mode touches. ACTION_DOWN checks in order: a 20 dp handle box around each vertex of the
     * selected area, the selected area's interior, then every area in the list, which selects it.
     * ACTION_MOVE shifts either the touched vertex or the whole polygon by the delta since the
     * last event. ACTION_UP treats a short, still press on a handle as a + or − tap and writes the
     * screen points back into map vertices.
     */
    private void handleAreaTouch(MotionEvent event) {
        // 分两步，第一步是判断是否选中了某个区域，第二步是判断是否拖动了某个区域
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (selectedArea != null){
                    ArrayList<Point> arrayList = selectedArea.getPointArrayList();
                    boolean isBreak = false;
                    for (Point point:arrayList){
                        // Each test is a square 40 dp wide centered on the vertex; the first
                        // vertex in list order that matches is taken.
                        if (x >= point.x - ScreenUtils.dp2px(20) && x <= point.x + ScreenUtils.dp2px(20) && y >= point.y - ScreenUtils.dp2px(20) && y <= point.y + ScreenUtils.dp2px(20)){
                            touchedPoint = point;
                            isBreak = true;
                            break;
                        }
                    }
                    if (isBreak){
                        //选中了某个区域边角
                        touchDownX = x;
                        touchDownY = y;
                        touchDownTime = System.currentTimeMillis();
                        return;
                    }

                    Path selectedPath = selectedArea.getPath();
                    selectedPath.computeBounds(tempRectF, true);
                    clipRegion.setPath(selectedPath, new Region((int) tempRectF.left, (int) tempRectF.top, (int) tempRectF.right, (int) tempRectF.bottom));
                    // A press inside the already selected area only records the position; the drag
                    // then relies on areaDragging as it was left by the earlier ACTION_UP or
                    // selection.
                    if (clipRegion.contains((int) x, (int) y)) {
                        // 点击在已选中区域内
                        touchDownX = x;
                        touchDownY = y;
                        return;
                    }
                }
                if (sweepAreaList != null){
                    //点击在选中区域外
                    for (SweepArea area : sweepAreaList) {
                        Path areaPath = area.getPath();
                        areaPath.computeBounds(tempRectF, true);
                        clipRegion.setPath(areaPath, new Region((int) tempRectF.left, (int) tempRectF.top, (int) tempRectF.right, (int) tempRectF.bottom));
                        if (clipRegion.contains((int) x, (int) y)) {
                            touchDownX = x;
                            touchDownY = y;
                            selectedArea = area;
                            areaDragging = true;
                            if (listener != null){
                                listener.onAreaSelected(area);
                            }
                            draw(null);
                            return;
                        }
                    }
                }

                // A press outside every area turns off dragging, so onTouch pans or zooms the map
                // instead; the selection is kept and reported to the listener again.
                areaDragging = false;
                touchedPoint = null;
                if (listener != null){
                    listener.onAreaSelected(selectedArea);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (areaDragging && selectedArea != null){
                    // The delta is measured from the previous event, because touchDownX and
                    // touchDownY are overwritten below; a move from 100 to 110 shifts by 10, and a
                    // further move to 115 shifts by 5.
                    float dx = x - touchDownX;
                    float dy = y - touchDownY;
                    ArrayList<Point> pointArrayList = selectedArea.getPointArrayList();

                    // With no handle touched every vertex moves; otherwise only that vertex moves.
                    // Each step casts to int, so the fractional part of each delta is dropped.
                    if (touchedPoint == null){
                        for (Point point:pointArrayList){
                            point.set((int) (point.x + dx),(int) (point.y + dy));
                        }
                    }else {
                        touchedPoint.set((int) (touchedPoint.x + dx),(int) (touchedPoint.y +dy));
                    }

                    //判断是否超出边界 暂时不管
                    Path path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point listPoint = pointArrayList.get(i);
                        float x1 = listPoint.x;
                        float y1 = listPoint.y;
                        if (i == 0) {
                            path.moveTo(x1, y1);
                        } else {
                            path.lineTo(x1, y1);
                        }
                    }
                    path.close();
                    selectedArea.setPath(path);

                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            case MotionEvent.ACTION_UP:

                // A tap is a press on a handle released within 200 ms and within 3 px of the last
                // recorded position; only then is the + or − action run.
                if (touchedPoint != null && System.currentTimeMillis() - touchDownTime < 200 && Math.abs(x - touchDownX) <= 3 && Math.abs(y - touchDownY) <= 3){
                    editSelectedAreaPoints();
                }

                // Dragging stays enabled whenever an area is selected, so the next press on that
                // area drags it without a new selection.
                areaDragging = selectedArea != null;
                if (areaDragging){
                    // Converts the edited screen points back into map vertices with the current
                    // scale and offset so they stay valid after later zooms.
                    selectedArea.pointArrayListToVertexs(sweepMap,mapScale,mapOffset);
                }
                touchedPoint = null;
                // ACTION_UP and other actions return here, so only ACTION_DOWN paths that did not
                // return early and ACTION_MOVE reach the redraw below.
                return;
            default:
                return;
        }

        draw(null);
    }

    /**
     * 计算地图缩放比例和偏移量
     */
    private void fitMapToView(SweepMap map) {
        synchronized (SweepMapView.class) {
            mapOffset = new PointF();
            // 计算合适的缩放比例和偏移量
            if (map.getWidth() >= map.getHeight()){//当地图的宽度不小于高度 画布上下补白
                scaledWidth = viewWidth - ScreenUtils.dp2px(paddingDp);
                mapScale = scaledWidth / map.getWidth();
                scaledHeight = map.getHeight() * mapScale;
                mapOffset.x = 0;
                mapOffset.y =  (viewHeight - scaledHeight)  / 2f;
            }else {
                mapScale = (float)viewHeight/ map.getHeight();
                scaledWidth = map.getWidth() * mapScale;
                scaledHeight = viewHeight;
                mapOffset.x = (viewWidth  - scaledWidth) / 2f;
                mapOffset.y =  0;
            }
            //初始化地图缩放
            matrix.reset();
            matrix.postScale(mapScale,mapScale);
            //缩放限制基准
            zoomLimit = (float)viewWidth / scaledWidth;

            //初始化地图偏移
            matrix.postTranslate(mapOffset.x, mapOffset.y);

            //创建默认区域
            createDefaultArea(map);
        }
    }

    /**
     * 居中绘制文本
     * @param canvas 画布
     * @param text 文本
     * @param centerX float
     * @param centerY float
     * @param paint 画笔
     */
    private void drawCenteredText(Canvas canvas,String text,float centerX,float centerY,Paint paint){
        Rect textBounds = new android.graphics.Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, centerX, centerY + textBounds.height()/2, paint);
    }

    /**
     * 拖动标志区域
     * @param event event
     */
    private void handleFlagTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (flagArea == null)return;
                Path areaPath = flagArea.getPath();
                areaPath.computeBounds(tempRectF, true);
                clipRegion.setPath(areaPath, new Region((int) tempRectF.left, (int) tempRectF.top, (int) tempRectF.right, (int) tempRectF.bottom));
                if (clipRegion.contains((int) x, (int) y)) {
                    flagDragging = true;
                    touchDownX = x;
                    touchDownY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (flagDragging){
                    float dx = x - touchDownX;
                    float dy = y - touchDownY;
                    ArrayList<Point> pointArrayList = flagArea.getPointArrayList();
                    for (Point point:pointArrayList){
                        point.set((int) (point.x + dx),(int) (point.y + dy));
                    }
                    //判断是否超出边界 暂时不管
                    Path path = new Path();
                    for (int i = 0; i < pointArrayList.size(); i++) {
                        Point listPoint = pointArrayList.get(i);
                        float x1 = listPoint.x;
                        float y1 = listPoint.y;
                        if (i == 0) {
                            path.moveTo(x1, y1);
                        } else {
                            path.lineTo(x1, y1);
                        }
                    }
                    path.close();

                    flagArea.setPath(path);

                    touchDownX = x;
                    touchDownY = y;
                }
                // The redraw happens on every ACTION_MOVE, even when the flag is not being
                // dragged, which also repaints while the map is panned.
                draw(null);
                break;
            case MotionEvent.ACTION_UP:
                flagDragging = false;
                if (flagArea != null){
                    flagArea.pointArrayListToVertexs(sweepMap,mapScale,mapOffset);
                }
                break;
        }
    }

    /**
     * Measures how many screen pixels map units 0 to 1500 span on each axis under the current
     * transform and builds a square of that size centered on the view. If either span exceeds 300
     * px the method returns and flagArea keeps its previous value. Example: spans of 200 and 200
     * give corners (w/2 − 100, h/2 − 100) and (w/2 + 100, h/2 + 100).
     */
    private void createDefaultArea(SweepMap sweepMap){
        //创建默认区域
        SweepArea flag = new SweepArea();
        ArrayList<Point> pointArrayList = new ArrayList<>();
        //计算地图坐标(0,0)与(1500,1500)在屏幕中的距离
        Point rbLeftPoint = new Point();
        rbLeftPoint.set(0,0);
        Point mPoint = MapCoordinates.mapToScreen(rbLeftPoint,sweepMap,mapScale,mapOffset);
        Point rbRightPoint = new Point();
        rbRightPoint.set(1500,1500);
        Point mPoint2 = MapCoordinates.mapToScreen(rbRightPoint,sweepMap,mapScale,mapOffset);
        int localMScale = Math.abs(mPoint2.x - mPoint.x);
        int localMScaleY = Math.abs(mPoint2.y - mPoint.y);
        if (localMScale > 300 || localMScaleY > 300){
            return;
        }
        //以屏幕中心创建区域顶点
        Point newPoint1 = new Point();
        newPoint1.set(viewWidth / 2 - localMScale / 2, viewHeight / 2 - localMScaleY / 2);
        pointArrayList.add(newPoint1);
        Point newPoint2 = new Point();
        newPoint2.set(viewWidth / 2 + localMScale / 2,viewHeight / 2 - localMScaleY / 2);
        pointArrayList.add(newPoint2);
        Point newPoint3 = new Point();
        newPoint3.set(viewWidth / 2 + localMScale / 2,viewHeight / 2 + localMScaleY / 2);
        pointArrayList.add(newPoint3);
        Point newPoint4 = new Point();
        newPoint4.set(viewWidth / 2 - localMScale / 2,viewHeight / 2 + localMScaleY / 2);
        pointArrayList.add(newPoint4);
        flag.setPointArrayList(pointArrayList);
        // Map vertices are stored from the screen points before the path is built, so the flag can
        // be rebuilt after later zooms.
        flag.pointArrayListToVertexs(sweepMap,mapScale,mapOffset);
        Path path = new Path();
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point point = pointArrayList.get(i);
            float x = point.x;
            float y = point.y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        flag.setPath(path);
        flagArea = flag;
    }
    /**
     * Builds every paint once. The fill paints use alpha 127 (half-transparent); fillPaint's color
     * is set per area during draw.
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(getResources().getColor(R.color.white));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ScreenUtils.dp2px(1));
        strokePaint.setDither(true);//防抖动
        strokePaint.setAntiAlias(true); // 抗锯齿
        // strokePaint also draws the map bitmap; turning filtering off scales the grid without
        // smoothing, so cell edges stay sharp when zoomed in.
        strokePaint.setFilterBitmap(false);

        fillPaint = new Paint();
        // setColor also replaces the alpha, which is why draw calls setAlpha(127) again after
        // every setColor on fillPaint.
        fillPaint.setAlpha(64);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setDither(true);//防抖动
        fillPaint.setAntiAlias(true); // 抗锯齿

        selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.white));
        selectedPaint.setAlpha(127);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setDither(true);//防抖动
        selectedPaint.setAntiAlias(true); // 抗锯齿

        selectedPaint = new Paint();
        selectedPaint.setColor(getResources().getColor(R.color.white));
        selectedPaint.setAlpha(127);
        selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedPaint.setDither(true);//防抖动
        selectedPaint.setAntiAlias(true); // 抗锯齿

        normalStrokePaint = new Paint();
        normalStrokePaint.setColor(getResources().getColor(R.color.map_normal));
        normalStrokePaint.setStyle(Paint.Style.STROKE);
        normalStrokePaint.setStrokeWidth(ScreenUtils.dp2px(1));
        normalStrokePaint.setDither(true);//防抖动
        normalStrokePaint.setAntiAlias(true); // 抗锯齿

        normalFillPaint = new Paint();
        normalFillPaint.setColor(getResources().getColor(R.color.map_normal));
        normalFillPaint.setAlpha(127);
        normalFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        normalFillPaint.setDither(true);//防抖动
        normalFillPaint.setAntiAlias(true); // 抗锯齿

        depthStrokePaint = new Paint();
        depthStrokePaint.setColor(getResources().getColor(R.color.map_depth));
        depthStrokePaint.setStyle(Paint.Style.STROKE);
        depthStrokePaint.setStrokeWidth(ScreenUtils.dp2px(1));
        depthStrokePaint.setDither(true);//防抖动
        depthStrokePaint.setAntiAlias(true); // 抗锯齿

        depthFillPaint = new Paint();
        depthFillPaint.setColor(getResources().getColor(R.color.map_depth));
        depthFillPaint.setAlpha(127);
        depthFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        depthFillPaint.setDither(true);//防抖动
        depthFillPaint.setAntiAlias(true); // 抗锯齿

        forbidStrokePaint = new Paint();
        forbidStrokePaint.setColor(getResources().getColor(R.color.map_forbid));
        forbidStrokePaint.setStyle(Paint.Style.STROKE);
        forbidStrokePaint.setStrokeWidth(ScreenUtils.dp2px(1));
        forbidStrokePaint.setDither(true);//防抖动
        forbidStrokePaint.setAntiAlias(true); // 抗锯齿

        forbidFillPaint = new Paint();
        forbidFillPaint.setColor(getResources().getColor(R.color.map_forbid));
        forbidFillPaint.setAlpha(127);
        forbidFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        forbidFillPaint.setDither(true);//防抖动
        forbidFillPaint.setAntiAlias(true); // 抗锯齿

        // 初始化文本轮廓画笔
        outlineTextPaint = new Paint();
        outlineTextPaint.setColor(getResources().getColor(R.color.white));
        outlineTextPaint.setStyle(Paint.Style.STROKE);
        outlineTextPaint.setStrokeWidth(ScreenUtils.dp2px(2));
        outlineTextPaint.setDither(true);//防抖动
        outlineTextPaint.setAntiAlias(true); // 抗锯齿
        outlineTextPaint.setTextSize(ScreenUtils.sp2px(12));
        outlineTextPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化文本画笔
        labelPaint = new Paint();
        labelPaint.setColor(getResources().getColor(R.color.white));
        labelPaint.setTextSize(ScreenUtils.sp2px(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        pathPaint = new Paint();
        pathPaint.setColor(getResources().getColor(R.color.color_path));
        pathPaint.setStyle(Paint.Style.STROKE);
        // The width is 5 raw pixels, not converted from dp like the other strokes.
        pathPaint.setStrokeWidth(5);
        pathPaint.setDither(true);//防抖动
        pathPaint.setAntiAlias(true); // 抗锯齿

        flagFillPaint = new Paint();
        flagFillPaint.setColor(getResources().getColor(R.color.color_ea1e49));
        flagFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        flagFillPaint.setAlpha(127);
        flagFillPaint.setDither(true);//防抖动
        flagFillPaint.setAntiAlias(true); // 抗锯齿
    }

    /**
     * Map zoom and pan. One finger moves mapOffset; two fingers scale around their midpoint. After
     * any move, the screen points of the flag area and both area lists are rebuilt from the new
     * transform and the view redrawn. The action is masked so second-finger down and up events are
     * recognized.
     */
    private void handleZoomPan(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN://拖动.矩阵偏移!!!
                touchMode = 1;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN://缩放.矩阵缩放!!!
                // Takes the start distance and fixed zoom center when the second finger lands and
                // switches to zoom mode.
                lastPinchDistance = pointerDistance(event);
                touchMode = 2;
                midPoint(pinchCenter, event);
                break;

            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case 1:
                        float dx = event.getX() - lastTouchX;
                        float dy = event.getY() - lastTouchY;
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        mapOffset.x += dx;
                        mapOffset.y += dy;
                        matrix.postTranslate(dx, dy);
                        break;
                    case 2:
                        float currentPinchDistance = pointerDistance(event);
                        // The ratio is taken against the last accepted distance, so the steps
                        // multiply: 100 to 110 to 121 px gives 1.1 twice.
                        float scale = currentPinchDistance / lastPinchDistance;
                        float nextWidth = scaledWidth * scale;
                        float nextHeight = scaledHeight * scale;
                        Logger.d("scale---"+(viewWidth / nextWidth));
                        // Refuses a step that would shrink the map below half its fitted width,
                        // measured through zoomLimit.
                        if (!(viewWidth/nextWidth > zoomLimit * 2f)){
                            lastPinchDistance = currentPinchDistance;
                            // Keeps the pinch center fixed on screen: the new offset is c + (o −
                            // c) * scale. Example: offset 0, center 500 and scale 2 give −500.
                            mapOffset.x -= (mapOffset.x - pinchCenter.x) * (1 - scale);
                            mapOffset.y -= (mapOffset.y - pinchCenter.y) * (1 - scale);
                            scaledWidth = nextWidth;
                            scaledHeight = nextHeight;
                            mapScale = scaledWidth / sweepMap.getWidth();
                            matrix.postScale(scale, scale, pinchCenter.x,pinchCenter.y);
                        }
                        break;
                }
                // Needed because area points are stored in screen pixels; without this they would
                // stay put while the map moves under them.
                if (flagArea != null){
                    flagArea.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
                }
                // sweepMap is non-null here because onTouch returns early without a map.
                if (sweepMap.getArea() != null){
                    for (SweepArea area:sweepMap.getArea()){
                        area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
                    }
                }
                if (sweepAreaList != null){
                    for (SweepArea area:sweepAreaList){
                        area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
                    }
                }
                draw(null);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends zoom and pan together; nothing moves again until a fresh
            // first-finger down.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
        }
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point instead of allocating a new
     * one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 绘制画布
     *
     * @param canvas Canvas
     */
    @Override
    @SuppressWarnings("JavaDoc")
    public void draw(Canvas canvas) {
        // Repaints the whole frame and locks on this so drawing from the worker thread and the UI
        // thread cannot interleave. Order: clear, gradient background, map bitmap, the map's own
        // areas (not in edit mode), track, dock, robot, then the overlay for the current type.
        // With no bitmap, only the centered robot in mode 1 is drawn. Any exception ends the frame
        // early, but a canvas locked here is still posted. If lockCanvas returns null the method
        // returns without posting.
        synchronized (this) {
            boolean isLock = false;
            Canvas lockCanvas = canvas;

            try {
                if(lockCanvas == null) {
                    isLock = true;
                    lockCanvas = surfaceHolder.lockCanvas();
                }
                if (lockCanvas != null) {
                    //1.清除画布内容
                    lockCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // 创建 Paint
                    Paint backgroundPaint = new Paint();
                    // 创建 LinearGradient 渐变器
                    Shader gradient = new LinearGradient(
                            0, 0, 0, getMeasuredHeight(),
                            getResources().getColor(R.color.color_bg_start),
                            getResources().getColor(R.color.color_bg_middle),
                            Shader.TileMode.CLAMP);
                    // 设置渐变给 Paint
                    backgroundPaint.setShader(gradient);
                    // 填充 View 背景
                    lockCanvas.drawRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), backgroundPaint);
                    //2.绘制地图
                    if(mapBitmap != null) {
                        // mapScale and mapOffset are the source of truth; rebuilding the matrix
                        // from them discards whatever the gesture code added with post calls.
                        matrix.reset();
                        matrix.postScale(mapScale,mapScale);
                        matrix.postTranslate(mapOffset.x, mapOffset.y);
                        lockCanvas.drawBitmap(mapBitmap, matrix, strokePaint);

                        if (sweepMap.getArea() != null){
                            if (type != 3){
                                for (SweepArea area:sweepMap.getArea()){
                                    // An active value matching no case keeps the previous area's
                                    // fill color; a null value throws and the catch below ends the
                                    // frame there.
                                    switch (area.getActive()) {
                                        case "normal":
                                            fillPaint.setColor(getResources().getColor(R.color.map_normal));
                                            fillPaint.setAlpha(127);
                                            break;
                                        case "depth":
                                            fillPaint.setColor(getResources().getColor(R.color.map_depth));
                                            fillPaint.setAlpha(127);
                                            break;
                                        case "forbid":
                                            fillPaint.setColor(getResources().getColor(R.color.map_forbid));
                                            fillPaint.setAlpha(127);
                                            break;
                                        case "point":
                                            fillPaint.setColor(getResources().getColor(R.color.map_normal));
                                            fillPaint.setAlpha(127);
                                            break;
                                    }

                                    if (area.getPath() != null){
                                        lockCanvas.drawPath(area.getPath(),fillPaint);
                                    }

                                }
                            }
                        }
                        //3.绘制轨迹
                        if (sweepPathPoints.size() > 0){
                            // The track is hidden in edit mode so it does not cover the polygons.
                            if (type != 3){
                                pathTemp.reset();

                                Point startPoint = MapCoordinates.mapToScreen(sweepPathPoints.get(0),sweepMap,mapScale,mapOffset);
                                pathTemp.moveTo(startPoint.x,startPoint.y);
                                for (int i=1;i < sweepPathPoints.size();i++){
                                    // Jumps of more than 1000 units on either axis are only
                                    // logged; the segment is still drawn.
                                    if (Math.abs(sweepPathPoints.get(i).x - sweepPathPoints.get(i - 1).x) > 1000 || Math.abs(sweepPathPoints.get(i).y - sweepPathPoints.get(i - 1).y) > 1000){
                                        LogFileWriter.getInstance().writeLog("数据点异常 : " + String.valueOf(sweepPathPoints.get(i)) + "-" + String.valueOf(sweepPathPoints.get(i - 1)),0);
                                    }
                                    Point sweepPathStartPoint = MapCoordinates.mapToScreen(sweepPathPoints.get(i - 1),sweepMap,mapScale,mapOffset);
                                    Point sweepPathEndPoint = MapCoordinates.mapToScreen(sweepPathPoints.get(i),sweepMap,mapScale,mapOffset);
                                    // The control point equals the segment's start point, so each
                                    // quadratic segment comes out straight.
                                    pathTemp.quadTo(sweepPathStartPoint.x,sweepPathStartPoint.y,sweepPathEndPoint.x,sweepPathEndPoint.y);
                                }
                                lockCanvas.drawPath(pathTemp,pathPaint);
                            }
                        }
                        //5.绘制充电桩  先绘制充电桩，再绘制扫地机--扫地机压住桩
                        if (sweepMap != null && sweepMap.getChargeHandlePoint() != null){
                            Point  charge_p = sweepMap.getChargeHandlePoint();
                            if (charge_p != null){
                                Point chargePoint = MapCoordinates.mapToScreen(charge_p,sweepMap,mapScale,mapOffset);

                                Matrix chargeMatrix = new Matrix();
                                // phi is divided by 1000 in int arithmetic, negated, and π/2 is
                                // added before converting to degrees. Example: phi 1570 gives −1,
                                // then about 0.571 rad, about 32.7 degrees.
                                int chargePhi = -sweepMap.getChargeHandlePhi() / 1000;

                                double finalAngle = chargePhi + Math.PI / 2;
                                double finalAngleInDegrees = Math.toDegrees(finalAngle);
                                // Rotation and the 0.8 scale are both about the icon's center and
                                // come before the translation, which then places that center on
                                // the dock point.
                                chargeMatrix.postRotate((float) finalAngleInDegrees, batteryBitmap.getWidth() / 2, batteryBitmap.getHeight() / 2);
                                // 缩小到0.8倍
                                chargeMatrix.postScale(0.8f, 0.8f, batteryBitmap.getWidth() / 2, batteryBitmap.getHeight() / 2);

                                chargeMatrix.postTranslate(chargePoint.x-batteryBitmap.getWidth()/2, chargePoint.y-batteryBitmap.getHeight()/2);

                                lockCanvas.drawBitmap(batteryBitmap,chargeMatrix, strokePaint);
                            }
                        }
                        //4.绘制扫地机状态
                        if ((sweepMap != null && robotStatus != null) || (sweepMap != null && hasSweepPath)){
                            // With a sweep path set but no status yet, a status with phi 0 stands
                            // in, and the robot is drawn at the last track point, pointing straight
                            // up.
                            if (robotStatus == null){
                                robotStatus = new SweepStatus();
                                robotStatus.setPhi(0.0F);
                            }else {
                                // The status point is taken first, but any track point below
                                // overrides it, so the robot is drawn at the track's end whenever
                                // a track exists.
                                robotPoint = robotStatus.getPoint();
                            }
                            if (sweepPathPoints != null && sweepPathPoints.size() > 0){
                                robotPoint = sweepPathPoints.get(sweepPathPoints.size() - 1);
                            }
                            if (robotPoint != null) {
                                Point point = MapCoordinates.mapToScreen(robotPoint,sweepMap,mapScale,mapOffset);
                                Matrix robotMatrix = new Matrix();
                                // Here phi is divided as a float, so fractional radians are kept;
                                // phi 0 gives π/2, 90 degrees.
                                double robotAngle = -robotStatus.getPhi() / 1000.0f + Math.PI / 2;
                                double robotAngleInDegrees = Math.toDegrees(robotAngle);
                                // 围绕图片中心旋转
                                robotMatrix.postRotate((float) robotAngleInDegrees, robotBitmap.getWidth() / 2, robotBitmap.getHeight() / 2);
                                // 设置位移
                                robotMatrix.postTranslate(point.x - robotBitmap.getWidth()/2, point.y - robotBitmap.getHeight()/2);
                                lockCanvas.drawBitmap(robotBitmap, robotMatrix, strokePaint);
                            }
                        }

                    }else {
                        //当底图为空时 给一个底图原点
                        if (robotMode == 1){
                            Matrix robotMatrix = new Matrix();
                            robotMatrix.postTranslate(getMeasuredWidth() / 2 - robotBitmap.getWidth()/2, getMeasuredHeight() / 2 - robotBitmap.getHeight()/2);
                            lockCanvas.drawBitmap(robotBitmap, robotMatrix, strokePaint);
                        }
                    }

                    switch (type){
                        case 1://标志区域
                            // Flag overlay: a translucent red fill with an outline, then the flag
                            // icon at the center of the flag's points.
                            if (animalMode && flagArea != null){
                                Point flagPoint = MapCoordinates.centerOf(flagArea.getPointArrayList());
                                Path path = flagArea.getPath();
                                if (path != null){
                                    strokePaint.setColor(getResources().getColor(R.color.map_normal));
                                    lockCanvas.drawPath(path,flagFillPaint);
                                    lockCanvas.drawPath(path,strokePaint);
                                }

                                Matrix flagMatrix = new Matrix();
                                // Sizes the icon to 9 * mapScale pixels wide, so it follows the
                                // zoom; with mapScale 2.7 and a 48 px icon the scale is about
                                // 0.506.
                                float scale = (9.0f * mapScale) / (float)flagBitmap.getWidth();
                                flagMatrix.postScale(scale,scale,flagBitmap.getWidth() / 2,flagBitmap.getHeight() / 2);
                                flagMatrix.postTranslate(flagPoint.x - flagBitmap.getWidth()/2, flagPoint.y - flagBitmap.getHeight()/2);
                                lockCanvas.drawBitmap(flagBitmap, flagMatrix, strokePaint);
                            }
                            break;
                        case 2://选择区域
                            if (animalMode && sweepAreaList != null){
                                for (SweepArea area:sweepAreaList){
                                    // Selection overlay: each area is filled and outlined in its
                                    // kind's color and labeled with its tag; selected areas also
                                    // get a white tint and the selected icon at their center.
                                    Point selectedPoint = MapCoordinates.centerOf(area.getPointArrayList());
                                    switch (area.getActive()) {
                                        case "normal":
                                            strokePaint.setColor(getResources().getColor(R.color.map_normal));
                                            fillPaint.setColor(getResources().getColor(R.color.map_normal));
                                            fillPaint.setAlpha(127);
                                            break;
                                        case "depth":
                                            strokePaint.setColor(getResources().getColor(R.color.map_depth));
                                            fillPaint.setColor(getResources().getColor(R.color.map_depth));
                                            fillPaint.setAlpha(127);
                                            break;
                                        case "forbid":
                                            strokePaint.setColor(getResources().getColor(R.color.map_forbid));
                                            fillPaint.setColor(getResources().getColor(R.color.map_forbid));
                                            fillPaint.setAlpha(127);
                                            break;
                                    }
                                    if (area.getPath() != null){
                                        lockCanvas.drawPath(area.getPath(),fillPaint);//画区域内部
                                        lockCanvas.drawPath(area.getPath(),strokePaint);//画区域边框
                                        // The same text size is set again for each area because
                                        // the edit overlay changes it for handle labels.
                                        labelPaint.setTextSize(ScreenUtils.sp2px(15));
                                        if (area.getTag() != null && !"".equals(area.getTag())){
                                            drawCenteredText(lockCanvas,area.getTag(),selectedPoint.x, selectedPoint.y,labelPaint);
                                        }
                                        if (area.isSelected()){
                                            lockCanvas.drawPath(area.getPath(),selectedPaint);
                                            lockCanvas.drawBitmap(selectedBitmap,selectedPoint.x - selectedBitmap.getWidth() / 2, selectedPoint.y - selectedBitmap.getHeight() / 2, strokePaint);
                                        }
                                    }
                                }
                            }
                            break;
                        case 3://编辑区域

                            // Non-selected areas are drawn first and the selected one last, so its
                            // fill, label and handles lie on top.
                            if (sweepAreaList != null) {
                                //画未选中分区
                                for (SweepArea area : sweepAreaList) {
                                    if (area != selectedArea){
                                        if (area.getPath() != null){
                                            switch (area.getActive()) {
                                                case "normal":
                                                    //画分区内部
                                                    lockCanvas.drawPath(area.getPath(),normalFillPaint);
                                                    //画分区边框
                                                    lockCanvas.drawPath(area.getPath(),normalStrokePaint);
                                                    break;
                                                case "depth":
                                                    lockCanvas.drawPath(area.getPath(),depthFillPaint);
                                                    lockCanvas.drawPath(area.getPath(),depthStrokePaint);
                                                    break;
                                                case "forbid":
                                                    lockCanvas.drawPath(area.getPath(),forbidFillPaint);
                                                    lockCanvas.drawPath(area.getPath(),forbidStrokePaint);
                                                    break;
                                            }
                                        }
                                        labelPaint.setTextSize(ScreenUtils.sp2px(15));
                                        Point point = MapCoordinates.centerOf(area.getPointArrayList());
                                        //添加分区名称
                                        if (area.getTag() != null && !"".equals(area.getTag())){
                                            drawCenteredText(lockCanvas,area.getTag(),point.x,point.y,labelPaint);
                                        }
                                    }
                                }
                                //画选中分区
                                if (selectedArea != null){
                                    if (selectedArea.getPath() != null) {
                                        switch (selectedArea.getActive()) {
                                            case "normal":
                                                //画分区内部
                                                lockCanvas.drawPath(selectedArea.getPath(),normalFillPaint);
                                                //画分区边框
                                                lockCanvas.drawPath(selectedArea.getPath(),normalStrokePaint);
                                                // pointPaint takes the selected area's color here,
                                                // and the handle circles below are drawn with it.
                                                pointPaint.setColor(getResources().getColor(R.color.map_normal));
                                                break;
                                            case "depth":
                                                lockCanvas.drawPath(selectedArea.getPath(),depthFillPaint);
                                                lockCanvas.drawPath(selectedArea.getPath(),depthStrokePaint);
                                                pointPaint.setColor(getResources().getColor(R.color.map_depth));
                                                break;
                                            case "forbid":
                                                lockCanvas.drawPath(selectedArea.getPath(),forbidFillPaint);
                                                lockCanvas.drawPath(selectedArea.getPath(),forbidStrokePaint);
                                                pointPaint.setColor(getResources().getColor(R.color.map_forbid));
                                                break;

                                        }
                                    }

                                    labelPaint.setTextSize(ScreenUtils.sp2px(15));
                                    Point point = MapCoordinates.centerOf(selectedArea.getPointArrayList());
                                    if (selectedArea.getTag() != null && !"".equals(selectedArea.getTag())){
                                        drawCenteredText(lockCanvas,selectedArea.getTag(),point.x,point.y,labelPaint);
                                    }

                                    // Handles are 10 dp circles on every vertex. With more than
                                    // three points the last shows "−", the second-to-last "+", the
                                    // rest their 1-based number. With three or fewer, the last
                                    // shows "+" and the second-to-last "−".
                                    for (int i = 0;i < selectedArea.getPointArrayList().size();i++){
                                        Point areaPoint = selectedArea.getPointArrayList().get(i);
                                        lockCanvas.drawCircle(areaPoint.x,areaPoint.y, ScreenUtils.dp2px(10),pointPaint);
                                        if (selectedArea.getPointArrayList().size() > 3){
                                            if (i == selectedArea.getPointArrayList().size() - 1){
                                                labelPaint.setTextSize(ScreenUtils.sp2px(18));
                                                lockCanvas.drawText("\uff0d",areaPoint.x,areaPoint.y + ScreenUtils.dp2px(5),labelPaint);
                                            }else if (i == selectedArea.getPointArrayList().size() - 2){
                                                labelPaint.setTextSize(ScreenUtils.sp2px(18));
                                                drawCenteredText(lockCanvas,"\uff0b",areaPoint.x,areaPoint.y,labelPaint);
                                            }else {
                                                labelPaint.setTextSize(ScreenUtils.sp2px(12));
                                                drawCenteredText(lockCanvas,(i + 1) + "",areaPoint.x,areaPoint.y,labelPaint);
                                            }
                                        }else {
                                            if (i == selectedArea.getPointArrayList().size() - 1){//地图区域增加删除操作
                                                labelPaint.setTextSize(ScreenUtils.sp2px(16));
                                                drawCenteredText(lockCanvas,"+",areaPoint.x,areaPoint.y,labelPaint);
                                            }else if (i == selectedArea.getPointArrayList().size() - 2){
                                                labelPaint.setTextSize(ScreenUtils.sp2px(16));
                                                lockCanvas.drawText("\uff0d",areaPoint.x,areaPoint.y + ScreenUtils.dp2px(5),labelPaint);
                                            }else {
                                                labelPaint.setTextSize(ScreenUtils.sp2px(12));
                                                drawCenteredText(lockCanvas,(i + 1) + "",areaPoint.x,areaPoint.y,labelPaint);
                                            }
                                        }
                                    }

                                }

                            }

                            break;

                    }
                } else {
                    return;
                }
            } catch (Exception e){
            }
            // Only a canvas locked in this call is posted; a canvas passed in by the caller is
            // left to the caller.
            if(isLock) {
                surfaceHolder.unlockCanvasAndPost(lockCanvas);
            }
        }


    }

    /**
     * Rebuilds the flag's map vertices from its current screen points before returning it, so
     * callers get vertices that match what is on screen.
     */
    public SweepArea getFlagArea() {
        if (flagArea != null){
            flagArea.pointArrayListToVertexs(sweepMap,mapScale,mapOffset);
        }
        return flagArea;
    }

    /**
     * Center of the flag's screen points, converted to map coordinates; flagArea must not be null.
     */
    public Point getFlagPoint(){
        //分区中心点的屏幕坐标
        Point centerPoint =  MapCoordinates.centerOf(flagArea.getPointArrayList());
        //转换坐标点
        return MapCoordinates.screenToMap(centerPoint,sweepMap,mapScale,mapOffset);
    }

    public ArrayList<SweepArea> getSweepArrayList() {
        return sweepAreaList;
    }


    public SweepMap getSweepMap() {
        return sweepMap;
    }

    public int getType() {
        return type;
    }

    /**
     * 创建区域
     * @param tag 区域名称
     */
    public void addArea(String tag){
        if (sweepAreaList == null){
            sweepAreaList = new ArrayList<>();
        }

        ArrayList<Point> pointArrayList = new ArrayList<>();
        Point point1 = new Point(viewWidth/2 - ScreenUtils.dp2px(50), viewHeight /2 - ScreenUtils.dp2px(50));
        Point point2 = new Point(viewWidth/2 + ScreenUtils.dp2px(50), viewHeight /2 - ScreenUtils.dp2px(50));
        Point point3 = new Point(viewWidth/2 + ScreenUtils.dp2px(50), viewHeight /2 + ScreenUtils.dp2px(50));
        Point point4 = new Point(viewWidth/2 - ScreenUtils.dp2px(50), viewHeight /2 + ScreenUtils.dp2px(50));
        pointArrayList.add(point1);
        pointArrayList.add(point2);
        pointArrayList.add(point3);
        pointArrayList.add(point4);

        SweepArea area = new SweepArea();
        area.setPointArrayList(pointArrayList);
        //生成区域路径
        Path path = new Path();
        for (int i = 0; i < pointArrayList.size(); i++) {
            Point point = pointArrayList.get(i);
            float x = point.x;
            float y = point.y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }

        path.close();
        area.setPath(path);
        area.setActive("normal");
        if (sweepAreaList.size() > 0){
            area.setId(sweepAreaList.get(sweepAreaList.size() - 1).getId() + 1);
        }else {
            area.setId(1);
        }
        area.setName(tag);
        // Map vertices are stored right away, so the new area survives a later zoom that rebuilds
        // screen points from vertices.
        area.pointArrayListToVertexs(sweepMap,mapScale,mapOffset);
        sweepAreaList.add(area);
        selectedArea = area;

        if (listener != null){
            listener.onAreaSelected(area);
        }

        draw(null);
    }

    /**
     * Clears status and track; the null offset stops zoom and pan in onTouch and forces a refit on
     * the next map.
     */
    public void resetRobotTrack(){
        robotStatus = null;
        mapOffset = null;
        sweepPathPoints.clear();
        draw(null);
    }

    /**
     * Drops the list reference; addArea starts a new list on its next call.
     */
    public void clearAreas(){
        sweepAreaList = null;
        draw(null);
    }

    public void clearMapBitmap(){
        mapBitmap = null;
        draw(null);
    }

    /**
     * Clears the bitmap and empties the area list in place, so a caller holding the same list sees
     * it emptied too.
     */
    public void setRobotMode(int robotMode){
        mapBitmap = null;
        this.robotMode = robotMode;
        if (sweepAreaList != null){
            sweepAreaList.clear();
        }

        draw(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the measured size for fitting and for placing new areas.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (sweepMap == null) return true;
        if (!canMove) return true;

        switch (type){
            case 1://拖动标志区域
                handleFlagTouch(event);
                break;
            case 2://选择区域
                handleTapSelect(event);
                break;
            case 3://编辑区域
                handleAreaTouch(event);
                break;

        }

        if (mapOffset != null && !flagDragging && !areaDragging)handleZoomPan(event); // 拖动和缩放地图

        return true;
    }

    /**
     * onSurfaceReady comes from surfaceCreated; onMapLoaded comes from the decode thread for the
     * first map only; onAreaSelected comes from edit-mode presses and addArea, and may receive
     * null.
     */
    public interface MapViewListener {
       void onSurfaceReady();
       void onMapLoaded();
       void onAreaSelected(SweepArea area);
    }

    /**
     * With sweepMap null, the next setSweepMap refits the view and calls onMapLoaded again.
     */
    public void resetMap(){
        sweepMap = null;
        mapOffset = null;
        mapBitmap = null;
        draw(null);
    }

    public void clearSweepPath(){
        sweepPathPoints.clear();
        draw(null);
    }

    /**
     * Removes the area only if it is in the list and redraws; a null list or unknown area does
     * nothing.
     */
    public void removeArea(SweepArea tempArea){
        if (sweepAreaList == null)return;
        if (tempArea != null && sweepAreaList.contains(tempArea)){
            sweepAreaList.remove(tempArea);
            draw(null);
        }
    }

    /**
     * Stores the flag without redrawing; it takes effect at the next draw.
     */
    public void setAnimal(boolean isAnimal){
        animalMode = isAnimal;
    }

    public void setAreaActivity(boolean isFlag){
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setOnSurfaceCreatedListener(SweepMapView.MapViewListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored until a map is loaded. Each new area copies the selected flag of the old area with
     * the same id; if none ends up selected, the first is selected. Screen points are then rebuilt
     * from the current transform. Example: old id 2 selected and new ids 1,2,3 keep 2 selected; if
     * the new list lacks 2, area 1 is selected.
     */
    public void setSweepArrayList(ArrayList<SweepArea> sweepArrayList) {
        if (sweepMap == null)return;
        if (sweepAreaList != null){
            if (sweepArrayList != null){
                for (SweepArea area:sweepArrayList){
                    for (SweepArea oldArea:sweepAreaList){
                        if (area.getId() == oldArea.getId()){
                            area.setSelected(oldArea.isSelected());
                            break;
                        }

                    }
                }
            }
        }
        this.sweepAreaList = sweepArrayList;
        if (sweepAreaList != null && sweepAreaList.size() > 0 ){
            boolean isFind = false;
            for (SweepArea area:sweepAreaList){
                if (area.isSelected()){
                    isFind = true;
                    break;
                }
            }
            if (!isFind){
                sweepAreaList.get(0).setSelected(true);
            }
            for (SweepArea area:sweepAreaList){
                Logger.log("test====="+hashCode()+"=="+"mMapScale=="+mapScale+"==="+mapOffset);
                area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
            }
        }

        draw(null);
    }

    public void setSweepMap(final SweepMap map) {
        // Each call queues one job on the single worker, so maps are processed in order and a
        // failed check drops that map while the previous one stays shown.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoding runs on the view's one worker thread; the encoded string length must
                    // equal the declared base64 length before any decode is tried, so a truncated
                    // payload is dropped silently.
                    if (map != null && map.getMap().length() == map.getBase64_len()) {//校验base64字符串长度

                        // 压缩字节的字符串编码转换 并对比大小
                        byte[] bytes = Base64.decode(map.getMap(), Base64.DEFAULT);
                        // The decoded byte count must equal the declared LZ4 length and the grid
                        // size must pass isGridSizeValid before any buffer is allocated.
                        if (bytes.length == map.getLz4_len() && isGridSizeValid(map, bytes.length)) {
                            //解压
                            LZ4Factory factory = LZ4Factory.fastestInstance();
                            LZ4SafeDecompressor decompressor = factory.safeDecompressor();
                            // The output buffer is exactly width × height bytes, one per cell.
                            byte[] data = new byte[map.getWidth() * map.getHeight()];
                            int n = decompressor.decompress(bytes, 0, bytes.length, data, 0);
                            // Only a decompression that fills the whole grid is accepted; a
                            // shorter result drops this map.
                            if (n == data.length) {
                                //解压成功 写日志
                                LogFileWriter.getInstance().writeObjectLog(data,6);
                                MapGridDecoder.processGrid(data, map.getWidth(), map.getHeight());
                                int[] rgba = new int[data.length];
                                // 地图行上下翻转
                                for (int y = 0; y < map.getHeight(); y++) {
                                    for (int x = 0; x < map.getWidth(); x++) {
                                        // Output row y reads source row height − 1 − y, because
                                        // the map's origin is bottom-left and the bitmap's is
                                        // top-left; with height 100, row 0 reads row 99.
                                        int value = data[(map.getHeight() - 1 - y) * map.getWidth() + x];
                                        if (value == 127) {
                                            // 0xffffff has a zero alpha byte, so in ARGB_8888
                                            // these cells come out transparent and the background
                                            // gradient shows through.
                                            rgba[y * map.getWidth() + x] = 0xffffff;
                                        }else if (value == 0){
                                            rgba[y * map.getWidth() + x] = 0xff92949a;
                                        }else {
                                            rgba[y * map.getWidth() + x] = 0xff5a5a6a;
                                        }
                                    }
                                }

                                mapBitmap = Bitmap.createBitmap(rgba, map.getWidth(), map.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                // The first map is always fitted. Later maps are refitted only
                                // when their size changed or the fit was lost, so the user's zoom
                                // and pan survive routine updates.
                                if (sweepMap == null) {
                                    fitMapToView(map);
                                }else {
                                    if (mapOffset == null || mapScale == 0 || sweepMap.getWidth() != map.getWidth() || sweepMap.getHeight() != map.getHeight()){
                                        fitMapToView(map);
                                    }
                                }
                                // The new map's areas get screen points before the swap, so the
                                // first draw with the new map has them.
                                if (map.getArea() != null){
                                    for (SweepArea area:map.getArea()){
                                        area.vertexsToPointArrayList(map,mapScale,mapOffset);
                                    }
                                }

                                // Runs on the worker thread, and only when no map was held before
                                // this one.
                                if (sweepMap == null && listener != null ){
                                    listener.onMapLoaded();
                                }
                                map.setChargeHandlePoint();//根据充电座位置坐标更新新map中充电座的位置坐标
                                // Assigned only after fitting and area conversion, so code reading
                                // sweepMap sees a map already prepared for the current transform.
                                sweepMap = map;
                                draw(null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 校验地图宽高：必须为正数，且栅格大小不超过压缩数据按 LZ4 块格式最大压缩比(小于255)所能解出的长度
     */
    private static boolean isGridSizeValid(SweepMap map, int compressedLength) {
        int width = map.getWidth();
        int height = map.getHeight();
        if (width <= 0 || height <= 0) return false;
        long gridSize = (long) width * (long) height;
        // The multiplication uses long so large sizes cannot overflow int. Example: 1000
        // compressed bytes allow at most 255000 cells, so 600x400 (240000) passes and 600x500
        // (300000) fails.
        return gridSize <= Integer.MAX_VALUE && gridSize <= (long) compressedLength * 255L;
    }

    /**
     * 设置扫地路径
     */
    public void setSweepPath(int[][] path) {
        // Appends to the existing track instead of replacing it; each row must have at least two
        // entries, x then y. A null or empty array changes nothing.
        if (path != null) {
            ArrayList<Point> pathArrayList = new ArrayList<>();
            for (int i = 0; i < path.length; i++) {
                Point point = new Point();
                point.x = path[i][0];
                point.y = path[i][1];
                pathArrayList.add(point);
            }
            if (pathArrayList.size() > 0) {
                sweepPathPoints.addAll(pathArrayList);
                //画轨迹
                hasSweepPath = true;
                draw(null);
            }
        }

    }

    /**
     * Stores the status as given, including null, and redraws.
     */
    public void setSweepStatus(SweepStatus sweepStatus) {
        robotStatus = sweepStatus;
        draw(null);
    }

    /**
     * Sets the edited area without touching areaDragging, so whether the next press on it drags
     * depends on the earlier state.
     */
    public void setTouchSweepArea(SweepArea area){
        selectedArea = area;
        draw(null);
    }

    /**
     * Type 1 creates the flag square only when a map exists and no flag exists yet; type 3 resets
     * the padding used by later fits.
     */
    public void setType(int type) {
        this.type = type;
        switch (this.type){
            case 1://拖动标志区域
                if (sweepMap != null && flagArea == null) createDefaultArea(sweepMap);
                break;
            case 2://选择区域
                break;
            case 3://编辑区域
                paddingDp = 0;
                break;
        }

        draw(null);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("surfaceview === "+"surfaceChanged=="+this.hashCode());
        // Repaints after the surface changes format or size.
        draw(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log("surfaceview === "+"surfaceCreated=="+this.hashCode());

        // Size is captured before the listener runs, so a map pushed from onSurfaceReady is fitted
        // to the real view size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (listener != null){
            listener.onSurfaceReady();
        }
        draw(null);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("surfaceview === "+"surfaceDestroyed=="+this.hashCode());
        // The bitmap and fit are dropped but sweepMap is kept, so the next map refits without
        // another onMapLoaded call.
        mapBitmap = null;
        mapOffset = null;
    }

    /**
     * Centers and zooms on the robot. If the status, robot point or fit is missing but a map and
     * fit exist, it instead resets to the whole-map fit and rebuilds all area points. Otherwise it
     * moves the robot's screen point to the view center, then zooms about the center so the final
     * mapScale is viewWidth / 240, so 240 map units fill the width. Example: a 1080 px view gives
     * mapScale 4.5.
     */
    public void locateRobot(){
        if (sweepMap == null || robotStatus == null || robotPoint == null || mapOffset == null){
            // Without a map or a fit there is nothing to transform, so it returns without drawing.
            if (sweepMap == null || mapOffset == null)return;
            //根据手机宽高计算比例
            if (sweepMap.getWidth() >= sweepMap.getHeight()){//当地图的宽度不小于高度 画布上下补白
                scaledWidth = viewWidth - ScreenUtils.dp2px(paddingDp);
                mapScale = scaledWidth / sweepMap.getWidth();
                scaledHeight = sweepMap.getHeight() * mapScale;
                mapOffset.x = 0;
                mapOffset.y =  ((float)viewHeight - scaledHeight) / 2f;
            }else {
                mapScale = (float)viewHeight/ sweepMap.getHeight();
                scaledWidth = sweepMap.getWidth() * mapScale;
                scaledHeight = viewHeight;
                mapOffset.x = ((float)viewWidth  - scaledWidth) / 2f;
                mapOffset.y =  0;
            }
            //初始化地图缩放
            matrix.reset();
            matrix.postScale(mapScale,mapScale);
            //初始化地图偏移
            matrix.postTranslate(mapOffset.x, mapOffset.y);


            if (flagArea != null){
                flagArea.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
            }
            if (sweepMap.getArea() != null){
                for (SweepArea area:sweepMap.getArea()){
                    area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
                }
            }
            if (sweepAreaList != null){
                for (SweepArea area:sweepAreaList){
                    area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
                }
            }

            draw(null);
            return;
        }

        Point point = MapCoordinates.mapToScreen(robotPoint,sweepMap,mapScale,mapOffset);
        // Offset change that moves the robot's current screen point to the view center.
        float xp = viewWidth / 2 - point.x;
        float yp = viewHeight / 2 - point.y;
        //偏移地图
        mapOffset.x += (xp);
        mapOffset.y += (yp);
        matrix.postTranslate((xp), (yp));
        //放大地图
        float scaleX = viewWidth / 2 / (120 * mapScale);
        // Same fixed-point formula as the pinch zoom, with the view center as the fixed point, so
        // the robot stays centered.
        mapOffset.x -= ((mapOffset.x - viewWidth / 2) * (1 - scaleX));
        mapOffset.y -= ((mapOffset.y - viewHeight / 2) * (1 - scaleX));
        scaledWidth *= scaleX;
        scaledHeight *= scaleX;
        mapScale = scaledWidth / sweepMap.getWidth();
        matrix.postScale(scaleX, scaleX, viewWidth / 2,viewHeight / 2);

        // Area points are in screen pixels, so they are rebuilt after the transform changes.
        if (flagArea != null){
            flagArea.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
        }
        if (sweepMap.getArea() != null){
            for (SweepArea area:sweepMap.getArea()){
                area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
            }
        }
        if (sweepAreaList != null){
            for (SweepArea area:sweepAreaList){
                area.vertexsToPointArrayList(sweepMap,mapScale,mapOffset);
            }
        }

        draw(null);
    }

    /**
     * Replaces the whole track, unlike setSweepPath which appends; a null or empty list leaves the
     * track as it is, and hasSweepPath is not changed.
     */
    public void addSweepPoints(ArrayList<Point> points,boolean isClear) {
        if (points != null && points.size() > 0) {
            sweepPathPoints.clear();
            sweepPathPoints.addAll(points);
            draw(null);
        }
    }


}
