package com.bralatix.sweeprobot.l9korean.Widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Grey downward arrow of the refresh header; the header turns the image by 180 degrees for
 * "release to refresh".
 */
public class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowDrawable() {
        paint.setColor(0xff666666);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float w = bounds.width(), h = bounds.height();
        // Half the shaft width: the shaft is 2/9 of the width. For w = 90 it runs from x 35 to 55.
        float shaft = w / 9f;
        // The path is reused on every draw, so it must be cleared or the arrows would pile up.
        path.reset();
        // Shaft from the top down to the head, then the head filling the lower half.
        path.moveTo(bounds.left + w / 2f - shaft, bounds.top);
        path.lineTo(bounds.left + w / 2f + shaft, bounds.top);
        path.lineTo(bounds.left + w / 2f + shaft, bounds.top + h / 2f);
        // The head spans 15% to 85% of the width; with w = 90 that is x 13.5 to 76.5, tip at 45 on
        // the bottom edge.
        path.lineTo(bounds.left + w * 0.85f, bounds.top + h / 2f);
        path.lineTo(bounds.left + w / 2f, bounds.bottom);
        path.lineTo(bounds.left + w * 0.15f, bounds.top + h / 2f);
        path.lineTo(bounds.left + w / 2f - shaft, bounds.top + h / 2f);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and the empty area around the arrow are partly or fully transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
