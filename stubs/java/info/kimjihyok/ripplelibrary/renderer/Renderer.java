/*
 * Stand-in for the voice ripple library's renderer base (info.kimjihyok.ripplelibrary.renderer
 * .Renderer), which no registry serves: draws the button and its ripples for VoiceRippleView.
 */
package info.kimjihyok.ripplelibrary.renderer;

import android.graphics.Canvas;

public abstract class Renderer {

    /**
     * Draws the button of radius buttonRadius centred at (x, y), the ripple of radius rippleRadius
     * and the background ripple of radius rippleBackgroundRadius.
     */
    public abstract void render(Canvas canvas, int x, int y, int buttonRadius, int rippleRadius, int rippleBackgroundRadius);

    public abstract void changeColor(int color);

    public void startRecording() {
    }

    public void stopRecording() {
    }
}
