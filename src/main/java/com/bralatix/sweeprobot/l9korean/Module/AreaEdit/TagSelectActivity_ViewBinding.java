/*
 * Wires TagSelectActivity's view fields and its two button clicks to the views under a given root,
 * and undoes that wiring in unbind. Each field is looked up by id and cast to its declared type,
 * and a missing or mismatched view fails at construction with a message naming the field. Both
 * buttons forward debounced clicks to onViewClicked, and unbind may run only once, clearing the
 * fields and the listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.AreaEdit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class TagSelectActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private TagSelectActivity target;

    /**
     * Kept so that unbind can remove the click listeners attached here.
     */
    private View cancleTvView;
    private View confirmTvView;

    public TagSelectActivity_ViewBinding(final TagSelectActivity target, View source) {
        this.target = target;


        target.recycleView = Utils.findRequiredViewAsType(source,
                R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.tagNameEt = Utils.findRequiredViewAsType(source,
                R.id.tag_name_et, "field 'tagNameEt'", EditText.class);
        // The cancel view is looked up once and used both for the field and for the click
        // listener.
        View view = Utils.findRequiredView(source,
                R.id.cancleTv, "field 'cancleTv' and method 'onViewClicked'");
        target.cancleTv = Utils.castView(view,
                R.id.cancleTv, "field 'cancleTv'", TextView.class);
        cancleTvView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.confirmTv, "field 'confirmTv' and method 'onViewClicked'");
        target.confirmTv = Utils.castView(view,
                R.id.confirmTv, "field 'confirmTv'", TextView.class);
        confirmTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source,
                R.id.titleTv, "field 'titleTv'", TextView.class);
        target.tagLl = Utils.findRequiredViewAsType(source,
                R.id.tag_ll, "field 'tagLl'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        TagSelectActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.recycleView = null;
        target.tagNameEt = null;
        target.cancleTv = null;
        target.confirmTv = null;
        target.titleTv = null;
        target.tagLl = null;

        // Listeners are removed so the views no longer call back into the activity.
        cancleTvView.setOnClickListener(null);
        cancleTvView = null;


        confirmTvView.setOnClickListener(null);
        confirmTvView = null;


    }
}
