/*
 * Registers this chooser screen as the app's active activity while it is resumed, and clears it
 * again when paused.
 */
package com.pelronix.ui;

import com.dornevan.geoobjects.InfoGeoObjectsContainerChooser;
import com.pelronix.QuatenusMyCheckPoint;

public class MyCPInfoGeoObjectsContainerChooser extends InfoGeoObjectsContainerChooser {

	@Override
	protected void onResume() {
		super.onResume();
		QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
	}

	@Override
	protected void onPause() {
		QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
		super.onPause();
	}

}
