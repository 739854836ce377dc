/*
 * Stand-in for the Cyanea theme library's AppCompat activity (com.jaredrummler.cyanea.app
 * .CyaneaAppCompatActivity), which no registry serves: an AppCompatActivity that applies the colours
 * set through Cyanea to its action bar and status bar and runs the view processors on its content.
 */
package com.jaredrummler.cyanea.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.cyanea.Cyanea;

public class CyaneaAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (CyaneaDelegate.hasColors()) {
            ActionBar actionBar = getSupportActionBar();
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
