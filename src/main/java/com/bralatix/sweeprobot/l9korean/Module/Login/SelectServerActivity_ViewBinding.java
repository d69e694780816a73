/*
 * Binds SelectServerActivity's two row fields to views by id and sends clicks on both rows to the
 * activity's onClick. It keeps its own reference to each row so unbind can detach the listeners
 * after clearing the fields.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class SelectServerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the binding as already released.
   */
  private SelectServerActivity target;

  private View viewLlayoutTest;

  private View viewLlayoutReally;

  public SelectServerActivity_ViewBinding(final SelectServerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llayout_test, "field 'llayoutTest' and method 'onClick'");
    target.llayoutTest = Utils.castView(view, R.id.llayout_test, "field 'llayoutTest'", LinearLayout.class);
    viewLlayoutTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_really, "field 'llayoutReally' and method 'onClick'");
    target.llayoutReally = Utils.castView(view, R.id.llayout_really, "field 'llayoutReally'", LinearLayout.class);
    viewLlayoutReally = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectServerActivity target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutTest = null;
    target.llayoutReally = null;

    // Removing the listeners matters because each one captures the activity and would otherwise
    // keep it reachable from the rows.
    viewLlayoutTest.setOnClickListener(null);
    viewLlayoutTest = null;
    viewLlayoutReally.setOnClickListener(null);
    viewLlayoutReally = null;
  }
}
