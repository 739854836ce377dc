/*
 * Shows one UserState as a square tile with a background color, a state icon, a title and overlays
 * for the disabled or marked states. The data constructor stores the state and the size. It then
 * calls initialize, which inflates the layout, fills the views from the state through updateView,
 * scales the icon and title from the size through updateSize, and shows the matching overlay. All
 * dimensions are fractions of the one size value. The tile sets AbsListView layout params on
 * itself, so it is sized as a list or grid item. The isDisabled, isMarked and isActive accessors
 * read stateData directly, so it must be non-null when they are called.
 */
package com.pelronix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.dal.UserState;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;

public class StateView extends RelativeLayout {
	private final boolean LOG = true;
	private final String TAG = "stateview";

	public static final int DEFAULT_BACKGROUND_COLOR = Color.GRAY;

	/**
	 * Each RATIO_ value is a fraction of size. With size 200 the padding is 0, the icon is 120 px
	 * square and sits 20 px below the top, and the title text is 20 px.
	 */
	private final double RATIO_PADDING = 0;
	private final double RATIO_ICON_SIZE = 0.6;
	private final double RATIO_ICON_MARGIN_TOP = 0.1;
	private final double RATIO_TEXT = 0.10;
	private final double RATIO_TEXT_MARGIN_TOP = 0.12;

	private UserState stateData;

	private int size;

	/**
	 * Stores only the size: no layout is inflated here, and stateData stays null until setState is
	 * called.
	 */
	public StateView(Context context, AttributeSet attrs, int size) {
		super(context, attrs);

		this.size = size;
	}

	public StateView(Context context, UserState stateData, int size) {
		super(context);

		this.stateData = stateData;
		this.size = size;
		initialize();

		log(Log.DEBUG, TAG, "done");
	}

	private void log(int level, String TAG, String message) {
		LogUtils.log(level, TAG, message);
	}

	private void printException(Exception e) {
		LogUtils.printException(e);
	}

	private void initialize() {
		log(Log.DEBUG, TAG, "initialize");

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches view_state to this layout so that the findViewById lookups in updateView,
		// updateSize and updateVisualState can resolve; it has to run before any of them.
		inflater.inflate(R.layout.view_state, this, true);

		if (stateData != null) {
			updateView();
		}

		// Sizing runs whether or not stateData is set, but it does nothing when the auto-size
		// resource flag is false.
		updateSize();

		if (stateData != null) {
			updateVisualState();
		}
	}

	private void updateVisualState() {
		RelativeLayout disabledOverlay = (RelativeLayout) findViewById(R.id.StateView_overlay_disabled);
		RelativeLayout markedOverlay = (RelativeLayout) findViewById(R.id.StateView_overlay_marked);

		// Both overlays are hidden first so that at most one is shown; when both flags are set,
		// disabled wins over marked.
		disabledOverlay.setVisibility(GONE);
		markedOverlay.setVisibility(GONE);

		if (isDisabled()) {
			disabledOverlay.setVisibility(VISIBLE);
		} else if (isMarked()) {
			markedOverlay.setVisibility(VISIBLE);

		}

	}

	public boolean isDisabled() {
		return stateData.isDisabled();
	}

	public boolean isMarked() {
		return stateData.isMarked();
	}

	public boolean isActive() {
		return stateData.isActive();
	}

	/**
	 * Updates the view from the state data.
	 *
	 */
	public void updateView() {

		int baseColor = DEFAULT_BACKGROUND_COLOR;
		try {
			// An unparsable color string throws IllegalArgumentException, which is swallowed here,
			// so the gray default stays and the rest of the update still runs.
			baseColor = Color.parseColor(getStateData().getStateColor());
		} catch (IllegalArgumentException e) {
		}

		setBackgroundColor(baseColor);

		updateBackgroundDrawable(UserState.getPhotoDrawable(getContext(), getStateData().getCompanyId(), getStateData().getUserStateConfigurationId()));

		TextView textView = (TextView) findViewById(R.id.StateView_title);
		textView.setText(getStateData().getDisplayText());
		// The mask drops the alpha byte so the string is a six-digit RGB code; for example
		// 0xFF336699 becomes "#336699", and the text color is chosen to contrast with it.
		textView.setTextColor(ColorUtils.contrastColorWithRGBCriteria(String.format("#%06X", (0xFFFFFF & baseColor))));
	}

	private void updateBackgroundDrawable(Drawable draw) {
		ImageView imageView = (ImageView) findViewById(R.id.stateView_icon);
		imageView.setImageDrawable(UserState.getPhotoDrawable(getContext(), getStateData().getCompanyId(), getStateData().getUserStateConfigurationId()));

	}

	public void updateSize() {
		Resources resources = getResources();
		boolean autoSize = resources.getBoolean(R.bool.StateView_autoSize);

		log(Log.DEBUG, TAG, "auto size: " + autoSize);
		if (autoSize) {
			int size = this.size;
			// A zero or negative size skips all sizing, including the call to setLayoutParams.
			if (size <= 0) {
				return;
			}

			// AbsListView params make the tile exactly size by size inside its list or grid
			// parent.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
			setLayoutParams(params);

			int padding = (int) (size * RATIO_PADDING);
			setPadding(padding, padding, padding, padding);

			updateIconSize(size);
			updateTextSize(size);
		}
	}

	private void updateIconSize(int size) {
		int iconSize = (int) (size * RATIO_ICON_SIZE);
		int iconMarginTop = (int) (size * RATIO_ICON_MARGIN_TOP);

		ImageView icon = (ImageView) findViewById(R.id.stateView_icon);
		LayoutParams params = new LayoutParams(iconSize, iconSize);
		params.setMargins(0, iconMarginTop, 0, 0);
		params.addRule(CENTER_HORIZONTAL);

		// set layout params
		icon.setLayoutParams(params);
	}

	private void updateTextSize(int size) {
		TextView text = (TextView) findViewById(R.id.StateView_title);

		int textSize = (int) (RATIO_TEXT * size);
		double lineHeight = text.getLineHeight();
		// The line height is read before the new text size is applied, and the result can be
		// negative: with size 200 and a 30 px line, the margin is 24 - 30 = -6.
		int textMarginTop = (int) ((RATIO_TEXT_MARGIN_TOP * size) - lineHeight);

		// set text size
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, textMarginTop, 0, 0);
		params.addRule(CENTER_HORIZONTAL);
		params.addRule(BELOW, R.id.stateView_icon);
		// set layout params
		text.setLayoutParams(params);
	}

	public UserState getStateData() {
		return stateData;
	}

	/**
	 * Only stores the state; the views are refreshed by updateView, not here.
	 */
	public void setState(UserState stateData) {
		this.stateData = stateData;
	}

}
