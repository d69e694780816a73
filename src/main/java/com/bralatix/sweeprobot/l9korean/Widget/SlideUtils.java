package com.bralatix.sweeprobot.l9korean.Widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a view in or out by the given offsets in pixels: (view, duration ms, fromX, toX, fromY, toY).
 */
public class SlideUtils {

    /**
     * Shows the view and moves it from (fromX, fromY) to (toX, toY).
     */
    public static void slideIn(View view, int duration, int fromX, int toX, int fromY, int toY) {
        // Made visible first so the slide is seen from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(translate(duration, fromX, toX, fromY, toY));
    }

    /**
     * Moves the view from (fromX, fromY) to (toX, toY) and hides it at the end.
     */
    public static void slideOut(final View view, int duration, int fromX, int toX, int fromY, int toY) {
        Animation animation = translate(duration, fromX, toX, fromY, toY);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's space in the layout.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private static Animation translate(int duration, int fromX, int toX, int fromY, int toY) {
        // Offsets are pixels relative to the view's laid-out position. Without fillAfter the view
        // is drawn back there when the animation ends, so slideIn stays put only when toX and toY
        // are 0.
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }
}
