/*
 * Stand-in for the Cyanea theme library's delegate (com.jaredrummler.cyanea.app), which no registry
 * serves: applies the colours set through Cyanea's editor to an activity's bars and runs the
 * application's view processors over the activity's content.
 */
package com.jaredrummler.cyanea.app;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jaredrummler.cyanea.Cyanea;
import com.jaredrummler.cyanea.inflator.CyaneaViewProcessor;

final class CyaneaDelegate {

    private CyaneaDelegate() {
    }

    /**
     * True when Cyanea is initialised and the app has set its own colours.
     */
    static boolean hasColors() {
        return Cyanea.isInitialized() && Cyanea.getInstance().isThemeModified();
    }

    static void tintStatusBar(Activity activity) {
        if (!hasColors() || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            window.setStatusBarColor(Cyanea.getInstance().getPrimaryDark());
        }
    }

    /**
     * Hands every view of the content to the processors of the application (or the activity) that
     * provides them.
     */
    static void processViews(Activity activity) {
        processViews(activity, activity.findViewById(android.R.id.content));
    }

    static void processViews(Activity activity, View root) {
        if (root == null || !Cyanea.isInitialized()) {
            return;
        }
        CyaneaViewProcessor.Provider provider = null;
        if (activity instanceof CyaneaViewProcessor.Provider) {
            provider = (CyaneaViewProcessor.Provider) activity;
        } else if (activity.getApplication() instanceof CyaneaViewProcessor.Provider) {
            provider = (CyaneaViewProcessor.Provider) activity.getApplication();
        }
        if (provider == null) {
            return;
        }
        CyaneaViewProcessor<? extends View>[] processors = provider.getViewProcessors();
        if (processors == null || processors.length == 0) {
            return;
        }
        process(root, processors, Cyanea.getInstance());
    }

    private static void process(View view, CyaneaViewProcessor<? extends View>[] processors, Cyanea cyanea) {
        for (CyaneaViewProcessor<? extends View> processor : processors) {
            processor.processIfMatches(view, cyanea);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                process(group.getChildAt(i), processors, cyanea);
            }
        }
    }
}
