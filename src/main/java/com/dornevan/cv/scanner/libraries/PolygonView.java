/*
 * Draws a four-corner outline over an image and lets the user drag its corners by touch. The
 * corners live in one map: setPoints fills it, onDraw reads it, onTouchEvent moves its points in
 * place, and getPoints hands out copies. getOrderedPoints turns an unordered list of four points
 * into the keyed layout, and isValidShape checks a keyed map before it is used. Points are stored
 * in image pixels and shifted by the padding when drawn or touched. setPoints must be called
 * first, because with an empty map nothing is drawn and no touch grabs a corner.
 */
package com.dornevan.cv.scanner.libraries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.opencv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the crop quadrilateral over the image and lets the user drag its corners. The view is the
 * image plus R.dimen.scanPadding on every side, so the points are kept in image pixels and drawn
 * shifted by the padding. Keys: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
 */
public class PolygonView extends FrameLayout {

    /**
     * Holds the view's own PointF objects. setPoints copies values in and getPoints copies them
     * out, so outside code can move a corner only through those calls, while onTouchEvent changes
     * these objects in place.
     */
    private final Map<Integer, PointF> mPoints = new HashMap<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPadding;
    private float mCornerRadius;
    /**
     * Key of the corner held between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. It is null when
     * no drag is active, which makes ACTION_MOVE return false.
     */
    private Integer mDraggedCorner = null;

    public PolygonView(Context context) {
        super(context);
        init(context);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A FrameLayout skips onDraw by default as a ViewGroup, so without this call the outline
        // and corners would never be painted.
        setWillNotDraw(false);
        mPadding = context.getResources().getDimension(R.dimen.scanPadding);
        // The radius equals the padding, so a corner at the image edge (x = 0) draws its disc from
        // view x = 0 to 2 * padding, fully inside the view. The touch grab distance is twice this
        // radius.
        mCornerRadius = mPadding;
        mLinePaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        // A 3 dp stroke converted to pixels, for example 6 px on a screen with density 2.
        mLinePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Alpha 0xAA leaves the corner discs partly see-through, so the image under a corner stays
        // visible.
        mCornerPaint.setColor(Color.argb(0xAA, 0x42, 0xA5, 0xF5));
        mCornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * A copy of the corners, in image pixels.
     */
    public Map<Integer, PointF> getPoints() {
        // New PointF objects, so a caller editing the result does not move the drawn corners.
        Map<Integer, PointF> points = new HashMap<>();
        for (Map.Entry<Integer, PointF> entry : mPoints.entrySet()) {
            points.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        return points;
    }

    public void setPoints(Map<Integer, PointF> points) {
        // Cleared first, so a null or smaller map leaves no old corners behind. With fewer than
        // four points onDraw draws nothing.
        mPoints.clear();
        if (points != null) {
            for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                // Keys are taken as given. Once four points are present, onDraw expects them to be
                // exactly keys 0 to 3.
                mPoints.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
            }
        }
        invalidate();
    }

    /**
     * Orders four points around their centre: the two above it are the top ones, the left one of
     * each pair comes first. Any other number of points gives an empty map.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> points) {
        Map<Integer, PointF> orderedPoints = new HashMap<>();
        if (points == null || points.size() != 4) {
            return orderedPoints;
        }
        // The centre is the mean of the four points, each coordinate divided by the count before
        // it is added.
        PointF centre = new PointF();
        for (PointF point : points) {
            centre.x += point.x / points.size();
            centre.y += point.y / points.size();
        }
        List<PointF> top = new ArrayList<>();
        List<PointF> bottom = new ArrayList<>();
        for (PointF point : points) {
            // Only a point strictly above the centre counts as top; a point level with it goes to
            // bottom. For example, (0,0), (10,1), (20,2), (5,10) give a centre y of 3.25, so three
            // points land in top and the check below returns an empty map.
            if (point.y < centre.y) {
                top.add(point);
            } else {
                bottom.add(point);
            }
        }
        if (top.size() != 2 || bottom.size() != 2) {
            return orderedPoints;
        }
        // When two points share an x, this is false, so the second point of the pair becomes the
        // left one.
        boolean topLeftFirst = top.get(0).x < top.get(1).x;
        boolean bottomLeftFirst = bottom.get(0).x < bottom.get(1).x;
        // The returned map holds the caller's own PointF objects, not copies.
        orderedPoints.put(0, topLeftFirst ? top.get(0) : top.get(1));
        orderedPoints.put(1, topLeftFirst ? top.get(1) : top.get(0));
        orderedPoints.put(2, bottomLeftFirst ? bottom.get(0) : bottom.get(1));
        orderedPoints.put(3, bottomLeftFirst ? bottom.get(1) : bottom.get(0));
        return orderedPoints;
    }

    /**
     * A shape is valid with its four corners, each on its own side: the top ones above the bottom
     * ones and the left ones left of the right ones.
     */
    public boolean isValidShape(Map<Integer, PointF> points) {
        if (points == null || points.size() != 4) {
            return false;
        }
        PointF topLeft = points.get(0);
        PointF topRight = points.get(1);
        PointF bottomLeft = points.get(2);
        PointF bottomRight = points.get(3);
        if (topLeft == null || topRight == null || bottomLeft == null || bottomRight == null) {
            return false;
        }
        // All four comparisons are strict, so two corners with equal x on a pair, or equal y on a
        // side, make the shape invalid.
        return topLeft.x < topRight.x && bottomLeft.x < bottomRight.x
                && topLeft.y < bottomLeft.y && topRight.y < bottomRight.y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints.size() != 4) {
            return;
        }
        // The order 0→1→3→2→0 goes around the outline without drawing a diagonal, because 2 and 3
        // are the bottom-left and bottom-right keys.
        int[][] edges = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
        for (int[] edge : edges) {
            PointF from = mPoints.get(edge[0]);
            PointF to = mPoints.get(edge[1]);
            canvas.drawLine(from.x + mPadding, from.y + mPadding, to.x + mPadding, to.y + mPadding, mLinePaint);
        }
        // Circles are drawn after the lines so the corner discs sit on top of them.
        for (PointF point : mPoints.values()) {
            canvas.drawCircle(point.x + mPadding, point.y + mPadding, mCornerRadius, mCornerPaint);
        }
    }

