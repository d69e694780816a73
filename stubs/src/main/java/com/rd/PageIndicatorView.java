// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry here
// serves. The app only inflates and binds it and sets nothing on it, so this stand-in is an empty
// view with the constructors that layout inflation uses.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the library's view, which draws page dots.
 */
public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
