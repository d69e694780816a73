/*
 * Binds ConfigureActivity's progress bar, status text, two buttons and success layout by id, and
 * forwards debounced clicks on both buttons to onClick. A lookup fails at construction with a
 * message naming the field when a view is missing or of another type. unbind clears the fields,
 * detaches both listeners, and throws if called a second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ConfigureActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; checked to reject a second unbind.
     */
    private ConfigureActivity target;

    /**
     * Button views kept only so that unbind can remove their listeners.
     */
    private View shareView;
    private View experienceView;

    public ConfigureActivity_ViewBinding(final ConfigureActivity target, View source) {
        this.target = target;

        target.roundProgressBar = Utils.findRequiredViewAsType(source,
                R.id.roundProgressBar, "field 'roundProgressBar'", ConfigureProgressBar.class);
        target.tvConnect = Utils.findRequiredViewAsType(source,
                R.id.tv_connect, "field 'tvConnect'", TextView.class);
        // One lookup serves both the field and its click listener.
        View view = Utils.findRequiredView(source,
                R.id.btn_experience, "field 'btnExperience' and method 'onClick'");
        target.btnExperience = Utils.castView(view,
                R.id.btn_experience, "field 'btnExperience'", Button.class);
        experienceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The share button is wired to onClick too, which decides what it does, if anything.
        view = Utils.findRequiredView(source,
                R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = Utils.castView(view,
                R.id.btn_share, "field 'btnShare'", Button.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlayoutConnectSuccess = Utils.findRequiredViewAsType(source,
                R.id.rlayout_connect_success, "field 'rlayoutConnectSuccess'", RelativeLayout.class);
    }


    @Override
    public void unbind() {
        ConfigureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.roundProgressBar = null;
        target.tvConnect = null;
        target.btnExperience = null;
        target.btnShare = null;
        target.rlayoutConnectSuccess = null;

        // Listeners are removed before the references are dropped, so the buttons stop calling the
        // activity.
        experienceView.setOnClickListener(null);
        experienceView = null;


        shareView.setOnClickListener(null);
        shareView = null;


    }
}
