/*
 * Draws a horizontal level bar whose length is sampleValue over MAX_VALUE of the canvas width. The
 * bar is green up to about 70% of full scale and red beyond it. Callers set the sample and bar
 * height from outside and must invalidate the view to repaint it, as the controller does after
 * each poll.
 */
package com.bravaren.controls.vumeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VUMeter extends View {

    static final int MAX_VALUE = 32767;
    /**
     * The 70% mark of full scale: 0.7 × 32767 = 22936.9, which rounds to 22937.
     */
    static final int THRESHOLD = (int) Math.round( 0.7*32767 );
    private Paint green;
    private Paint red;
    private int height;
    private int sampleValue;
    private Rect greenRect;

    public VUMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        green = new Paint();
        green.setColor(Color.GREEN);
        green.setStyle(Paint.Style.FILL);
        red = new Paint();
        red.setColor(Color.RED);
        red.setStyle(Paint.Style.FILL);
        // The default bar is 5 pixels tall, measured from the top of the canvas.
        height = 5;
        sampleValue = 0;
        greenRect = new Rect();
        if (isInEditMode()) {
        } else {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Scales the sample to pixels, so on a 1000 px canvas a sample of 16384 gives 16384 × 1000
        // / 32767 = 500.
        int width = sampleValue * canvas.getWidth () / MAX_VALUE;

        // On the same 1000 px canvas, the threshold pixel is 22937 × 1000 / 32767 = 699.
        int threshold = THRESHOLD * canvas.getWidth() / MAX_VALUE;

        // Draw green line
        width = width >= threshold ? threshold : width;
        greenRect.set( 0, 0, width, height);
        canvas.drawRect(greenRect, green);

        // Draw red line
        if (width >= threshold) {
            // The green part was clamped to the threshold, so the full length is computed again
            // from the raw sample. The red part then runs from the threshold to the sample's end;
            // it has zero width when the sample sits exactly on the threshold.
            width = sampleValue * canvas.getWidth () / MAX_VALUE;
            Rect rectR = new Rect();
            rectR.set(threshold, 0, width, height);
            canvas.drawRect(rectR, red);
        }
    }

    @Override
    protected void onMeasure (int w, int h) {
        super.onMeasure(w, h);
    }

    public int getSampleValue() {
        return sampleValue;
    }

    public void setSampleValue(int sampleValue) {
        this.sampleValue = sampleValue;
    }

    public int getVuMeterHeight() {
        return height;
    }

    public void setVuMeterHeight( int height ) {
        this.height = height;
    }

}
