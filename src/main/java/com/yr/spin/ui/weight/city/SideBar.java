/*
 * Divides its height into one equal row per entry of b and draws each label centred in its row. It
 * also turns the y of a touch into a row index. choose keeps the highlighted row between draws:
 * moving onto a new row tells the listener and repaints, and lifting or cancelling resets it to
 * -1.
 */
package com.yr.spin.ui.weight.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the city list: draws A to Z and # from top to bottom and tells the
 * listener which letter the finger is on.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 550 px bar gives 27 rows of 20 px, and the spare 10 px stay empty at
        // the bottom.
        int singleHeight = height / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2F6BFF") : Color.parseColor("#666666"));
            paint.setAntiAlias(true);
            // The text is 70% of a row but at least 10 px, so a 20 px row gives 14 px text.
            paint.setTextSize(Math.max(10f, singleHeight * 0.7f));
            float xPos = width / 2f - paint.measureText(b[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
            // reset clears the colour, anti-aliasing and size, so each pass sets all three again.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // For y = 105 on a 540 px bar, 105 / 540 * 27 = 5.25, which is cast to row 5, "F". A y
        // past the bottom gives 27 or more and is ignored below.
        int c = (int) (event.getY() / getHeight() * b.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
        } else if (choose != c && c >= 0 && c < b.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
            }
            choose = c;
            invalidate();
        }
        // Returning true consumes every touch, so the bar keeps getting the move and up events of
        // the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
