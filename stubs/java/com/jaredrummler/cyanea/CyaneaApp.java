/*
 * Stand-in for the Cyanea theme library's Application (com.jaredrummler.cyanea.CyaneaApp), which no
 * registry serves: initialises Cyanea with this application when it is created.
 */
package com.jaredrummler.cyanea;

import android.app.Application;

public class CyaneaApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Cyanea.init(this, getResources());
    }
}
