/*
 * Base class for the request builders: it holds the ApplicationPreferences that subclasses read
 * tokens and credentials from, and requires a getSoapEnvelope that returns the finished envelope
 * string.
 */
package com.dornevan.soap.helpers;

import com.dornevan.preferences.ApplicationPreferences;

/**
 * Description: this class is the parent of SoapHelper classes.
 */
public abstract class QuatenusSoapHelper {

    protected ApplicationPreferences preferences;

    public QuatenusSoapHelper(ApplicationPreferences preferences){
        this.preferences = preferences;
    }

    public ApplicationPreferences getPreferences() {
        return preferences;
    }

    public abstract String getSoapEnvelope();
}
