/*
 * Lets the user create, select, re-tag, set the cleaning mode of, and delete sweep areas on the
 * robot's map, then sends the edited areas back to the robot. initData must run before
 * setupListeners, because setupListeners uses the mapView that initData creates. The map arrives
 * in one of three ways: as an intent extra, from an HTTP getMapData reply in onHttpData, or from a
 * socket reply in onSocketResponse. Once a usable map is known, the area list is requested over
 * the socket, and its reply feeds the map view. Taps on the map come back through onAreaSelected,
 * which switches the bottom panel between create mode and edit mode. Tag edits go through
 * TagSelectActivity with request code 100 and return in onActivityResult.
 */
package com.bralatix.sweeprobot.l9korean.Module.AreaEdit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.InputDialog;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;

import java.util.ArrayList;

public class AreaEditActivity extends BaseActivity implements SweepMapView.MapViewListener {
    @BindView(R.id.flayout_map)
    FrameLayout       flayoutMap;
    @BindView(R.id.btn_create)
    Button            btnCreate;
    @BindView(R.id.llayout_edit_create)
    LinearLayout      llayoutEditCreate;
    @BindView(R.id.bottom_bg_rl)
    RelativeLayout    bottomBgRl;
    @BindView(R.id.tv_tag)
    TextView          tvTag;
    @BindView(R.id.btn_edit_delete)
    ImageButton       btnEditDelete;
    @BindView(R.id.btn_area_eidt_normal)
    ImageButton       btnAreaEidtNormal;
    @BindView(R.id.btn_area_eidt_depth)
    ImageButton       btnAreaEidtDepth;
    @BindView(R.id.btn_area_eidt_forbid)
    ImageButton       btnAreaEidtForbid;
    @BindView(R.id.llayout_edit)
    LinearLayout      llayoutEdit;
    @BindView(R.id.tv_edit_description)
    TextView          tvEditDescription;
    @BindView(R.id.tv_area_eidt_normal)
    TextView          tvAreaEidtNormal;
    @BindView(R.id.tv_area_eidt_depth)
    TextView          tvAreaEidtDepth;
    @BindView(R.id.tv_area_eidt_forbid)
    TextView          tvAreaEidtForbid;
    /**
     * Created in initData and added to flayoutMap; every draw, selection and area-list change in
     * this screen goes through it.
     */
    private SweepMapView   mapView;
    /**
     * Area currently being edited. Null means the create panel is shown instead of the edit panel.
     */
    private SweepArea      selectedArea;
    /**
     * Set only once a map of at least 20 by 20 is known; creating an area is refused until then.
     */
    private boolean        hasMap;
    /**
     * Set by onSurfaceReady; a map that arrives over HTTP is pushed into the view only after this
     * is true.
     */
    private boolean        surfaceReady;
    private SweepMap       sweepMap;
    private UserData       userData;
    /**
     * Null until a 21004 socket reply is parsed. While it is null, each newly received map
     * triggers another area-list request, and create is limited to fewer than 10 entries.
     */
    private ArrayList<SweepArea> areaList;

    /**
     * Forwards a robot status from a 20001 socket message to the map view.
     */
    private void sendSweepStatus(SweepStatus status){
        mapView.setSweepStatus(status);

    }

    @Override
    public void onAreaSelected(SweepArea selectedArea) {
        // Called back by the map view with the tapped area, or with null when nothing is selected.
        this.selectedArea = selectedArea;
        if(selectedArea!=null){
            llayoutEdit.setVisibility(View.VISIBLE);
            llayoutEditCreate.setVisibility(View.GONE);
            bottomBgRl.setVisibility(View.GONE);
            // A null or empty tag shows the "none" text instead of a blank label.
            if(this.selectedArea.getTag()==null||"".equals(this.selectedArea.getTag())){
                tvTag.setText(R.string.map_area_edit_tag_none);
            }else{
                tvTag.setText(this.selectedArea.getTag());
            }

            // Every mode button is reset to unhighlighted first, so only the matching one ends up
            // highlighted. An active value other than the three below leaves all of them
            // unhighlighted.
            btnAreaEidtNormal.setImageResource(R.drawable.button_map_area_edit_normal);
            btnAreaEidtDepth .setImageResource(R.drawable.button_map_area_edit_depth_normal);
            btnAreaEidtForbid.setImageResource(R.drawable.button_map_area_edit_forbid_normal);
            tvAreaEidtNormal.setTextColor(getResources().getColor(R.color.white_cc));
            tvAreaEidtDepth.setTextColor(getResources().getColor(R.color.white_cc));
            tvAreaEidtForbid.setTextColor(getResources().getColor(R.color.white_cc));

            switch (selectedArea.getActive()) {
                case "normal":
                    btnAreaEidtNormal.setImageResource(R.drawable.normal_sweep);
                    tvAreaEidtNormal .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    break;
                case "forbid":
                    btnAreaEidtForbid.setImageResource(R.drawable.forbid_sweep);
                    tvAreaEidtForbid .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    break;
                case "depth":
                    btnAreaEidtDepth .setImageResource(R.drawable.depth_sweep);
                    tvAreaEidtDepth  .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    break;
            }
        }else{
            // INVISIBLE rather than GONE keeps the edit panel's space in the layout, unlike when
            // the panel is shown.
            llayoutEdit.setVisibility(View.INVISIBLE);
            llayoutEditCreate.setVisibility(View.VISIBLE);
            bottomBgRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceReady() {
        Logger.log("create-----");
        // Records readiness so that onHttpData can push later maps. A map already held, even one
        // under 20 by 20 taken from the intent, is handed to the view here.
        surfaceReady = true;
        if(mapView!=null){
            mapView.setAreaActivity(true);
            mapView.setSweepMap(sweepMap);
        }
    }

    /**
     * Area list is asked for only while the robot is online; its reply is handled as 21004 in
     * onSocketResponse.
     */
    @Override
    public void onMapLoaded() {
        if(userData.isOnline()) {
            ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), this);
        }
    }