    /**
     * A touch near a corner drags it; the corner stays inside the image.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Turns view coordinates into image pixels, the space the points are stored in.
        float x = event.getX() - mPadding;
        float y = event.getY() - mPadding;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggedCorner = null;
                // Only a corner within twice the radius can be grabbed. The nearest one wins, and
                // on a tie the entry seen later wins, since the test is <=.
                float nearest = mCornerRadius * 2;
                for (Map.Entry<Integer, PointF> entry : mPoints.entrySet()) {
                    float distance = (float) Math.hypot(entry.getValue().x - x, entry.getValue().y - y);
                    if (distance <= nearest) {
                        nearest = distance;
                        mDraggedCorner = entry.getKey();
                    }
                }
                // Returning false when no corner is near leaves the rest of the gesture to other
                // views.
                return mDraggedCorner != null;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner != null) {
                    // The image size is the view size minus padding on both sides, kept at 0 or
                    // more when the view is smaller than the padding.
                    float maxX = Math.max(0, getWidth() - 2 * mPadding);
                    float maxY = Math.max(0, getHeight() - 2 * mPadding);
                    // Clamps the dragged corner into the image. For example, with padding 20 and
                    // view width 540, maxX is 500, and a touch at view x 530 gives x 510, clamped
                    // to 500.
                    mPoints.get(mDraggedCorner).set(Math.min(Math.max(0, x), maxX), Math.min(Math.max(0, y), maxY));
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDraggedCorner = null;
                return true;
        }
        // Other actions, such as a second pointer, go to the FrameLayout's own handling.
        return super.onTouchEvent(event);
    }
}
