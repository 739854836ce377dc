/*
 * Composite text field that inflates an EditText with a badge image and badge text, and exposes
 * the field's contents as a String. While it is built, a lines attribute is applied to the
 * EditText, and an onclickhandler attribute wires the badge image's clicks to a method of that
 * name on the view's Context. The badge text is kept in a field and the setters invalidate. onDraw
 * then shows the badge image and text only when that text is non-empty.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.system.Logger;

import java.lang.reflect.Method;

public class BadgedEditText extends FrameLayout {

    private String badgeText = null;

    private EditText badgedEditText = null;
    private ImageView badge;

    public BadgedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the FrameLayout skips onDraw, so the badge would never be shown or hidden.
        setWillNotDraw(false);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.badgededittext, this);
        badgedEditText = (EditText) findViewById(R.id.badgededitText);

        // The badge has to be looked up before the attribute loop, because setHandler attaches its
        // click listener to it.
        badge = (ImageView) findViewById(R.id.badgeimage);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String att = attrs.getAttributeName(i);
            if (att.equals("lines")) {
                int lines = attrs.getAttributeIntValue(i, 1);

                badgedEditText.setLines(lines);
            } else if (att.equals("onclickhandler")) {
                String handler = attrs.getAttributeValue(i);
                setHandler(handler);
            }

        }
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != badgeText && badgeText.length() != 0) {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.badgetext)).setText(badgeText);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(VISIBLE);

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

    public String getText() {
        return badgedEditText.getText().toString();
    }

    public void setText(String text) {
        badgedEditText.setText(text);
        invalidate();
    }

    // Resolves the named handler method on the hosting context by reflection
    private void setHandler(final String handlerName) {
        if (handlerName != null) {
            badge.setOnClickListener(new OnClickListener() {
                private Method mHandler;

                public void onClick(View v) {
                    // The method is looked up on the first click and cached for later clicks.
                    // getMethod only matches a public method that takes a single View; if none
                    // exists, the click throws IllegalStateException instead of logging.
                    if (mHandler == null) {
                        try {
                            mHandler = getContext().getClass().getMethod(handlerName, View.class);
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException();
                        }
                    }
                    try {
                        // The handler is invoked on the Context with this BadgedEditText, not the
                        // badge image, as its argument. Any failure inside it is logged as an
                        // error and swallowed.
                        mHandler.invoke(getContext(), BadgedEditText.this);
                    } catch (Exception e) {
                        Logger.Log(e, Logger.LogType.ERROR);
                    }
                }
            });
        }
    }
}