    @Override
    protected void setupListeners(Bundle bundle) {
        userData = MyApplication.getInstance().getUserData();
        // A map passed in under "map" counts only if both sides are at least 20. For example, 15
        // by 30 fails the check and a fresh map is requested instead.
        sweepMap = (SweepMap) getIntent().getSerializableExtra("map");
        if(sweepMap==null||(sweepMap.getWidth()<20||sweepMap.getHeight()<20)){
            if(!"".equals(userData.getNowSn())){
                requestWithOptions(RequestFactory.getMapData(userData.getUserId(),userData.getNowSn()),true, true);
            }
        }else{
            hasMap = true;
        }
        // Registering here means onSurfaceReady and onMapLoaded can fire only after mapView
        // exists.
        mapView.setOnSurfaceCreatedListener(this);
        // When online, the map is fetched again even if the intent supplied one. The reply
        // replaces sweepMap in onHttpData.
        if(userData.isOnline()){
            showLoading();
            requestWithOptions(RequestFactory.getMapData(userData.getUserId(),userData.getNowSn()),false, true);
        }else{
            // Offline with no device serial gives the "no device" warning. Offline with a serial
            // still loads the stored map over HTTP, and warns that the robot is offline.
            int warning = R.string.homepage_no_device;
            if(userData.getNowSn()!=null&&!"". equals(userData.getNowSn())){
                requestWithOptions(RequestFactory.getMapData(userData.getUserId(),userData.getNowSn()),false, true);
                warning = R.string.homepage_robot_offline;
            }
            ToastUtil.showToast(this,warning);
        }
    }

