/*
 * Clips the image to a rounded-rectangle path that is rebuilt whenever the size changes, then
 * draws through that clip.
 */
package com.lanrinex.onhanddaily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn inside a rounded outline: a square view (an avatar) is drawn as a circle, any
 * other shape (an ad cover) with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    private static final float CORNER_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // A square view gets half its width as the radius, which makes a circle; any other shape
        // gets 8dp scaled by density, e.g. 24px at density 3.
        float radius = w == h ? w / 2f : CORNER_DP * getResources().getDisplayMetrics().density;
        // Reset drops the previous outline, so a resized view is not clipped by two paths.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds stay empty until the first size change, so until then the image draws unclipped.
        if (bounds.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Restoring to this count undoes the clip, so later drawing on the same canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
