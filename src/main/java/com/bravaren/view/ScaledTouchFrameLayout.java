/*
 * A FrameLayout that grows slightly while pressed and shrinks back on release, on cancel, or when
 * the finger slides out of its bounds. dispatchTouchEvent sends every event first to an internal
 * touch listener, which runs the scale animations. Children then receive the event only when
 * passClickToChilds is true. When it is false, the listener fires the stored click listener on an
 * up inside the bounds. setOnClickListener keeps the listener in a field instead of passing it to
 * the view, so the listener is reached only through that up path. Scale factor, duration and
 * pass-through come from XML, with defaults of 0.05, 100 ms and true.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

public class ScaledTouchFrameLayout extends FrameLayout {

    /**
     * The fraction added to the size while pressed: 0.05 scales both axes to 105%.
     */
    private float mScaleFactor;
    private int mAnimDuration;
    /**
     * When true, children get the events and the layout never fires its own click. When false,
     * children get nothing and the layout handles the click.
     */
    private boolean passClickToChilds;

    private OnClickListener onClickListener;

    private static final boolean DEFAULT_PASS_CLICK = true;
    private static final float DEFAULT_SCALE_FACTOR = 0.05f;
    private static final int DEFAULT_ANIM_DURATION = 100;
    private static final int DEFAULT_CLIP_RADIUS = 0;

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // super is not called, so the view's own click handling never sees this listener.
        this.onClickListener = l;
    }

    public ScaledTouchFrameLayout(Context context) {
        // Both short constructors chain down to the three-argument one with defStyleAttr 0, so
        // init runs exactly once.
        this(context, null);
    }

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaledTouchFrameLayout);
        mScaleFactor = typedArray.getFloat(R.styleable.ScaledTouchFrameLayout_stfm_scaleFactor, DEFAULT_SCALE_FACTOR);
        mAnimDuration = typedArray.getInteger(R.styleable.ScaledTouchFrameLayout_stfm_animDuration, DEFAULT_ANIM_DURATION);
        passClickToChilds = typedArray.getBoolean(R.styleable.ScaledTouchFrameLayout_stfm_passClickToChilds, DEFAULT_PASS_CLICK);
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, false is returned and neither the listener nor the children see the
        // event.
        if (isEnabled()) {
            // The listener runs before the children, and its return value is ignored.
            this.mScaledTouchListener.onTouch(this, ev);
            if (passClickToChilds) {
                super.dispatchTouchEvent(ev);
            }
            // Returning true on DOWN keeps the rest of the gesture coming to this view, even when
            // no child consumed it.
            return true;
        } else {
            return false;
        }
    }

    private View.OnTouchListener mScaledTouchListener = new View.OnTouchListener() {

        // outSide and rect carry over between events of one gesture, and each DOWN resets them.
        private boolean outSide = false;
        private Rect rect = new Rect();

        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            // Both animations are rebuilt for every event, pivot on the centre, and keep their end
            // scale after finishing because of fillAfter.
            final ScaleAnimation inAnim = new ScaleAnimation(1, 1 + mScaleFactor, 1, 1 + mScaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            inAnim.setDuration(mAnimDuration);
            inAnim.setFillAfter(true);
            inAnim.setFillEnabled(true);
            final ScaleAnimation outAnim = new ScaleAnimation(1 + mScaleFactor, 1, 1 + mScaleFactor, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            outAnim.setDuration(mAnimDuration);
            outAnim.setFillAfter(true);
            outAnim.setFillEnabled(true);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_DOWN");
                    // store the frameLayout bound
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    outSide = false;
                    v.clearAnimation();
                    v.startAnimation(inAnim);
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_MOVE");
                    // The old outSide is read before the assignment, so the branch runs only when
                    // the state flips. For bounds (100,200,400,350), an event x of 320 maps to
                    // 420, which is outside because the right edge is excluded, so outAnim plays.
                    if (outSide != (outSide = !rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))) {
                        // check if touch event has left frameLayout bound
                        v.clearAnimation();
                        if (outSide) {
                            v.startAnimation(outAnim);
                        } else {
                            v.startAnimation(inAnim);
                            // Replays DOWN and then MOVE to the children so they pick up the
                            // gesture again. This happens only when passClickToChilds is true.
                            if (passClickToChilds) {
                                didEnterOnFrame(event);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_UP");
                    // After leaving the bounds, outAnim has already played, so it plays again only
                    // when the finger is lifted inside.
                    if (!outSide) {
                        v.clearAnimation();
                        v.startAnimation(outAnim);
                    }
                    // The click fires only in non-pass-through mode, when the finger is lifted
                    // inside and a listener is set; the click sound plays first.
                    if (!passClickToChilds) {
                        if (!outSide) {
                            if (onClickListener != null) {
                                playSoundEffect(SoundEffectConstants.CLICK);
                                onClickListener.onClick(ScaledTouchFrameLayout.this);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_CANCEL");
                    // Setting outSide matches the shrunk state and blocks the click path until the
                    // next DOWN resets it.
                    outSide = true;
                    v.clearAnimation();
                    v.startAnimation(outAnim);
                    break;
                default:
                    LogUtils.d("ScaledTouch", "DEFAULT");
                    break;
            }
            // The result has no effect, because dispatchTouchEvent ignores it.
            return false;
        }
    };

    private void didEnterOnFrame(MotionEvent event) {
        // This changes the caller's event. It ends as ACTION_MOVE, its original action, before
        // dispatchTouchEvent passes it to the children again.
        event.setAction(MotionEvent.ACTION_DOWN);
        // super skips this class's override, so the replayed events go only to the children and
        // not back through the listener.
        super.dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_MOVE);
        super.dispatchTouchEvent(event);
    }

    public void passClickToChilds(boolean pass) {
        // Read on every event, so a change takes effect even in the middle of a gesture.
        passClickToChilds = pass;
    }
}
