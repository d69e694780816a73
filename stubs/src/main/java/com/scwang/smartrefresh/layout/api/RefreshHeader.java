// Stand-in for SmartRefreshLayout 1.0.3 (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry here serves. Only the members this app calls; see SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header shown above the content while it is pulled down. Heights and offsets are in pixels;
 * percent is offset / height.
 */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    void onPullingDown(float percent, int offset, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percent, int offset, int width);

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /**
     * Returns how many milliseconds the header stays open before it closes.
     */
    int onFinish(RefreshLayout layout, boolean success);
}
