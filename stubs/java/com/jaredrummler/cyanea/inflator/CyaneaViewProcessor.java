/*
 * Stand-in for the Cyanea theme library's view processor (com.jaredrummler.cyanea.inflator
 * .CyaneaViewProcessor), which no registry serves: the Cyanea activities hand every view of their
 * content of the processor's type to process().
 */
package com.jaredrummler.cyanea.inflator;

import android.util.AttributeSet;
import android.view.View;

import com.jaredrummler.cyanea.Cyanea;

public abstract class CyaneaViewProcessor<T extends View> {

    /**
     * The type of view this processor styles.
     */
    protected abstract Class<T> getType();

    /**
     * Styles one view with the current Cyanea colours.
     */
    public abstract void process(T view, AttributeSet attrs, Cyanea cyanea);

    /**
     * Implemented by the Application (or an activity) that supplies the processors.
     */
    public interface Provider {
        CyaneaViewProcessor<? extends View>[] getViewProcessors();
    }

    /**
     * Processes the view when it is of this processor's type.
     */
    public void processIfMatches(View view, Cyanea cyanea) {
        if (getType().isInstance(view)) {
            process(getType().cast(view), null, cyanea);
        }
    }
}
