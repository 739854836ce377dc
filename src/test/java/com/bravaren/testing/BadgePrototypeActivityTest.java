/*
 * Robolectric test that clicks plus three times and minus once on the badge prototype screen. It
 * then forces a full measure, layout and draw of the BadgedButton and checks that the badge text
 * reads "2" and that the badge text and image are visible.
 */
package com.bravaren.testing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.bravaren.BadgedButton;
import com.bravaren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The badge prototype screen; its + and - buttons change the counter shown as the badge of
 * its BadgedButton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BadgePrototypeActivityTest {

    @Test
    public void plusAndMinusChangeTheBadge() {
        BadgePrototypeActivity activity = Robolectric.buildActivity(BadgePrototypeActivity.class).setup().get();
        BadgedButton badge = activity.findViewById(R.id.mybadge);

        // Three plus clicks and one minus click are expected to leave the badge counter at 2.
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.plus).performClick();
        activity.findViewById(R.id.minus).performClick();
        // The badge is drawn before its children are read, so any state it applies during measure,
        // layout or drawing is already in place.
        draw(badge);

        TextView badgeText = badge.findViewById(R.id.badgetext);
        assertEquals("2", badgeText.getText().toString());
        assertEquals(View.VISIBLE, badgeText.getVisibility());
        assertEquals(View.VISIBLE, badge.findViewById(R.id.badgeimage).getVisibility());
    }

    /**
     * Measures the view at exactly 200 by 200 px, lays it out at (0,0)-(200,200) and draws it into
     * a matching ARGB_8888 bitmap, which gives a full rendering pass without a window.
     */
    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }
}
