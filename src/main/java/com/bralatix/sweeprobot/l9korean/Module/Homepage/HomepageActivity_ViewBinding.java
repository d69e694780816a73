/*
 * Binds HomepageActivity's views from a root view and connects clicks to its onClick. The
 * constructor looks up each id in source, casts it to the field's type and stores it on the
 * activity. Clickable views also get a DebouncingOnClickListener that calls target.onClick, and
 * are kept in this object's own fields. unbind then clears the activity fields and the listeners
 * in one pass. It works only once.
 */
package com.bralatix.sweeprobot.l9korean.Module.Homepage;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

/**
 * Binds the views of HomepageActivity and sends the clicks its @OnClick lists (btn_share,
 * btn_notification, btn_map, btn_wind_power, btn_area, btn_flag, btn_charge, btn_sweep,
 * btn_find_robot, tv_add, total_sweep, iv_more) to its onClick.
 */
public class HomepageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null and treats null as already unbound.
   */
  private HomepageActivity target;

  /**
   * Each clickable view is kept here, even when the activity has no field for it, so unbind can
   * remove its listener.
   */
  private View ivMoreView;

  private View btnNotificationView;

  private View btnMapView;

  private View btnFlagView;

  private View btnAreaView;

  private View btnSweepView;

  private View tvAddView;

  private View totalSweepView;

  private View btnShareView;

  private View btnWindPowerView;

  private View btnChargeView;

  private View btnFindRobotView;

  /**
   * Every id must exist in source with the expected type, so removing or retyping a view in the
   * layout breaks this constructor.
   */
  public HomepageActivity_ViewBinding(final HomepageActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    // The cast is checked against the class given, so the activity field must be an ImageView or a
    // subtype.
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled. All of these listeners share that state, so two taps on different buttons in
    // the same frame still count once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each view is routed to the same onClick, which tells the views apart by id.
        target.onClick(v);
      }
    });
    // Views that only show state are found with the type check alone; no reference is kept here
    // because they have no listener to remove.
    target.ivNotificationNoRead = Utils.findRequiredViewAsType(source, R.id.iv_notification_no_read, "field 'ivNotificationNoRead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_notification, "field 'btnNotification' and method 'onClick'");
    target.btnNotification = Utils.castView(view, R.id.btn_notification, "field 'btnNotification'", ImageButton.class);
    btnNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
    target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field 'tvRobotStatus'", TextView.class);
    target.ivCharge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'ivCharge'", ImageView.class);
    target.tvChargea = Utils.findRequiredViewAsType(source, R.id.tv_chargea, "field 'tvChargea'", TextView.class);
    target.ivFindRobot = Utils.findRequiredViewAsType(source, R.id.iv_find_robot, "field 'ivFindRobot'", ImageView.class);
    target.tvFindRobot = Utils.findRequiredViewAsType(source, R.id.tv_find_robot, "field 'tvFindRobot'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_map, "field 'btnMap' and method 'onClick'");
    // The map entry is a LinearLayout, so the whole row takes the tap, not just a child.
    target.btnMap = Utils.castView(view, R.id.btn_map, "field 'btnMap'", LinearLayout.class);
    btnMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain ImageView that only shows the map.
    target.ivSurfaceView = Utils.findRequiredViewAsType(source, R.id.iv_surfaceView, "field 'ivSurfaceView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_flag, "field 'btnFlag' and method 'onClick'");
    target.btnFlag = Utils.castView(view, R.id.btn_flag, "field 'btnFlag'", TextView.class);
    btnFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'onClick'");
    target.btnArea = Utils.castView(view, R.id.btn_area, "field 'btnArea'", TextView.class);
    btnAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWindPower = Utils.findRequiredViewAsType(source, R.id.tv_wind_power, "field 'tvWindPower'", TextView.class);
    target.ivWindPower = Utils.findRequiredViewAsType(source, R.id.iv_wind_power, "field 'ivWindPower'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sweep, "field 'btnSweep' and method 'onClick'");
    // The sweep control is the only view bound as a Button; changing its layout type means
    // changing the activity field too.
    target.btnSweep = Utils.castView(view, R.id.btn_sweep, "field 'btnSweep'", Button.class);
    btnSweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvSweepTime = Utils.findRequiredViewAsType(source, R.id.tv_sweep_time, "field 'tvSweepTime'", TextView.class);
    target.tvSweepArea = Utils.findRequiredViewAsType(source, R.id.tv_sweep_area, "field 'tvSweepArea'", TextView.class);
    target.tvNoDevice = Utils.findRequiredViewAsType(source, R.id.tv_no_device, "field 'tvNoDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onClick'");
    // A TextView used as a button, like btnFlag, btnArea and totalSweep.
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_sweep, "field 'totalSweep' and method 'onClick'");
    target.totalSweep = Utils.castView(view, R.id.total_sweep, "field 'totalSweep'", TextView.class);
    totalSweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flagAnimalIv = Utils.findRequiredViewAsType(source, R.id.flag_animal_iv, "field 'flagAnimalIv'", ImageView.class);
    target.areaAnimalIv = Utils.findRequiredViewAsType(source, R.id.area_animal_iv, "field 'areaAnimalIv'", ImageView.class);
    target.totalAnimalIv = Utils.findRequiredViewAsType(source, R.id.total_animal_iv, "field 'totalAnimalIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    // Bound as an ImageView although named a button; the field type must match.
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The root layout, bound like any other view.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    // This view and the two after it are clickable but get no activity field, so only their
    // listeners are set up and later removed.
    view = Utils.findRequiredView(source, R.id.btn_wind_power, "method 'onClick'");
    btnWindPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Charge button: click only, no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onClick'");
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Find-robot button: click only; the ivFindRobot and tvFindRobot bound above are its displayed
    // parts.
    view = Utils.findRequiredView(source, R.id.btn_find_robot, "method 'onClick'");
    btnFindRobotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the activity from its views. Call it once, after which this object cannot be used.
   */
  @Override
  public void unbind() {
    HomepageActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is caught by the check above.
    this.target = null;

    // Nulls each activity field bound in the constructor, including the clickable ones stored on
    // it.
    target.ivMore = null;
    target.ivNotificationNoRead = null;
    target.btnNotification = null;
    target.tvRobotName = null;
    target.tvRobotStatus = null;
    target.ivCharge = null;
    target.tvChargea = null;
    target.ivFindRobot = null;
    target.tvFindRobot = null;
    target.tvMore = null;
    target.flayoutMap = null;
    target.btnMap = null;
    target.ivSurfaceView = null;
    target.btnFlag = null;
    target.btnArea = null;
    target.tvWindPower = null;
    target.ivWindPower = null;
    target.btnSweep = null;
    target.tvBattery = null;
    target.tvSweepTime = null;
    target.tvSweepArea = null;
    target.tvNoDevice = null;
    target.tvAdd = null;
    target.totalSweep = null;
    target.flagAnimalIv = null;
    target.areaAnimalIv = null;
    target.totalAnimalIv = null;
    target.btnShare = null;
    target.rootView = null;

    // The listeners capture the target, so removing them drops the views' last reference to the
    // activity.
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    btnNotificationView.setOnClickListener(null);
    btnNotificationView = null;
    btnMapView.setOnClickListener(null);
    btnMapView = null;
    btnFlagView.setOnClickListener(null);
    btnFlagView = null;
    btnAreaView.setOnClickListener(null);
    btnAreaView = null;
    btnSweepView.setOnClickListener(null);
    btnSweepView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    totalSweepView.setOnClickListener(null);
    totalSweepView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnWindPowerView.setOnClickListener(null);
    btnWindPowerView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
    btnFindRobotView.setOnClickListener(null);
    btnFindRobotView = null;
  }
}