    @Override
    protected void initData(Bundle bundle) {

        // Views must be bound before the map view is added to flayoutMap and before
        // tvEditDescription is configured.
        addContentLayout(R.layout.activity_map_area_edit);
        ButterKnife.bind(this);
        tvEditDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        new InputDialog(this);
        mapView = new SweepMapView(this);
        // Type 3 is the mode the map view is given for this screen.
        mapView.setType(3);
        flayoutMap.addView(mapView);
        // Swallow clicks so they do not reach the map below the edit panel
        llayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode, data);
        // Code 100 is both the request code used when starting TagSelectActivity and the result
        // code it must return; any other pair is ignored.
        if (requestCode == 100 && resultCode == 100) {
            String tag = data.getStringExtra("area_tag");
            // With no area selected, the result comes from a create flow, so a new area is added
            // first. The setTag call below requires selectedArea to be non-null once addArea
            // returns.
            if (selectedArea == null) {
                mapView.addArea("");
            }
            selectedArea.setTag(tag);
            // Redraws so that the new tag shows on the map straight away.
            mapView.draw(null);
            if(tag==null||"".equals(tag)){
                tvTag.setText(R.string.map_area_edit_tag_none);
            }else {
                tvTag.setText(tag);
            }
        }
    }


    /**
     * tv_tag_setting and tv_name appear in the switch below but not in this list.
     */
    @OnClick({R.id.btn_create, R.id.btn_edit_add, R.id.tv_tag, R.id.btn_edit_delete, R.id.btn_area_eidt_normal, R.id.btn_area_eidt_depth, R.id.btn_area_eidt_forbid, R.id.iv_back, R.id.tv_save})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_create:
                // Checks run in order: device serial, then online state, then map presence, then
                // area count. The first failure shows its toast and stops.
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(this, R.string.homepage_no_device);
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }
                if (!hasMap) {
                    ToastUtil.showToast(this, R.string.no_map);
                    return;
                }
                // With 10 areas already loaded, creating another is refused. A null list, meaning
                // none have loaded yet, is not counted.
                if (areaList != null && areaList.size() >= 10) {
                    ToastUtil.showToast(this, R.string.map_area_edit_creat_too_much);
                    return;
                }
                // Clearing the selection in both this class and the map view puts the screen in
                // create mode before the tag screen opens.
                selectedArea = null;
                mapView.setTouchSweepArea(null);
                llayoutEdit.setVisibility(View.INVISIBLE);
                llayoutEditCreate.setVisibility(View.VISIBLE);
                bottomBgRl.setVisibility(View.VISIBLE);
                intent = new Intent(AreaEditActivity.this, TagSelectActivity.class);
                // "isCreatArea" tells TagSelectActivity that this is a new area; its result is
                // handled in onActivityResult.
                intent.putExtra("isCreatArea", true);
                startActivityForResult(intent, 100);
                break;
            // Same as btn_create, except that there is no device-serial check and a missing map
            // returns without a toast.
            case R.id.btn_edit_add:
                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }
                if (!hasMap) {
                    return;
                }
                if (areaList != null && areaList.size() >= 10) {
                    ToastUtil.showToast(this, R.string.map_area_edit_creat_too_much);
                    return;
                }
                selectedArea = null;
                mapView.setTouchSweepArea(null);
                llayoutEdit.setVisibility(View.INVISIBLE);
                llayoutEditCreate.setVisibility(View.VISIBLE);
                bottomBgRl.setVisibility(View.VISIBLE);
                intent = new Intent(AreaEditActivity.this, TagSelectActivity.class);
                intent.putExtra("isCreatArea", true);
                startActivityForResult(intent, 100);
                break;
            // Edits the tag of an existing area by passing both the area and the full list to the
            // tag screen.
            case R.id.tv_tag:
            case R.id.tv_tag_setting:
            case R.id.tv_name:
                if (selectedArea != null) {
                    intent = new Intent(AreaEditActivity.this, TagSelectActivity.class);
                    intent.putExtra("area", (Parcelable) selectedArea);
                    intent.putExtra("area_list", areaList);
                    startActivityForResult(intent, 100);
                }
                break;
            // Removes the area only from the map view's list. Nothing reaches the robot until
            // save.
            case R.id.btn_edit_delete:
                mapView.removeArea(selectedArea);
                selectedArea = null;
                mapView.setTouchSweepArea(null);
                llayoutEdit.setVisibility(View.INVISIBLE);
                llayoutEditCreate.setVisibility(View.VISIBLE);
                bottomBgRl.setVisibility(View.VISIBLE);
                break;
            // This button and the two below share one pattern. Reset all three buttons, highlight
            // the chosen one, store the mode string on the area, then redraw the map.
            case R.id.btn_area_eidt_normal:
                if (selectedArea != null) {
                    btnAreaEidtNormal.setImageResource(R.drawable.button_map_area_edit_normal);
                    btnAreaEidtDepth .setImageResource(R.drawable.button_map_area_edit_depth_normal);
                    btnAreaEidtForbid.setImageResource(R.drawable.button_map_area_edit_forbid_normal);
                    tvAreaEidtNormal.setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtDepth.setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtForbid.setTextColor(getResources().getColor(R.color.white_cc));
                    btnAreaEidtNormal.setImageResource(R.drawable.normal_sweep);
                    tvAreaEidtNormal .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    selectedArea.setActive("normal");
                    mapView.draw(null);
                }
                break;
            case R.id.btn_area_eidt_depth:
                if (selectedArea != null) {
                    btnAreaEidtNormal.setImageResource(R.drawable.button_map_area_edit_normal);
                    btnAreaEidtDepth .setImageResource(R.drawable.button_map_area_edit_depth_normal);
                    btnAreaEidtForbid.setImageResource(R.drawable.button_map_area_edit_forbid_normal);
                    tvAreaEidtNormal.setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtDepth.setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtForbid.setTextColor(getResources().getColor(R.color.white_cc));
                    btnAreaEidtDepth.setImageResource(R.drawable.depth_sweep);
                    tvAreaEidtDepth  .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    selectedArea.setActive("depth");
                    mapView.draw(null);
                }
                break;
            case R.id.btn_area_eidt_forbid:
                if (selectedArea != null) {
                    btnAreaEidtNormal.setImageResource(R.drawable.button_map_area_edit_normal);
                    btnAreaEidtDepth .setImageResource(R.drawable.button_map_area_edit_depth_normal);
                    btnAreaEidtForbid.setImageResource(R.drawable.button_map_area_edit_forbid_normal);
                    tvAreaEidtNormal.setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtDepth .setTextColor(getResources().getColor(R.color.white_cc));
                    tvAreaEidtForbid.setTextColor(getResources().getColor(R.color.white_cc));
                    btnAreaEidtForbid.setImageResource(R.drawable.forbid_sweep);
                    tvAreaEidtForbid .setTextColor(getResources().getColor(R.color.color_ea1e49));
                    selectedArea.setActive("forbid");
                    mapView.draw(null);
                }
                break;
            // Save first checks the device serial and online state. It then sends the map view's
            // current areas, and then a map request for the same map id.
            case R.id.tv_save:
                if(userData.getNowSn()==null||"".equals(userData.getNowSn())){
                    ToastUtil.showToast(this,R.string.homepage_no_device);
                    return;
                }
                if(!userData.isOnline()){
                    ToastUtil.showToast(this,R.string.homepage_robot_offline);
                    return;
                }
                if(sweepMap!=null){
                    ConnectionGuard.send(RobotCommands.saveAreas(userData.getNowSn(), sweepMap.getMapId(), mapView.getSweepArrayList()), this);
                    ConnectionGuard.send(RobotCommands.buildMapRequest(userData.getNowSn(),sweepMap.getMapId(),sweepMap.getArea()), this);
                }
                // Result 90 tells the caller that areas were sent for a map. Result 91 means
                // nothing was sent; back and the key handler below also return 91.
                this.setResult(sweepMap!=null?90:91);
                Logger.log("onClickRightButton");
                finish();
                break;
            case R.id.iv_back:
                setResult(91);
                finish();
        }
    }

    /**
     * The back key finishes with result 91, matching iv_back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(91);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Sends the same two commands as tv_save, but without the device-serial and online checks.
     */
    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        if(sweepMap!=null){
            ConnectionGuard.send(RobotCommands.saveAreas(userData.getNowSn(),sweepMap.getMapId(),mapView.getSweepArrayList()), this);
            ConnectionGuard.send(RobotCommands.buildMapRequest(userData.getNowSn(),sweepMap.getMapId(),sweepMap.getArea()), this);
        }
        this.setResult(sweepMap!=null?90:91);
        finish();
    }

    /**
     * getMapData is the only HTTP reply handled here. The local sweepMap shadows the field until
     * it passes the size check.
     */
    @Override
    protected <T> void onHttpData(T response, String methodName) {
        super.onHttpData(response, methodName);
        switch (methodName){
            case "getMapData":
                hideLoading();
                SweepMap sweepMap = (SweepMap) response;
                LogFileWriter.getInstance().writeObjectLog(sweepMap,3);
                if(sweepMap!=null){
                    // A map counts as usable only at 20 by 20 or larger. A smaller map clears the
                    // field and switches the robot view to mode 1.
                    if(sweepMap.getWidth()>=20&&sweepMap.getHeight()>=20){
                        this.sweepMap = sweepMap;
                        if(surfaceReady){
                            mapView.setSweepMap(sweepMap);
                        }
                        hasMap = true;
                        if(areaList==null){
                            ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), this);
                        }
                    }else {
                        mapView.setRobotMode(1);
                        this.sweepMap = null;
                    }
                }
                break;
        }
    }

    /**
     * Socket messages are routed by their info type code.
     */
    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);
        switch (response.getInfoType()){
            // 21004 carries the area list. It is applied only when a map is already held, and a
            // parse that returns null leaves the loading indicator shown.
            case 21004:
                if(sweepMap!=null){
                    areaList =  RobotCommands.getSweepAreas(response.getData());
                    if(areaList!=null){
                        mapView.setSweepArrayList(areaList);
                        btnCreate.setEnabled(true);
                        hideLoading();
                    }
                }
                break;
            // 20002 carries a whole map. Unlike the HTTP path, it is pushed to the view without a
            // size or surface-ready check.
            case 20002:
                sweepMap = RobotCommands.toObject(response.getData(), SweepMap.class);
                if(sweepMap!=null){
                    mapView.setSweepMap(sweepMap);
                    hasMap = true;
                    if(areaList==null){
                        ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), this);
                    }
                }
                break;
            // 20001 carries robot status. setPoint is called before the status reaches the map
            // view.
            case 20001:
                SweepStatus status = RobotCommands.toObject(response.getData(), SweepStatus.class);
                if (status != null) {
                    status.setPoint();
                    sendSweepStatus(status);
                }
                break;
            // 23002 makes the screen fetch the map again over HTTP, so that the new map goes
            // through onHttpData.
            case 23002:
                requestWithOptions(RequestFactory.getMapData(userData.getUserId(),userData.getNowSn()),false, true);
                break;

        }
    }

}
