// Stand-in for SmartRefreshLayout 1.0.3 (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry here serves. Written for this app: only the members it calls, pull-down refresh only.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. Pulling the content down while it is scrolled to its top slides the
 * header in above it; releasing once the header is fully shown calls the OnRefreshListener and
 * keeps the header open until finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 300;

    private final int touchSlop;
    private RefreshHeader refreshHeader;
    private View headerView;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private RefreshState state = RefreshState.None;
    private int headerHeight;
    private boolean headerInitialized;
    private int spinner;
    private float downX;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        refreshHeader = header;
        headerView = header.getView();
        headerInitialized = false;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    /**
     * Ends a running refresh: the header shows its result for as long as its onFinish asks, then
     * closes.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        // Unlike the library, which passes through a RefreshFinish state while the header shows
        // its result, this stub stays in Refreshing for the whole delay and then goes straight to
        // None.
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, true) : 0;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    animateSpinner(0);
                    setState(RefreshState.None);
                }
            }
        }, delay);
        return this;
    }

    /**
     * Only a header given through setRefreshHeader is told apart here, so a header declared as a
     * child in XML would be taken for the content, whereas the library picks out RefreshHeader
     * children by itself.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContent();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = headerView.getMeasuredHeight();
            if (!headerInitialized && headerHeight > 0) {
                headerInitialized = true;
                refreshHeader.onInitialized(this, headerHeight, headerHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header sits just above the top edge and is moved into view with the content.
            headerView.layout(0, getPaddingTop() - headerHeight, headerView.getMeasuredWidth(), getPaddingTop());
        }
        moveSpinner(spinner);
    }

    private boolean canPull() {
        View content = getContent();
        // With no header set, no pull ever starts here, whereas the library supplies a default
        // header of its own when none is given.
        return enableRefresh && refreshHeader != null && content != null
                && state != RefreshState.Refreshing && !content.canScrollVertically(-1);
    }

    /**
     * Pulls are caught only from plain touch events in this stub; the library's layout also takes
     * part in nested scrolling, which is not handled here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canPull()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken only when the content left it, so that a later move can start a pull.
                downX = ev.getX();
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    onPull(Math.max(0, (int) ((dy - touchSlop) * DRAG_RATE)), ev.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onPull(int offset, float x) {
        cancelAnimator();
        moveSpinner(offset);
        setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        refreshHeader.onPullingDown(percent(offset), offset, headerHeight, headerHeight);
        if (refreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
            refreshHeader.onHorizontalDrag(x / getWidth(), (int) x, getWidth());
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(headerHeight);
            refreshHeader.onStartAnimator(this, headerHeight, headerHeight);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else {
            animateSpinner(0);
            setState(RefreshState.None);
        }
    }

    private float percent(int offset) {
        return headerHeight > 0 ? 1f * offset / headerHeight : 0;
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setTranslationY(offset);
        }
    }

    private void animateSpinner(int target) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                moveSpinner(offset);
                if (state != RefreshState.Refreshing && refreshHeader != null) {
                    refreshHeader.onReleasing(percent(offset), offset, headerHeight, headerHeight);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
