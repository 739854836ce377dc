/*
 * Stand-in for the Cyanea theme library's activity (com.jaredrummler.cyanea.app.CyaneaActivity),
 * which no registry serves: a platform Activity that applies the colours set through Cyanea to its
 * action bar and status bar and runs the view processors on its content.
 */
package com.jaredrummler.cyanea.app;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jaredrummler.cyanea.Cyanea;

public class CyaneaActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (CyaneaDelegate.hasColors()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Cyanea.getInstance().getPrimary()));
            }
        }
        CyaneaDelegate.tintStatusBar(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        CyaneaDelegate.processViews(this);
    }
}
