/*
 * Connects an AddSweepAppointmentActivity1 instance to the views of its inflated layout, and later
 * disconnects it. The constructor looks up each view by id inside source and stores it in the
 * matching target field. For the three time labels, the seven period buttons and the add button,
 * it also installs a debounced listener that forwards the clicked view to target.onClick. unbind
 * reverses all of this and may run only once, because the target reference it clears is also its
 * guard against a second call.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AddSweepAppointmentActivity1_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings are already
   * gone.
   */
  private AddSweepAppointmentActivity1 target;

  /**
   * Each of these eleven fields keeps a clickable view whose listener was installed, so unbind can
   * detach it even after the target's own field has been nulled.
   */
  private View sweepStartTimeView;

  private View notDisturbStartTimeView;

  private View notDisturbEndTimeView;

  private View btnPeriod1View;

  private View btnPeriod2View;

  private View btnPeriod3View;

  private View btnPeriod4View;

  private View btnPeriod5View;

  private View btnPeriod6View;

  private View btnPeriod7View;

  private View btnAddView;

  /**
   * Every id looked up here must exist in source. A missing view makes the lookup throw
   * IllegalStateException with the quoted description in its message, and a view of the wrong
   * class fails in castView the same way, so the layout and the target fields must stay in step.
   */
  public AddSweepAppointmentActivity1_ViewBinding(AddSweepAppointmentActivity1 target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched once as plain View and then cast for the field, so one reference
    // serves both the field and the listener below.
    view = Utils.findRequiredView(source, R.id.tv_sweep_start_time, "field 'tvSweepStartTime' and method 'onClick'");
    target.tvSweepStartTime = Utils.castView(view, R.id.tv_sweep_start_time, "field 'tvSweepStartTime'", TextView.class);
    sweepStartTimeView = view;
    // All eleven listeners call the same target.onClick with the clicked view, so that method has
    // to tell the sources apart from the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Layout containers are bound as fields only and get no listener, so unbind only nulls them.
    target.llayoutSweep = Utils.findRequiredViewAsType(source, R.id.llayout_sweep, "field 'llayoutSweep'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_not_disturb_start_time, "field 'tvNotDisturbStartTime' and method 'onClick'");
    target.tvNotDisturbStartTime = Utils.castView(view, R.id.tv_not_disturb_start_time, "field 'tvNotDisturbStartTime'", TextView.class);
    notDisturbStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_not_disturb_end_time, "field 'tvNotDisturbEndTime' and method 'onClick'");
    target.tvNotDisturbEndTime = Utils.castView(view, R.id.tv_not_disturb_end_time, "field 'tvNotDisturbEndTime'", TextView.class);
    notDisturbEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llayoutNotDisturb = Utils.findRequiredViewAsType(source, R.id.llayout_not_disturb, "field 'llayoutNotDisturb'", LinearLayout.class);
    // The seven period buttons repeat the same lookup, cast and listener steps, one for each id
    // from btn_period_1 to btn_period_7.
    view = Utils.findRequiredView(source, R.id.btn_period_1, "field 'btnPeriod1' and method 'onClick'");
    target.btnPeriod1 = Utils.castView(view, R.id.btn_period_1, "field 'btnPeriod1'", Button.class);
    btnPeriod1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_2, "field 'btnPeriod2' and method 'onClick'");
    target.btnPeriod2 = Utils.castView(view, R.id.btn_period_2, "field 'btnPeriod2'", Button.class);
    btnPeriod2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_3, "field 'btnPeriod3' and method 'onClick'");
    target.btnPeriod3 = Utils.castView(view, R.id.btn_period_3, "field 'btnPeriod3'", Button.class);
    btnPeriod3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_4, "field 'btnPeriod4' and method 'onClick'");
    target.btnPeriod4 = Utils.castView(view, R.id.btn_period_4, "field 'btnPeriod4'", Button.class);
    btnPeriod4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_5, "field 'btnPeriod5' and method 'onClick'");
    target.btnPeriod5 = Utils.castView(view, R.id.btn_period_5, "field 'btnPeriod5'", Button.class);
    btnPeriod5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_6, "field 'btnPeriod6' and method 'onClick'");
    target.btnPeriod6 = Utils.castView(view, R.id.btn_period_6, "field 'btnPeriod6'", Button.class);
    btnPeriod6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period_7, "field 'btnPeriod7' and method 'onClick'");
    target.btnPeriod7 = Utils.castView(view, R.id.btn_period_7, "field 'btnPeriod7'", Button.class);
    btnPeriod7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The list view gets only a field binding; nothing here listens to it.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The area-selection container is the last required view. If it is missing, the constructor
    // throws after the earlier listeners have already been installed.
    target.llayoutAreaSelect = Utils.findRequiredViewAsType(source, R.id.llayout_area_select, "field 'llayoutAreaSelect'", LinearLayout.class);
  }

  /**
   * Captures and clears the target first, then nulls its view fields, then detaches listeners from
   * the retained views so none keeps forwarding clicks to the old target.
   */
  @Override
  public void unbind() {
    AddSweepAppointmentActivity1 target = this.target;
    // A second call finds target null and throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSweepStartTime = null;
    target.llayoutSweep = null;
    target.tvNotDisturbStartTime = null;
    target.tvNotDisturbEndTime = null;
    target.llayoutNotDisturb = null;
    target.btnPeriod1 = null;
    target.btnPeriod2 = null;
    target.btnPeriod3 = null;
    target.btnPeriod4 = null;
    target.btnPeriod5 = null;
    target.btnPeriod6 = null;
    target.btnPeriod7 = null;
    target.recycleView = null;
    target.btnAdd = null;
    target.llayoutAreaSelect = null;

    // Listeners are removed through the retained references, because the target fields were nulled
    // above and can no longer reach the views.
    sweepStartTimeView.setOnClickListener(null);
    sweepStartTimeView = null;
    notDisturbStartTimeView.setOnClickListener(null);
    notDisturbStartTimeView = null;
    notDisturbEndTimeView.setOnClickListener(null);
    notDisturbEndTimeView = null;
    btnPeriod1View.setOnClickListener(null);
    btnPeriod1View = null;
    btnPeriod2View.setOnClickListener(null);
    btnPeriod2View = null;
    btnPeriod3View.setOnClickListener(null);
    btnPeriod3View = null;
    btnPeriod4View.setOnClickListener(null);
    btnPeriod4View = null;
    btnPeriod5View.setOnClickListener(null);
    btnPeriod5View = null;
    btnPeriod6View.setOnClickListener(null);
    btnPeriod6View = null;
    btnPeriod7View.setOnClickListener(null);
    btnPeriod7View = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
