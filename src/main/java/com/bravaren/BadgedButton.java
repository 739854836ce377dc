/*
 * Composite button that inflates its own layout, puts the drawable named by a button_image
 * attribute on the inner ImageButton, and overlays a badge whose text is kept in a field. Clicks
 * on the inner button are passed to the listener stored by setOnClickListener, with the
 * BadgedButton as the view argument. setBadgeText only stores the text and invalidates. onDraw
 * then shows the badge image and text when that text is non-empty and hides both otherwise. When
 * Cyanea is initialized, the button image is tinted with its primary colour, and so is the badge
 * on Lollipop and later.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaredrummler.cyanea.Cyanea;

public class BadgedButton extends FrameLayout {

    private String badgeText = null;

    private ImageButton badgeButton = null;

    public BadgedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this call, the badge show/hide logic in
        // onDraw would never run.
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.badgebutton, this);

        badgeButton = (ImageButton) findViewById(R.id.badgebutton);
        int res = -1;
        // Scans the raw attribute names for button_image and stops at the first one that resolves
        // to a resource id. If none does, res stays -1 and the button keeps the image from its
        // layout.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String att = attrs.getAttributeName(i);
            if (att.equals("button_image")) {
                res = attrs.getAttributeResourceValue(i, -1);
                if (res >= 0)
                    break;
            }

        }

        if (res >= 0) {

            Drawable drw = ContextCompat.getDrawable(getContext(), res);
            if (Cyanea.isInitialized())
                drw.setTint(Cyanea.getInstance().getPrimary());

            badgeButton.setImageDrawable(drw);
        }

        badgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(BadgedButton.this);
                }
            }
        });
    }

    private View.OnClickListener onClickListener = null;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces rather than extends the View listener. The listener is only kept in the field and
     * called from the inner ImageButton's click handler; it is never registered on this frame
     * itself.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != badgeText && badgeText.length() != 0) {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.badgetext)).setText(badgeText);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(VISIBLE);
            Drawable drw = ContextCompat.getDrawable(getContext(), R.drawable.badge);
            if (Cyanea.isInitialized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                drw.setTint(Cyanea.getInstance().getPrimary());

            ((ImageView) findViewById(R.id.badgeimage)).setImageDrawable(drw);

        } else {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(GONE);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(GONE);
        }
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String text) {
        this.badgeText = text;
        invalidate();
    }

    public void setImageDrawable(Drawable drw) {
        badgeButton.setImageDrawable(drw);
    }

    public Drawable getDrawable() {
        return badgeButton.getDrawable();
    }
}
