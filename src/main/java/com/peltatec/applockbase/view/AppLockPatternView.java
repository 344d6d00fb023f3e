/*
 * Lays nine point images on a centred 3x3 grid and turns a touch gesture into an ordered list of
 * point indices. onTouchEvent adds the point under every touch sample, marking it in selected and
 * appending it to path; onDraw reads both to draw the joining lines and the dot images. When the
 * finger lifts, the listener gets a copy of path, and its return value decides whether the drawing
 * is cleared at once.
 */
package com.peltatec.applockbase.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.peltatec.applockbase.ResourceIds;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 3x3 手势图案输入
 * Points are numbered 0-8 row by row. The finger joins them into a path, each point at most once,
 * and on lifting the listener gets the indices in drawing order.
 */

public class AppLockPatternView extends View {

    /**
     * These start as the pattern_dot images and can be swapped through setPointBitmaps; onDraw
     * scales whichever is current into each dot's square.
     */
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dotRect = new RectF();

    /**
     * path keeps drawing order and selected marks membership by index. addPointAt sets both, but
     * clearPath clears only path and resetPoints clears only selected, so a full reset needs both
     * calls.
     */
    private final LinkedList<Integer> path = new LinkedList<Integer>();
    private final boolean[] selected = new boolean[9];
    private PointPathListener pointPathListener;
    // Finger position while drawing; the last point is joined to it.
    private boolean tracking = false;
    private float fingerX, fingerY;

    public AppLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalBitmap = loadBitmap(ResourceIds.Drawable.pattern_dot_normal);
        pressedBitmap = loadBitmap(ResourceIds.Drawable.pattern_dot_selected);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    private Bitmap loadBitmap(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A non-bitmap drawable (e.g. a shape) is drawn once into a bitmap of its own size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Replaces the point images (a null bitmap keeps the current one) and sets the path colour and
     * width in pixels (0 keeps the current value).
     */
    public void setPointBitmaps(Bitmap normal, Bitmap pressed, int pathColor, int pathWidth) {
        if (normal != null) {
            normalBitmap = normal;
        }
        if (pressed != null) {
            pressedBitmap = pressed;
        }
        // Because 0 means keep, a fully transparent colour, whose int value is 0, cannot be set
        // through this method.
        if (pathColor != 0) {
            pathPaint.setColor(pathColor);
        }
        if (pathWidth > 0) {
            pathPaint.setStrokeWidth(pathWidth);
        }
        invalidate();
    }

    public void setPointPathListener(PointPathListener listener) {
        pointPathListener = listener;
    }

    /**
     * Removes the drawn path. The given listener is the one told about the next path.
     */
    public void clearPath(PointPathListener listener) {
        // selected is left as it is, so the dots stay highlighted, and no invalidate is issued, so
        // the old lines remain until the next redraw.
        pointPathListener = listener;
        path.clear();
        tracking = false;
    }

    /**
     * Shows every point unselected again.
     */
    public void resetPoints() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: the smaller offered side, an unbounded side takes the other one.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: in a 300-wide column with an unspecified height, height becomes 300 and size is
        // 300. Given exactly 300 by 500, size is 300, but resolveSize still returns 500 for the
        // exact height, and the grid is centred vertically.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * Side of one grid cell: the grid is the largest square centred in the view.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // Example: a 300x500 view gives cellSize 100 and a vertical offset of (500-300)/2 = 100,
        // so index 4 sits at (150, 250) and index 8 at (250, 350).
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
    }

    /**
     * The point whose hit circle (a third of a cell in radius) holds x, y, or -1.
     */
    private int pointAt(float x, float y) {
        // With 100-pixel cells the radius is about 33, so the circles leave gaps and a finger
        // passing between points adds nothing. Centres 100 apart keep these circles from
        // overlapping, so at most one index can match.
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void addPointAt(float x, float y) {
        int index = pointAt(x, y);
        // Skipping points already selected keeps each index at most once, so a path has at most
        // nine entries.
        if (index >= 0 && !selected[index]) {
            selected[index] = true;
            path.add(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new path replaces whatever is still shown.
                path.clear();
                resetPoints();
                tracking = true;
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return true;
                }
                // Historical samples are replayed first, so a fast swipe still picks up points
                // crossed between two move events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addPointAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addPointAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!tracking) {
                    return true;
                }
                tracking = false;
                // A touch that joined no point is not a path.
                if (!path.isEmpty() && pointPathListener != null) {
                    // The listener gets a copy, so it may drain or keep the queue without changing
                    // what onDraw shows.
                    Queue<Integer> points = new LinkedList<Integer>(path);
                    // On false, path and selected stay as drawn, but tracking is already false, so
                    // the line to the finger disappears at the redraw below.
                    if (pointPathListener.onPathComplete(points)) {
                        path.clear();
                        resetPoints();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                path.clear();
                resetPoints();
                break;
            default:
                // Other actions, such as extra pointers, return before the finger position is
                // stored, so they neither move the line nor redraw.
                return true;
        }
        // Stored after every handled action, including up and cancel, but onDraw uses it only
        // while tracking.
        fingerX = event.getX();
        fingerY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines between the selected points' centres, then on to the finger while drawing.
        Integer last = null;
        for (Integer index : path) {
            if (last != null) {
                canvas.drawLine(centerX(last), centerY(last), centerX(index), centerY(index), pathPaint);
            }
            last = index;
        }
        if (tracking && last != null) {
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, pathPaint);
        }
        // Each dot fills half a cell.
        float half = cellSize() / 4;
        for (int i = 0; i < 9; i++) {
            // Dots are drawn after the lines, so each image sits on top of the line ends at its
            // centre.
            Bitmap bitmap = selected[i] ? pressedBitmap : normalBitmap;
            dotRect.set(centerX(i) - half, centerY(i) - half, centerX(i) + half, centerY(i) + half);
            canvas.drawBitmap(bitmap, null, dotRect, bitmapPaint);
        }
    }

    public interface PointPathListener {
        /**
         * Called when the finger lifts after joining at least one point, with the point indices
         * (0-8, row by row) in drawing order. Returning true clears the drawn path at once;
         * false leaves it shown until clearPath/resetPoints or the next touch.
         */
        boolean onPathComplete(Queue<Integer> path);
    }
}
