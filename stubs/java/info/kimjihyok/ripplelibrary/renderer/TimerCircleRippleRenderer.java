/*
 * Stand-in for the voice ripple library's timer renderer (info.kimjihyok.ripplelibrary.renderer
 * .TimerCircleRippleRenderer), which no registry serves: draws the ripples and the button, plus an
 * arc around the button that fills as the recording time goes from currentTime to maxTime.
 */
package info.kimjihyok.ripplelibrary.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

public class TimerCircleRippleRenderer extends Renderer {

    private final Paint ripplePaint;
    private final Paint rippleBackgroundPaint;
    private final Paint buttonPaint;
    private final Paint timerPaint;
    private final double maxTime;
    private final double startTime;
    private double currentTime;
    private long recordingStartedAt = -1;
    private int strokeWidth;
    private final RectF arcBounds = new RectF();

    /**
     * @param maxTime     milliseconds that fill the whole circle
     * @param currentTime milliseconds already shown when a recording starts
     */
    public TimerCircleRippleRenderer(Paint ripplePaint, Paint rippleBackgroundPaint, Paint buttonPaint,
                                     Paint timerPaint, double maxTime, double currentTime) {
        this.ripplePaint = ripplePaint;
        this.rippleBackgroundPaint = rippleBackgroundPaint;
        this.buttonPaint = buttonPaint;
        this.timerPaint = timerPaint;
        this.maxTime = maxTime;
        this.startTime = currentTime;
        this.currentTime = currentTime;
    }

    /**
     * Gap in pixels between the button and the timer arc.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius, int rippleBackgroundRadius) {
        canvas.drawCircle(x, y, rippleBackgroundRadius, rippleBackgroundPaint);
        canvas.drawCircle(x, y, rippleRadius, ripplePaint);
        canvas.drawCircle(x, y, buttonRadius, buttonPaint);

        if (recordingStartedAt >= 0) {
            currentTime = startTime + (SystemClock.elapsedRealtime() - recordingStartedAt);
        }
        if (currentTime > 0 && maxTime > 0) {
            float radius = buttonRadius + strokeWidth / 2f;
            arcBounds.set(x - radius, y - radius, x + radius, y + radius);
            float sweep = (float) (360.0 * Math.min(currentTime, maxTime) / maxTime);
            canvas.drawArc(arcBounds, -90f, sweep, false, timerPaint);
        }
    }

    @Override
    public void changeColor(int color) {
        ripplePaint.setColor(color);
    }

    @Override
    public void startRecording() {
        recordingStartedAt = SystemClock.elapsedRealtime();
        currentTime = startTime;
    }

    @Override
    public void stopRecording() {
        recordingStartedAt = -1;
        currentTime = startTime;
    }
}
