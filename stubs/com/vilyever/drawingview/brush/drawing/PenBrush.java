/*
 * Stand-in for vilyever DrawingView's brush.drawing.PenBrush (not served): the pen a DrawingView
 * draws touch strokes with, a colour and a stroke width in pixels.
 */
package com.vilyever.drawingview.brush.drawing;

import android.graphics.Color;

public class PenBrush {

    private final int color;
    private final float size;

    public PenBrush(int color, float size) {
        this.color = color;
        this.size = size;
    }

    /** A black pen, 5 px wide. */
    public static PenBrush defaultBrush() {
        return new PenBrush(Color.BLACK, 5f);
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}
