/*
 * Shows one Action as a square tile. The constructor inflates the tile layout, fills the
 * background colour, icon and title from the action, and sizes each part as a fixed fraction of
 * the tile side. The title colour is chosen to contrast with the background, and an overlay is
 * shown when the action reports itself disabled.
 */
package com.pelronix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.Action;

public class ActionView extends RelativeLayout{
    private final boolean LOG = true;
    private final String TAG = "actionview";

    private Action action;
    private int size;
    private static final int NO_COLOR = 0;

    /**
     * Ratios are taken against a 180-unit reference tile. For example, size 180 gives padding 0, a
     * 108-pixel icon 18 pixels below the top, and 18-pixel text.
     */
    private final double RATIO_PADDING = 0 / 180d;
    private final double RATIO_ICON_SIZE = 108 / 180d;
    private final double RATIO_ICON_MARGIN_TOP = 18 / 180d;

    private final double RATIO_TEXT = 18 / 180d;
    private final double RATIO_TEXT_MARGIN_TOP = 0.12;

    public ActionView(Context context, Action action, int size) {
        super(context);
        this.action = action;
        this.size = size;
        initialize();
        log(Log.DEBUG, TAG, "done");
    }

    /**
     * Leaves action unset and inflates nothing; updateView and updateSize look up child views of
     * the inflated layout, so they depend on the other constructor's setup.
     */
    public ActionView(Context context, AttributeSet attrs, int size) {
        super(context, attrs);
        this.size = size;
    }

    private void log(int type, String tag, String msg) {
        LogUtils.log(type, tag, msg);
    }
    private void printException(Exception e) {
        LogUtils.printException(e);
    }

    private void initialize() {
        log(Log.DEBUG, TAG, "initialize");
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_action, this, true);
        // updateView reads from the action, so it runs only when one was given; sizing does not
        // depend on the action.
        if (action != null) {
            updateView();
        }
        updateSize();
    }
    /**
     * Reports the action's enabled flag instead of the view's own state, which drives the overlay
     * in updateVisualState; this requires a non-null action.
     */
    @Override
    public boolean isEnabled() {
        return action.isEnabled();
    }

    private void updateVisualState() {
        RelativeLayout overlayMarked = (RelativeLayout) findViewById(R.id.actionView_overlay_marked);
        // Reset to hidden first, so refreshing a tile whose action was re-enabled removes an
        // overlay shown earlier.
        overlayMarked.setVisibility(View.GONE);
        if (!isEnabled()) {
            overlayMarked.setVisibility(View.VISIBLE);
        }
    }

    public void updateView() {
        int color = NO_COLOR;
        // A colour of 0 (NO_COLOR) leaves the background fully transparent, since an int colour of
        // 0 has zero alpha.
        if (getActionData().getColor() != NO_COLOR) {
            color = getActionData().getColor();
        }
        setBackgroundColor(color);
        updateBackgroundDrawable(getActionData().getImgId());
        final TextView tvName = (TextView) findViewById(R.id.actionView_title);
        tvName.setText(getActionData().getText());
        // Masks off alpha and formats the RGB part as six hex digits; for example, 0xFF3366CC
        // becomes #3366CC, and NO_COLOR gives #000000. The contrast helper returns the title
        // colour for that string.
        String drawColor = String.format("#%06X", (0xFFFFFF & color));
        int textColor = ColorUtils.contrastColorWithRGBCriteria(drawColor);
        tvName.setTextColor(textColor);
        updateVisualState();
    }

    private void updateBackgroundDrawable(int drawId) {
        ImageView ivIcon = (ImageView) findViewById(R.id.actionView_icon);
        ivIcon.setBackgroundResource(drawId);
    }

    public void updateSize() {
        // Sizing is applied only when the boolean resource enables it and a positive size was
        // given; otherwise the layout's own sizes stand.
        boolean autoSize = getResources().getBoolean(R.bool.StateView_autoSize);
        log(Log.DEBUG, TAG, "auto size: " + autoSize);
        if (!autoSize) {
            return;
        }
        if (size <= 0) {
            return;
        }

        // AbsListView layout params are the type a list or grid child carries, and they fix the
        // tile to a size × size box.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(size, size);
        setLayoutParams(layoutParams);

        int padding = (int) (size * RATIO_PADDING);
        setPadding(padding, padding, padding, padding);

        updateIconSize(size);
        updateTextSize(size);
    }

    private void updateIconSize(int size) {
        int iconSize = (int) (size * RATIO_ICON_SIZE);
        int margin = (int) (size * RATIO_ICON_MARGIN_TOP);

        ImageView ivIcon = (ImageView) findViewById(R.id.actionView_icon);

        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        lp.setMargins(0, margin, 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        ivIcon.setLayoutParams(lp);
    }

    private void updateTextSize(int size) {
        TextView tvName = (TextView) findViewById(R.id.actionView_title);
        int textSize = (int) (size * RATIO_TEXT);
        // The top margin is 12 percent of the tile minus one text line height, so it can be
        // negative. For example, size 180 and line height 25 give 21.6 - 25 = -3.4, truncated to
        // -3, which pulls the title up toward the icon.
        int margin = (int) (size * RATIO_TEXT_MARGIN_TOP - tvName.getLineHeight());
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, margin, 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, R.id.actionView_icon);

        tvName.setLayoutParams(lp);
    }

    public Action getActionData() {
        return action;
    }
}
