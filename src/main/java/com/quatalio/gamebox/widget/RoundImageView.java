/*
 * Draws an ImageView clipped to a rounded rectangle. The radius is set in dp through setRectAdius,
 * stored in pixels, and applied on each draw. A radius of 0 draws the plain image.
 */
package com.quatalio.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角半径以dp给出；半径超过边长一半时画成圆形（头像传360）
 */
public class RoundImageView extends ImageView {

    /**
     * Radius in pixels; 0 until setRectAdius is called, which skips clipping.
     */
    private float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRectAdius(float radius) {
        // dp to pixels, e.g. 8 dp at density 3 gives 24 px; invalidate redraws with the new
        // corners.
        this.radius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // Clamp to half the shorter side, e.g. a 100x60 view with 720 px asked gives r = 30,
            // rounding both short ends fully; a square view becomes a circle.
            float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f);
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, r, r, Path.Direction.CW);
            // The path and rect are reused fields, so each draw allocates nothing; clipping before
            // super.onDraw confines the image to the rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
