/*
 * A shape drawable that fills its bounds with one colour, can stroke a border in a darker shade of
 * that colour, and draws white bold text centred on top. Builder is one mutable object behind
 * three interfaces, and each step returns it typed as the next allowed stage: optional
 * beginConfig, withBorder and endConfig, then rect or round, then build. The shape and border
 * thickness are read from the builder when the drawable is constructed.
 */
package com.bravaren.widget.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * A drawable showing a short text (such as an initial) centred on a coloured shape, with an
 * optional darker border. Built through builder().
 */
public class TextDrawable extends ShapeDrawable {

    private static final float SHADE_FACTOR = 0.9f;

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int borderThickness;

    private TextDrawable(Builder builder, String text, int color) {
        super(builder.shape);
        this.text = text;
        this.borderThickness = builder.borderThickness;

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint();
        // Each colour channel is scaled by SHADE_FACTOR and truncated, so red 200 becomes 180. The
        // input's alpha is not kept, so the border is opaque.
        borderPaint.setColor(Color.rgb((int) (SHADE_FACTOR * Color.red(color)),
                (int) (SHADE_FACTOR * Color.green(color)), (int) (SHADE_FACTOR * Color.blue(color))));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);

        getPaint().setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        // A thickness of 0, the builder's default, draws no border.
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            // A stroke is centred on its path, so insetting by half the thickness keeps it inside
            // the bounds: a thickness of 4 insets by 2 on each side.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            if (getShape() instanceof OvalShape) {
                canvas.drawOval(rect, borderPaint);
            } else {
                canvas.drawRect(rect, borderPaint);
            }
        }

        // The translate is undone by restoreToCount, so later drawing on the canvas is not
        // shifted.
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int width = r.width();
        int height = r.height();
        // Text size follows the smaller side: bounds of 100 by 60 give size 30.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // Ascent is negative, so subtracting the average of descent and ascent moves the baseline
        // down until the glyph box is centred vertically.
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder rect();

        IBuilder round();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {

        private RectShape shape = new RectShape();
        private int borderThickness;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            shape = new RectShape();
            return this;
        }

        @Override
        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
