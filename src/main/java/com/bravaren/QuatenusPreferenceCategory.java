/*
 * Shows a settings category header from the legacy preference framework that cannot be selected
 * and inflates the app's preference_category layout. Each constructor routes through init, which
 * resets mBackColorRes to zero. onCreateView tints the preference_category_main view only when
 * that field holds a resource id. While it is zero, the layout's own background is kept.
 */
package com.bravaren;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class QuatenusPreferenceCategory extends PreferenceCategory {
    /**
     * Background drawable or color resource id for the header; zero means leave the inflated
     * background as it is.
     */
    private int mBackColorRes;

    public QuatenusPreferenceCategory(Context context) {
        super(context);
        init();
    }

    public QuatenusPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuatenusPreferenceCategory(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSelectable(false);
        mBackColorRes = 0;
        setLayoutResource(R.layout.preference_category);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // Zero is never a valid resource id, so it serves as the "no override" marker.
        if (mBackColorRes != 0) {
            view.findViewById(R.id.preference_category_main).setBackgroundResource(mBackColorRes);
        }
        return view;
    }

}
