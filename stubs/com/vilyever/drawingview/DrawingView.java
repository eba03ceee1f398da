/*
 * Stand-in for vilyever's DrawingView (not served): a View that draws the user's touch strokes with
 * the brush set (PenBrush.defaultBrush() until then). The delegates hear of it: on each finished
 * stroke and on clear() the undo/redo state (undo is possible while strokes exist; there is no
 * redo here), on touch down / up whether the view wants the touch to itself (it then also asks its
 * parents not to intercept, so a surrounding scroll view lets the stroke go on). The background
 * datasource is kept for the host; no drawing step of this view asks it for a background.
 */
package com.vilyever.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vilyever.drawingview.brush.drawing.PenBrush;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    public interface UndoRedoStateDelegate {
        void onUndoRedoStateChange(DrawingView drawingView, boolean canUndo, boolean canRedo);
    }

    public interface InterceptTouchDelegate {
        void requireInterceptTouchEvent(DrawingView drawingView, boolean isIntercept);
    }

    public interface BackgroundDatasource {
        Drawable gainBackground(DrawingView drawingView, String identifier);
    }

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private PenBrush brush = PenBrush.defaultBrush();
    private Path current;
    private UndoRedoStateDelegate undoRedoStateDelegate;
    private InterceptTouchDelegate interceptTouchDelegate;
    private BackgroundDatasource backgroundDatasource;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUndoRedoStateDelegate(UndoRedoStateDelegate delegate) {
        this.undoRedoStateDelegate = delegate;
    }

    public void setInterceptTouchDelegate(InterceptTouchDelegate delegate) {
        this.interceptTouchDelegate = delegate;
    }

    public void setBackgroundDatasource(BackgroundDatasource datasource) {
        this.backgroundDatasource = datasource;
    }

    /** The pen for the strokes to come; strokes already drawn keep theirs. */
    public void setBrush(PenBrush brush) {
        this.brush = brush != null ? brush : PenBrush.defaultBrush();
    }

    /** Wipes all strokes. */
    public void clear() {
        paths.clear();
        paints.clear();
        current = null;
        invalidate();
        notifyUndoRedoState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requireIntercept(true);
                current = new Path();
                current.moveTo(x, y);
                current.lineTo(x, y);
                paths.add(current);
                paints.add(paintOf(brush));
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                    current = null;
                    notifyUndoRedoState();
                }
                requireIntercept(false);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    private void requireIntercept(boolean intercept) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(intercept);
        if (interceptTouchDelegate != null) interceptTouchDelegate.requireInterceptTouchEvent(this, intercept);
    }

    private void notifyUndoRedoState() {
        if (undoRedoStateDelegate != null) undoRedoStateDelegate.onUndoRedoStateChange(this, !paths.isEmpty(), false);
    }

    private static Paint paintOf(PenBrush brush) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(brush.getColor());
        paint.setStrokeWidth(brush.getSize());
        return paint;
    }
}
