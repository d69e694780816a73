/*
 * A SmartRefreshLayout pull-down header built in code: one row holding a spinner image, an arrow
 * image, a 20 dp gap and a status text. The refresh layout drives it through onStateChanged, which
 * swaps the text and shows either the arrow, rotated to 0 or 180 degrees, or the spinner.
 * onStartAnimator starts the spinner drawable, and onFinish stops it, shows a success or failure
 * text and hides the spinner. The drag, init and color callbacks are empty, so the header does not
 * follow the pull distance.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.R;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 描述: 自定义刷新Header控件
 */
public class MyClassicsHeader extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader {


    private TextView titleText;
    private ImageView arrowImage;
    private ImageView progressImage;
    /**
     * The drawable shown by progressImage; it is kept as a field so that onStartAnimator and
     * onFinish start and stop the same instance.
     */
    private com.scwang.smartrefresh.layout.internal.ProgressDrawable refreshDrawable;

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        refreshDrawable = new com.scwang.smartrefresh.layout.internal.ProgressDrawable();
        arrowImage = new ImageView(context);
        progressImage = new ImageView(context);

        progressImage.setImageDrawable(refreshDrawable);
        arrowImage.setImageDrawable(new ArrowDrawable());

        // Orientation is HORIZONTAL, so the children line up left to right in the order added.
        // Until the first onStateChanged, both images are visible.
        addView(progressImage, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(arrowImage, DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(new Space(context), DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        addView(titleText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumHeight(DensityUtil.dp2px(60));
    }


    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        // States not listed leave the views as they are. ReleaseToRefresh only rotates the arrow
        // and relies on PullDownToRefresh having made it visible.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(R.string.smartrefresh_start);
                arrowImage.setVisibility(View.VISIBLE);
                progressImage.setVisibility(GONE);
                // This turns the arrow back from the 180 degrees set on ReleaseToRefresh when the
                // user pulls back up.
                arrowImage.animate().rotation(0);
                break;
            case Refreshing:
                titleText.setText(R.string.smartrefresh_refreshing);
                progressImage.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                titleText.setText(R.string.smartrefresh_sf_refresh);
                arrowImage.animate().rotation(180);
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        // The Translate style lets the refresh layout move the header along with the content as it
        // is pulled.
        return com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }


    @Override
    public View getView() {
        // Returning this makes the refresh layout insert this LinearLayout itself as the header
        // view.
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // The spinner drawable animates only from this callback; onFinish stops it.
        refreshDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // refreshDrawable is assigned in the constructor, so this branch is the one taken; the
        // else handles whatever other drawable progressImage might hold.
        if (refreshDrawable != null) {
            refreshDrawable.stop();
        } else {
            Drawable drawable = progressImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                progressImage.animate().rotation(0).setDuration(300);
            }
        }
        titleText.setText(success ? R.string.smartrefresh_complete : R.string.smartrefesh_defial);
        progressImage.setVisibility(GONE);
        // The refresh layout waits this many milliseconds before closing the header, so the result
        // text stays on screen for 500 ms.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
