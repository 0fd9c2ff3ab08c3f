/*
 * Draws one colored trail per finger for a multi-touch check. onAttachedToWindow creates the
 * pointer-id-to-Path map and the shared stroke paint, which onTouchEvent and onDraw both use, so
 * the view must be attached before either runs. A down event starts a path for the pointer that
 * went down, a move extends every active path and requests a redraw, and lifting a finger drops
 * its path, so only fingers still on the screen show a trail.
 */
package com.peldeto.app.diagnostic.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.diagnostic.core.Strings;

import logging.Logger;

public class SdkMultiTouchView extends View {

    private static final String TAG = SdkMultiTouchView.class.getSimpleName();

    /**
     * Colors are picked by a path's position in the map and cycle after nine, so a tenth
     * simultaneous trail reuses red.
     */
    private static final int[] colors = {
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.CYAN,

            Color.MAGENTA,
            Color.GRAY,
            Color.DKGRAY,
            Color.LTGRAY,
    };

    /**
     * Keyed by pointer id, which stays fixed for one finger for the whole gesture, while that
     * finger's index within an event can change.
     */
    private SparseArray paths;
    private Paint paint;

    public SdkMultiTouchView(Context context) {
        super(context);
    }

    public SdkMultiTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkMultiTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SdkMultiTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        paths = new SparseArray(5);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10f);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // SparseArray iterates in ascending key order, so a trail's color follows the rank of its
        // pointer id among the fingers currently down, and it can shift when a lower-id finger
        // lifts.
        for (int i = 0; i < paths.size(); ++i) {
            paint.setColor(colors[i % colors.length]);
            canvas.drawPath((Path) paths.valueAt(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // For DOWN, POINTER_DOWN, UP and POINTER_UP the action index names the pointer that
        // changed; the MOVE branch ignores it and walks all pointers.
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        final int maskedAction = event.getActionMasked();

        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                Path path = new Path();
                path.moveTo(event.getX(pointerIndex), event.getY(pointerIndex));
                paths.put(pointerId, path);
                break;
            }
            case MotionEvent.ACTION_MOVE: { // a pointer was moved
                Logger.log(TAG, Strings.builder("ACTION_MOVE [getPointerCount: ").append(event.getPointerCount()).append("]").toString());
                // One MOVE event carries positions for every pointer, so each path is looked up by
                // the pointer's id rather than its index.
                for (int size = event.getPointerCount(), i = 0; i < size; i++) {
                    int id = event.getPointerId(i);
                    Path path = (Path) paths.get(id);
                    path.lineTo(event.getX(i), event.getY(i));
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                Path path = (Path) paths.get(pointerId);
                if (path == null) break;
                paths.remove(pointerId);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                paths.clear();
                invalidate();
                break;
            }
        }

        // Returning true keeps this view receiving the rest of the gesture, including the later
        // pointer events.
        return true;
    }

}
