/*
 * Draws an endless spinner: the constructor sets an 8-pixel stroke, setBarColor repaints and
 * setRadius asks for a new measure, onMeasure sizes the view to fit the circle, and onDraw paints
 * a 270-degree arc and shifts its start for the next frame.
 */
package com.brisaro.moveapptosdproplus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress dialog's spinner: an arc in the bar colour, at the given radius, that turns while
 * the view is shown.
 */
public class ProgressWheel extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int radius = 40;
    private float startAngle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(8);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stroke is centred on the circle, so half its width lies outside it on each side: the
        // default radius 40 with width 8 asks for 88 pixels, which resolveSize then fits to the
        // parent's limits.
        int size = 2 * radius + (int) barPaint.getStrokeWidth();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, startAngle, 270, false, barPaint);
        // Six degrees per frame; the modulo wraps 360 back to 0.
        startAngle = (startAngle + 6) % 360;
        postInvalidateOnAnimation();
    }
}
