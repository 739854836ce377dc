package com.pelronix.preferences.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.pelronix.preferences.CPAppPreferences;

/**
 * Display-only preference that persists nothing of its own. Its summary is the user name read from
 * the app preferences on every getSummary call, so it shows whatever was stored there last instead
 * of a cached value.
 */
public class UserNameInSummaryPreference extends Preference {

    //region Class-constructors

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource. This constructor of subclass will be
     * called by the framework.
     *
     * @param context      The Context this is associated with, through which it can
     *                     access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs        The attributes of the XML tag that is inflating the
     *                     preference.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @param defStyleRes  A resource identifier of a style resource that
     */
    public UserNameInSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The constructors only delegate to Preference. This class reads no attributes of its own
        // from XML, so every constructor gives the same summary behaviour.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of subclass will be called by the framework.
     *
     * @param context      The Context this is associated with, through which it can
     *                     access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs        The attributes of the XML tag that is inflating the
     *                     preference.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     */
    public UserNameInSummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of subclass will be called by the framework.
     *
     * @param context The Context this is associated with, through which it can
     *                access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs   The attributes of the XML tag that is inflating the
     *                preference.
     */
    public UserNameInSummaryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Perform inflation from Java code.
     *
     * @param context The Context this is associated with, through which it can
     *                access the current theme, resources, {@link SharedPreferences}, etc.
     */
    public UserNameInSummaryPreference(Context context) {
        super(context);
    }


    //endregion Class-constructors


    @Override
    public CharSequence getSummary() {
        // Return the user name as summary of the preference
        return CPAppPreferences.get().getAppPreferences().getUserName();
    }

}
