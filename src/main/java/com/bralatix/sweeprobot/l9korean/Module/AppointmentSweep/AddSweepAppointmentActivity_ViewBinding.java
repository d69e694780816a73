/*
 * Connects an AddSweepAppointmentActivity instance to its layout. It binds the sweep and
 * not-disturb containers, six WheelView pickers, the total and area buttons, the everyday and
 * weekday switches with their labels, a custom row, three divider views and the title. Clicks on
 * seven of these views are routed to target.onClick. unbind nulls every bound field, detaches the
 * seven listeners, and throws if called again.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.WheelView.WheelView;
import com.kyleduo.switchbutton.SwitchButton;

public class AddSweepAppointmentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses its null state to reject a second call.
   */
  private AddSweepAppointmentActivity target;

  /**
   * These seven retained click sources let unbind detach listeners later; ivBackView has no
   * counterpart field on the target.
   */
  private View btnAddView;

  private View btnTotalView;

  private View btnAreaView;

  private View btnEverydayView;

  private View btnWeekdayView;

  private View llayoutCustomView;

  private View ivBackView;

  /**
   * Each lookup throws IllegalStateException naming the field or method if the id is absent from
   * source or the view has another type, so the layout must provide every one of these ids.
   */
  public AddSweepAppointmentActivity_ViewBinding(AddSweepAppointmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.llayoutSweep = Utils.findRequiredViewAsType(source, R.id.llayout_sweep, "field 'llayoutSweep'", LinearLayout.class);
    target.llayoutNotDisturb = Utils.findRequiredViewAsType(source, R.id.llayout_not_disturb, "field 'llayoutNotDisturb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // Like the other six listeners, this one forwards the clicked view itself to the shared
    // target.onClick, which has to distinguish the sources by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llayoutAreaSelect = Utils.findRequiredViewAsType(source, R.id.llayout_area_select, "field 'llayoutAreaSelect'", LinearLayout.class);
    // Six WheelView fields are bound in hour and minute pairs for sweep, start and end; none of
    // them gets a click listener.
    target.hourSweep = Utils.findRequiredViewAsType(source, R.id.hour_sweep, "field 'hourSweep'", WheelView.class);
    target.minSweep = Utils.findRequiredViewAsType(source, R.id.min_sweep, "field 'minSweep'", WheelView.class);
    target.hourStart = Utils.findRequiredViewAsType(source, R.id.hour_start, "field 'hourStart'", WheelView.class);
    target.minStart = Utils.findRequiredViewAsType(source, R.id.min_start, "field 'minStart'", WheelView.class);
    target.hourEnd = Utils.findRequiredViewAsType(source, R.id.hour_end, "field 'hourEnd'", WheelView.class);
    target.minEnd = Utils.findRequiredViewAsType(source, R.id.min_end, "field 'minEnd'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.btn_total, "field 'btnTotal' and method 'onClick'");
    target.btnTotal = Utils.castView(view, R.id.btn_total, "field 'btnTotal'", Button.class);
    btnTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_area, "field 'btnArea' and method 'onClick'");
    target.btnArea = Utils.castView(view, R.id.btn_area, "field 'btnArea'", Button.class);
    btnAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvEveryday = Utils.findRequiredViewAsType(source, R.id.tv_everyday, "field 'tvEveryday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_everyday, "field 'btnEveryday' and method 'onClick'");
    // The everyday switch is cast to SwitchButton and also registered as a click source, so taps
    // on it reach target.onClick.
    target.btnEveryday = Utils.castView(view, R.id.btn_everyday, "field 'btnEveryday'", SwitchButton.class);
    btnEverydayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvWeekday = Utils.findRequiredViewAsType(source, R.id.tv_weekday, "field 'tvWeekday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_weekday, "field 'btnWeekday' and method 'onClick'");
    target.btnWeekday = Utils.castView(view, R.id.btn_weekday, "field 'btnWeekday'", SwitchButton.class);
    btnWeekdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvCustom = Utils.findRequiredViewAsType(source, R.id.tv_custom, "field 'tvCustom'", TextView.class);
    target.everydayLl = Utils.findRequiredViewAsType(source, R.id.everyday_ll, "field 'everydayLl'", LinearLayout.class);
    // line1, line2 and line3 are bound as plain View with no cast, so any view type under those
    // ids is accepted.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.weekdayLl = Utils.findRequiredViewAsType(source, R.id.weekday_ll, "field 'weekdayLl'", LinearLayout.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    // The custom row is a LinearLayout that is itself clickable, unlike the everyday and weekday
    // rows bound just above.
    view = Utils.findRequiredView(source, R.id.llayout_custom, "field 'llayoutCustom' and method 'onClick'");
    target.llayoutCustom = Utils.castView(view, R.id.llayout_custom, "field 'llayoutCustom'", LinearLayout.class);
    llayoutCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The back icon is bound for its click only: its description names just the method, and no
    // target field receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Order matters: the target is captured and cleared first, then its fields are nulled, then
   * listeners are removed through the retained views.
   */
  @Override
  public void unbind() {
    AddSweepAppointmentActivity target = this.target;
    // A repeated unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutSweep = null;
    target.llayoutNotDisturb = null;
    target.btnAdd = null;
    target.llayoutAreaSelect = null;
    target.hourSweep = null;
    target.minSweep = null;
    target.hourStart = null;
    target.minStart = null;
    target.hourEnd = null;
    target.minEnd = null;
    target.btnTotal = null;
    target.btnArea = null;
    target.tvEveryday = null;
    target.btnEveryday = null;
    target.tvWeekday = null;
    target.btnWeekday = null;
    target.tvCustom = null;
    target.everydayLl = null;
    target.line1 = null;
    target.weekdayLl = null;
    target.line2 = null;
    target.llayoutCustom = null;
    target.line3 = null;
    target.tv_title = null;

    // The view fields were nulled above, so the listeners can only be reached through these
    // retained references.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnTotalView.setOnClickListener(null);
    btnTotalView = null;
    btnAreaView.setOnClickListener(null);
    btnAreaView = null;
    btnEverydayView.setOnClickListener(null);
    btnEverydayView = null;
    btnWeekdayView.setOnClickListener(null);
    btnWeekdayView = null;
    llayoutCustomView.setOnClickListener(null);
    llayoutCustomView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
