/*
 * A fixed tile that only inflates the holo button layout at the requested size. It keeps no state,
 * and start and setListener do nothing, so taps reach no listener.
 */
package com.bravaren.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.bravaren.R;

import java.io.Serializable;

public class QuatenusHoloModule implements IQuatenusModule, Serializable {

	private static final long serialVersionUID = -3461064073242737196L;

	@Override
	public View getView(Context context, int itemWidth, int height) {

		int layout = R.layout.holo_button_module;

		View view = ((Activity) context).getLayoutInflater().inflate(layout, null);

		// Before Honeycomb the tile is 10 px shorter than the requested height.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height - 10));

		} else
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, height));

		return view;
	    }

    @Override
    public void start() {

    }

    @Override
    public void setListener(OnClickListener listener) {

    }
}
