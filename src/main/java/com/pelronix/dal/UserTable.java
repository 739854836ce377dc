/*
 * Describes a grid of cells by line and column: it reports the number of lines and columns and
 * supplies, per cell, a view, click and long-click listeners (each with an optional Activity), a
 * cell string and whether to show it expanded.
 */
package com.pelronix.dal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface UserTable {
    int  getNColumns ();
    int  getNLines ();
    View getView(int line, int column, Bundle myBundle);
    View.OnClickListener getOnClickListener(int line, int column, Bundle myBundle);
    View.OnClickListener getOnClickListener(Activity activity, int line, int column, Bundle myBundle);
    View.OnLongClickListener getOnLongClickListener(int line, int column, Bundle myBundle);
    View.OnLongClickListener getOnLongClickListener(Activity activity, int line, int column, Bundle myBundle);
    String getLineColumn(int i, int column);
    boolean showExpanded();
}
