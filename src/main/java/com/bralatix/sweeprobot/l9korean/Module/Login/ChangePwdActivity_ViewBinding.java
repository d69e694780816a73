/*
 * Binds ChangePwdActivity's fields to the views in the given source view by id. Each view is cast
 * to its declared widget type, and a view that is missing or has the wrong type makes the lookup
 * fail at bind time. The next button and both eye buttons send their clicks to the activity's
 * onclick. The clickable views are kept so unbind can detach their listeners and null every
 * reference, and a second unbind throws.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
     */
    private ChangePwdActivity target;

  /**
   * These three views are held only so unbind can remove the listeners set in the constructor.
   */
  private   View btnNextView;
  private   View btnPasswordShowView;
  private   View btnRepwdShowView;

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
        target.reEdtPwd = Utils.findRequiredViewAsType(source, R.id.re_edt_pwd, "field 'reEdtPwd'", EditText.class);
        target.tvInputPasswordTip =
                Utils.findRequiredViewAsType(source, R.id.tv_input_password_tip, "field 'tvInputPasswordTip'", TextView.class);
        // The description names both the field and the method, so a lookup error says what needed
        // this view.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onclick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        // DebouncingOnClickListener ignores a click that arrives while it is still handling the
        // one before, which limits rapid repeat taps on next.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onclick'");
        target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
        btnPasswordShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_repwd_show, "field 'btnRepwdShow' and method 'onclick'");
        target.btnRepwdShow = Utils.castView(view, R.id.btn_repwd_show, "field 'btnRepwdShow'", ImageButton.class);
        btnRepwdShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local first, so the field can be cleared at once and the
        // activity's fields can still be nulled through the local.
        ChangePwdActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPwd = null;
        target.reEdtPwd = null;
        target.tvInputPasswordTip = null;
        target.btnNext = null;
        target.btnPasswordShow = null;
        target.btnRepwdShow = null;

        // The listeners are detached before the view references are dropped, because each
        // anonymous listener holds the activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        btnPasswordShowView.setOnClickListener(null);
        btnPasswordShowView = null;
        btnRepwdShowView.setOnClickListener(null);
        btnRepwdShowView = null;
    }
}
