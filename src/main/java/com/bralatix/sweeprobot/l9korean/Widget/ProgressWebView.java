/*
 * A WebView with a horizontal ProgressBar, 8 px tall, added as a child across the top. Its own
 * chrome client feeds page-load progress into the bar, hiding it at 100 and showing it again for
 * any lower value. On each scroll the bar's position is set to the scroll offset, so it stays at
 * the top edge of the visible area.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 描述: 自定义的webView，顶部带加载进度条
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 8));
        addView(progressBar);
        // The bar is updated only through this client; setting another WebChromeClient on this
        // view replaces it and the bar stops moving.
        setWebChromeClient(new ProgressChromeClient());

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        // The x and y of the layout params place the bar in the WebView's content coordinates.
        // Copying the scroll offset l and t keeps it at the top-left of what is on screen.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 marks a finished load. Any later lower value, such as the start of the next
            // page, brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
