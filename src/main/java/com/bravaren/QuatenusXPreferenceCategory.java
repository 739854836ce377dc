/*
 * Shows an AndroidX settings category header that cannot be selected and uses the same
 * preference_category layout as the legacy variant. Every constructor funnels into init. When the
 * Cyanea theme library has been set up, onBindViewHolder paints the whole row with the theme's
 * primary color. Otherwise the row keeps the layout's background.
 */
package com.bravaren;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.jaredrummler.cyanea.Cyanea;

public class QuatenusXPreferenceCategory extends PreferenceCategory {
    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuatenusXPreferenceCategory(Context context) {
        super(context);
        init();
    }

    private void init() {
        setSelectable(false);
        setLayoutResource(R.layout.preference_category);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Super binds the title and other standard views first, so the color set below is not
        // overwritten by the base binding.
        super.onBindViewHolder(holder);
        // Runs on every bind, including recycled rows, so a row always picks up the current
        // primary color; before Cyanea is initialized the theme instance is not queried at all.
        if (Cyanea.isInitialized()) {
            holder.itemView.setBackgroundColor(Cyanea.getInstance().getPrimary());
        }
    }
}
