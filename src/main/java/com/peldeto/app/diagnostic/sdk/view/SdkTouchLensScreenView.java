/*
 * Runs a screen-coverage touch test: the display is tiled with boxes, dragging a finger over a box
 * marks it, and once every box is marked the registered TestCompleteListener is told. buildBoxes
 * derives the box size from screen density and real pixel size, leaves gaps for display cutouts in
 * the top row, and fills the boxes list that onDraw paints and markBoxAt checks.
 * onAttachedToWindow sets up the paints and builds the grid, and reset rebuilds it with every box
 * unmarked. Only the first pointer's coordinates drive the stroke and the marking.
 */
package com.peldeto.app.diagnostic.sdk.view;

import listener.TestCompleteListener;

import app.util.DiagnosticUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.diagnostic.core.Strings;

import app.diagnostic3.ColorIds;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class SdkTouchLensScreenView extends View {

    private static final String TAG = SdkTouchLensScreenView.class.getSimpleName();

    /**
     * Holds Box objects in top row, bottom row, then middle order; completedCount counts how many
     * are marked and is compared against this list's size.
     */
    private final List boxes = new ArrayList();
    private int completedCount;
    /**
     * Trail of the current drag, drawn over the boxes; null while no finger is down.
     */
    private Path currentPath;

    private final Paint strokePaint = new Paint();
    private final Paint completedFillPaint = new Paint();
    private final Paint pendingFillPaint = new Paint();
    private final Paint completedStrokePaint = new Paint();
    private final Paint pendingStrokePaint = new Paint();
    private TestCompleteListener listener;

    public SdkTouchLensScreenView(Context context) {
        super(context);
    }

    public SdkTouchLensScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkTouchLensScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SdkTouchLensScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The list is cleared first because buildBoxes only appends, and the counter is zeroed so
     * completion needs every new box marked again.
     */
    public void reset() {
        boxes.clear();
        currentPath = null;
        completedCount = 0;
        buildBoxes();
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xff000000);
        strokePaint.setStrokeWidth(10);

        completedFillPaint.setStyle(Paint.Style.FILL);
        completedFillPaint.setColor(0xff000000);

        pendingFillPaint.setStyle(Paint.Style.FILL);
        pendingFillPaint.setColor(getContext().getResources().getColor(ColorIds.pendingBoxColor, getContext().getTheme()));

        completedStrokePaint.setStyle(Paint.Style.STROKE);
        completedStrokePaint.setColor(0xff000000);
        completedStrokePaint.setStrokeWidth(10);

        pendingStrokePaint.setStyle(Paint.Style.STROKE);
        pendingStrokePaint.setColor(0xff000000);
        pendingStrokePaint.setStrokeWidth(10);
        // The grid is built here rather than in a constructor because buildBoxes reads the root
        // window insets, which are only available once the view is attached.
        boxes.clear();
        completedCount = 0;
        buildBoxes();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int size = boxes.size(), i = 0; i < size; i++) {
            SdkTouchLensScreenView.Box box = (SdkTouchLensScreenView.Box) boxes.get(i);
            // Marked boxes are filled black with a black border; pending ones use the themed
            // pending color with the same border.
            if (box.checked) {
                canvas.drawRect(box.rect, completedFillPaint);
                canvas.drawRect(box.rect, completedStrokePaint);
            } else {
                canvas.drawRect(box.rect, pendingFillPaint);
                canvas.drawRect(box.rect, pendingStrokePaint);
            }
        }
        if (null != currentPath) canvas.drawPath(currentPath, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled the view falls back to default handling, so no stroke is drawn and no box
        // is marked.
        if (!isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                currentPath = new Path();
                // getX() and getY() without an index read pointer 0, so a second finger going down
                // restarts the trail at the first finger's position.
                currentPath.moveTo(event.getX(), event.getY());
                break;
            }
            case MotionEvent.ACTION_MOVE: { // a pointer was moved
                if (null == currentPath) currentPath = new Path();
                float x = event.getX();
                float y = event.getY();
                currentPath.lineTo(x, y);
                // Only the newest point of each move is tested, so a fast drag can pass over boxes
                // between two samples without marking them.
                markBoxAt(x, y);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Any finger lifting, or a cancelled gesture, clears the stroke; boxes that are
                // already marked stay marked.
                currentPath = null;
                invalidate();
                break;
            }
        }

        return true;
    }

    private void buildBoxes() {
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = 0;
        int height = 0;
        final int displayDpi = displayMetrics.densityDpi;
        // The base edge is 90 px below xhdpi (320 dpi) and 120 px at or above it.
        if (displayDpi < DisplayMetrics.DENSITY_XHIGH) { // < 320
            width = 60 * 3 / 2;
            height = width;
        } else { // >= 320
            width = 80 * 3 / 2;
            height = width;
        }

        Logger.log(TAG, "width: " + width);
        Logger.log(TAG, "height: " + height);

        final int widthPixel = displayMetrics.widthPixels;
        final int heightPixel = displayMetrics.heightPixels;

        Logger.log(TAG, "widthPixel: " + widthPixel);
        Logger.log(TAG, "heightPixel: " + heightPixel);

        // When the base size does not divide the screen evenly, the box count is rounded and then
        // raised until it divides exactly, so the boxes tile with no leftover strip. Example: 2340
        // px tall with a 120 px base gives 2340 % 120 = 60, round(19.5) = 20, 2340 % 20 = 0, so
        // height becomes 117.
        if (widthPixel % width != 0) {
            int boxCount = Math.round((float) widthPixel / (float) width);
            while (widthPixel % boxCount != 0) boxCount += 1;
            width = widthPixel / boxCount;
        }
        if (heightPixel % height != 0) {
            int boxCount = Math.round((float) heightPixel / (float) height);
            while (heightPixel % boxCount != 0) boxCount += 1;
            height = heightPixel / boxCount;
        }

        Logger.log(TAG, "New width: " + width);
        Logger.log(TAG, "New height: " + height);

        // After the adjustment these counts are exact; a 1080 x 2340 screen at 320 dpi or more
        // gives 9 columns and 20 rows.
        final int horizontalBoxCount = Math.round((float) widthPixel / (float) width);
        final int verticalBoxCount = Math.round((float) heightPixel / (float) height);

        Logger.log(TAG, "Horizontal Square Count: " + horizontalBoxCount);
        Logger.log(TAG, "Vertical Square Count: " + verticalBoxCount);

        final List topRowBoxes = new ArrayList();
        final List bottomRowBoxes = new ArrayList();
        final List leftRowBoxes = new ArrayList();

        // getRootWindowInsets only returns insets while the view is attached; the cutout is null
        // where the window has none.
        final DisplayCutout displayCutout = getRootWindowInsets().getDisplayCutout();
        Logger.log(TAG, "displayCutout:" + displayCutout);
        List cutoutRectList = null == displayCutout ? null : displayCutout.getBoundingRects();
        Logger.log(TAG, "cutoutRectList:" + cutoutRectList);

        int left = 0;
        int right = 0;
        outerLoop:
        for (int size = horizontalBoxCount, i = 0; i < size; i++) {
            if (null != cutoutRectList && !cutoutRectList.isEmpty()) {
                boolean overlap = false; // check for overlap
                for (int innerSize = cutoutRectList.size(), j = 0; j < innerSize; j++) {
                    final Rect rect = (Rect) cutoutRectList.get(j);
                    // A slot is skipped when its right edge lies within one box width left of a
                    // cutout up to that cutout's right side; the cursor still advances and the
                    // loop index still counts, so the top row ends with fewer boxes and an empty
                    // gap over the cutout.
                    if (right > (rect.left - width) && right < rect.right) {
                        right += width;
                        overlap = true;
                        break;
                    }
                }

                if (overlap) continue outerLoop;
            }
            left = right;
            right += width;

            Box box = new Box(left, 0, right, height);
            topRowBoxes.add(box);
        }

        // Only the first top box is used, and only for its bottom edge, which equals height for
        // every top box.
        Box lastTopBox = (Box) topRowBoxes.get(0);
        left = 0;
        right = 0;
        for (int size = horizontalBoxCount, i = 0; i < size; i++) {
            left = right;
            right += width;

            Box box = new Box(left, heightPixel - height, right, heightPixel);
            bottomRowBoxes.add(box);
        }

        // fill every column between the top and bottom rows
        Box lastBottomBox = (Box) bottomRowBoxes.get(0);
        // Middle boxes start just below the top row and stop at the top of the bottom row; with
        // 117 px rows on 2340 px that span is 117 to 2223, giving 18 boxes per column.
        int top = lastTopBox.rect.bottom;
        int bottom = top;
        left = 0;
        for (int size = horizontalBoxCount, i = 0; i < size; i++) {
            for (int innerSize = verticalBoxCount, j = 0; j < innerSize; j++, top = bottom) {
                if (top == lastBottomBox.rect.top) break;
                bottom += height;
                // If the last step would pass the bottom row, that box is clipped to end exactly
                // at it.
                if (bottom > lastBottomBox.rect.top) {
                    bottom = lastBottomBox.rect.top;
                    Box leftBox = new Box(left, top, left + width, bottom);
                    leftRowBoxes.add(leftBox);
                    break;
                } else {
                    Box leftBox = new Box(left, top, left + width, bottom);
                    leftRowBoxes.add(leftBox);
                }
            }
            left += width;
            // Both edges are reset so the next column again starts right under the top row.
            bottom = top = lastTopBox.rect.bottom;
        }

        Logger.log(TAG, Strings.builder("Top Row Box Count: ").append(topRowBoxes.size()).toString());
        Logger.log(TAG, "Bottom Row Box Count: " + bottomRowBoxes.size());
        Logger.log(TAG, "Left Row Box Count: " + leftRowBoxes.size());

        boxes.addAll(topRowBoxes);
        boxes.addAll(bottomRowBoxes);
        boxes.addAll(leftRowBoxes);

        Logger.log(TAG, "Total Box Count: " + boxes.size());
    }

    public void setOnTestCompleteListener(TestCompleteListener listener) {
        this.listener = listener;
    }

    private void markBoxAt(float x, float y) {
        if (DiagnosticUtils.isNotEmpty(boxes)) {
            final int ax = (int) x;
            final int ay = (int) y;
            for (int size = boxes.size(), i = 0; i < size; i++) {
                Box box = (Box) boxes.get(i);

                // Rect.contains includes the left and top edges but not the right and bottom ones,
                // and the loop stops at the first hit, so a point on a shared edge marks only the
                // box to its right or below.
                if (box.rect.contains(ax, ay)) {
                    if (!box.checked) {
                        box.checked = true;
                        completedCount += 1;
                    }
                    break;
                }
            }
        }

        invalidate();

        // The check runs on every move, so once all boxes are marked the listener is called again
        // on each further move.
        if (completedCount == boxes.size() && null != listener) {
            listener.onCompleted();
        }
    }

    /**
     * One tile of the grid; checked is set to true once and never set back, as reset and
     * reattaching replace the boxes instead.
     */
    public static final class Box {
        public final Rect rect;
        public boolean checked;

        public Box(int l, int t, int r, int b) {
            rect = new Rect(l, t, r, b);
        }
    }
}
