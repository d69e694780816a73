/*
 * Binds the views of the appointment list fragment with ButterKnife. The add button, the list, the
 * empty-state layout and its tip text are assigned to the fragment's fields, and a tap on the add
 * button calls the fragment's no-argument onClick. unbind clears those fields and the button's
 * listener, and it throws if called a second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class SweepAppointmentFragment_ViewBinding implements Unbinder {
  private SweepAppointmentFragment target;

  private View btnAddView;

  public SweepAppointmentFragment_ViewBinding(final SweepAppointmentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's onClick takes no view, which is enough because the add button is the only
        // click bound here.
        target.onClick();
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.noDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'noDataRl'", RelativeLayout.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.middle, "field 'tipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SweepAppointmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdd = null;
    target.recycleView = null;
    target.noDataRl = null;
    target.tipTv = null;

    // The listener is removed through btnAddView because the fragment's btnAdd field has already
    // been set to null above.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
