/*
 * Stand-in for the HoloGraph library's pie chart (com.echo.holographlibrary.PieGraph), which no
 * registry serves: a View that draws its slices as a ring, each taking its share of the sum of the
 * values, starting at the top and going clockwise; a touched slice is drawn in its selected colour.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieGraph extends View {

    /**
     * Inner radius of the ring as a share of the outer radius.
     */
    private static final float INNER_RATIO = 0.6f;

    private final List<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outer = new RectF();
    private final RectF inner = new RectF();
    private int selectedIndex = -1;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        postInvalidate();
    }

    public void removeSlices() {
        slices.clear();
        selectedIndex = -1;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (total <= 0 || radius <= 0) {
            return;
        }
        float innerRadius = radius * INNER_RATIO;
        outer.set(cx - radius, cy - radius, cx + radius, cy + radius);
        inner.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        float start = -90f;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice slice = slices.get(i);
            float sweep = 360f * slice.getValue() / total;
            if (sweep <= 0) {
                continue;
            }
            paint.setColor(i == selectedIndex && slice.getSelectedColor() != -1 ? slice.getSelectedColor() : slice.getColor());
            path.reset();
            if (sweep >= 360f) {
                path.addOval(outer, Path.Direction.CW);
                path.addOval(inner, Path.Direction.CCW);
            } else {
                path.arcTo(outer, start, sweep);
                path.arcTo(inner, start + sweep, -sweep);
                path.close();
            }
            canvas.drawPath(path, paint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = -1;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            index = sliceAt(event.getX(), event.getY());
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }
        if (total <= 0) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        float end = 0;
        for (int i = 0; i < slices.size(); i++) {
            end += 360f * slices.get(i).getValue() / total;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }
}
