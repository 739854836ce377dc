package com.dornevan.dal;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A row of the about dialog that builds its own view.
 */
public interface AboutInfoView {

	View getView(LayoutInflater inflater, View convertView);
}
