package com.bravaren.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame drawn as a speech bubble: a rounded box with an arrow at the top, pointing at the view
 * the popup belongs to. The content is laid out inside the box.
 */
public class BubbleLayout extends FrameLayout {

    private static final float ARROW_DP = 8f;
    private static final float CORNER_DP = 8f;
    private static final float PADDING_DP = 8f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrow;
    private final float mCorner;
    private float mArrowPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mArrow = ARROW_DP * density;
        mCorner = CORNER_DP * density;
        int padding = Math.round(PADDING_DP * density);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        setPadding(padding, padding + Math.round(mArrow), padding, padding);
    }

    public void setBubbleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * The horizontal centre of the arrow, in pixels from the left; by default the middle.
     */
    public void setArrowPosition(float arrowPosition) {
        mArrowPosition = arrowPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float arrowX = mArrowPosition < 0 ? width / 2 : Math.max(mCorner + mArrow, Math.min(mArrowPosition, width - mCorner - mArrow));
        mPath.reset();
        mPath.addRoundRect(new RectF(0, mArrow, width, height), mCorner, mCorner, Path.Direction.CW);
        mPath.moveTo(arrowX - mArrow, mArrow);
        mPath.lineTo(arrowX, 0);
        mPath.lineTo(arrowX + mArrow, mArrow);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
