/*
 * Tile view for an ActionHolder. It inflates view_action into itself, paints the action's color,
 * icon and text, and sizes the parts from one square size in pixels. The constructor stores the
 * action and the size before initialize, which reads both. updateView reads everything through
 * getActionData and ends with updateVisualState, which shows the marked overlay when the action is
 * disabled. updateSize acts only when the actionView_autoSize resource is true and the size is
 * positive, scaling the icon, text and margins by fixed ratios.
 */
package com.bravaren.view;

import android.content.Context;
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
import com.dornevan.view.MaterialRippleLayout;
import com.bravaren.R;
import com.bravaren.dal.ActionHolder;

public class ActionHolderView extends RelativeLayout {
	
	private ActionHolder action ;
	private int size;
	private final boolean LOG = true;
	private final String TAG = "actionview";
	private MaterialRippleLayout materialRippleLayout;
	/**
	 * Ratios are fractions of the tile size. For size 200 the padding is 0, the icon is 120 px
	 * square with a 20 px top margin, and the text is 20 px with a 24 px target margin.
	 */
	private final double RATIO_PADDING = 0.0;
	private final double RATIO_ICON_SIZE = 0.6;
	private final double RATIO_ICON_MARGIN_TOP = 0.1;
	private final double RATIO_TEXT = 0.1;
	private final double RATIO_TEXT_MARGIN_TOP = 0.12;
	
	/**
	 * 0 is fully transparent in ARGB, so an action with no color leaves the tile background
	 * see-through.
	 */
	private static final int NO_COLOR = 0; // transparent
	
	
	public ActionHolderView(Context context, ActionHolder action, int size) {
		super(context);
		this.action = action;
		this.size = size;
		// initialize must run after the action and size are stored, because it reads both.
		initialize();
        log(Log.DEBUG, TAG, "done");
	}
	private void log(int priority, String tag, String msg){
		LogUtils.log( priority, tag, msg );
	}
	
	private void printException( Exception e ) {
		LogUtils.printException(e);
	}

	private void initialize() {
		log( Log.DEBUG, TAG, "initialize" );
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views as children of this RelativeLayout, so the
        // later findViewById calls on this view find them.
        mInflater.inflate(R.layout.view_action, this, true);
        materialRippleLayout = (MaterialRippleLayout) findViewById( R.id.actionView_ripple );
        // Without an action only the size is applied, because updateView reads fields through
        // getActionData.
        if (action != null){
        	updateView();
        }
        updateSize();
	}
	
	/**
	 * The enabled state comes from the action when one is set, not from setEnabled.
	 */
	@Override
	public boolean isEnabled() {
		// With an action set, its own enabled flag decides the result, so setEnabled on the view
		// then has no effect on isEnabled.
		if (action == null) {
			return super.isEnabled();
		}
		return action.isEnabled();
	}
	
	private void updateVisualState(){
		RelativeLayout marked = (RelativeLayout) findViewById(R.id.actionView_overlay_marked);
		// The overlay is hidden first and shown only when disabled, so it follows the current
		// state on every update in either direction.
		marked.setVisibility( View.GONE );
		if (!isEnabled()){
			marked.setVisibility( View.VISIBLE );
		}
	}
	
	public void updateView() {
		int colorB = NO_COLOR;
		if (getActionData().getColor() != 0) {
			colorB = getActionData().getColor();
		}
		setBackgroundColor( colorB );
		updateBackgroundDrawable(getActionData().getImgId() );
		TextView title = (TextView) findViewById(R.id.actionView_title);
		title.setText(getActionData().getText());
		// Masking with 0xFFFFFF drops the alpha and formats six hex digits: 0xFF336699 gives
		// "#336699", from which ColorUtils picks a contrasting text color. Transparent 0 gives
		// "#000000".
		title.setTextColor(ColorUtils.contrastColorWithRGBCriteria(String.format("#%06X", (0xFFFFFF & colorB))));
		updateVisualState();
	}
	private void updateBackgroundDrawable(int id)  {
		ImageView image = (ImageView) findViewById(R.id.actionView_icon);
		image.setBackgroundResource(id);
	}
	
	public void updateSize() {
		boolean autoSize = getResources().getBoolean(R.bool.actionView_autoSize);
		log( Log.DEBUG, TAG, "auto size: " + autoSize);
		if (autoSize){
	        if (size > 0){
				// AbsListView.LayoutParams fit this view as a child of a list or grid.
				AbsListView.LayoutParams  layoutParams = new AbsListView.LayoutParams(size, size);					
				setLayoutParams(layoutParams);
				// With RATIO_PADDING at 0.0 the padding always comes out as 0.
				int padding = (int) ((double)size * RATIO_PADDING);
				setPadding(padding, padding,padding, padding);
				updateIconSize(size);

				updateTextSize(size);
	        }
		}
	}
	private void updateIconSize(int size){
		int iconSize = (int) ((double) size * RATIO_ICON_SIZE);
		int margin_top = (int) ((double) size * RATIO_ICON_MARGIN_TOP);
		ImageView image = (ImageView) findViewById(R.id.actionView_icon);
		RelativeLayout.LayoutParams  imageLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
		
		imageLayoutParams.setMargins(0, margin_top, 0, 0);
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);				
		image.setLayoutParams(imageLayoutParams);
	}
	private void updateTextSize(int size){
		TextView title = (TextView) findViewById(R.id.actionView_title);
		int textSize = (int) ((double)size * RATIO_TEXT);
		double margin_top = (double) size * RATIO_TEXT_MARGIN_TOP;
		// The line height is read before the new text size is set, so it reflects the previous
		// text size.
		int textSizeOriginal = title.getLineHeight();
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		RelativeLayout.LayoutParams  textLayoutParams =
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The old line height is subtracted from the target margin. For size 200 with a 30 px line
		// this gives 24 - 30 = -6, which pulls the title up toward the icon.
		margin_top = margin_top - textSizeOriginal;
		textLayoutParams.setMargins(0, (int) margin_top, 0, 0);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);        
        // The title is centered and placed below the view with id actionView_icon, the same view
        // whose size updateIconSize sets.
        textLayoutParams.addRule(RelativeLayout.BELOW, R.id.actionView_icon);
        title.setLayoutParams(textLayoutParams);
	}
	
	public ActionHolder getActionData() {
		return action;
	}

}
