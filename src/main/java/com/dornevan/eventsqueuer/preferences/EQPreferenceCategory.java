/*
 * Gives a settings-screen category header a custom layout. Each of the three standard constructors
 * stores the context and then applies the same layout resource.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.dornevan.eventsqueuer.R;

public class EQPreferenceCategory extends PreferenceCategory {

    Context mContext;

    public EQPreferenceCategory(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public EQPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EQPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Runs after super() in every constructor, so this layout replaces any layout that the
        // superclass or its XML attributes set.
        setLayoutResource(R.layout.preference_category_layout);
    }
}
