/*
 * Vertical layout holding a single wrap-content text line used as a list header; setText lets a
 * recycled view show new text without being rebuilt.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderView extends LinearLayout {
	
	private TextView mHeaderView;
	
	public HeaderView(Context context, String text) {
		super(context);
		setOrientation(VERTICAL);
		mHeaderView = new TextView(context);
		mHeaderView.setText(text);
		addView(mHeaderView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
	}	
	
	public void setText(String text)
	{
		mHeaderView.setText(text);
	}
}
