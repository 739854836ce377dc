/*
 * Wraps the application preferences so that their best token can be read as text. toString yields
 * that token's value, or an empty string when there is no token or its value is null.
 */
package com.dornevan.web.json.fix;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;

public class JsonQuatenusTokenWrapper {

    private final ApplicationPreferences mprefs;

    public JsonQuatenusTokenWrapper(ApplicationPreferences prefs){
        mprefs = prefs;
    }

    public ApplicationPreferences getAppPrefs(){
        return mprefs;
    }

    @Override
    public String toString() {
        String ret = "";
        // The token is read again from the preferences on each call and is never cached.
        QuatenusToken token = mprefs.getBestToken();
        if (token != null && token.getToken() != null) {
            ret = token.getToken();
        }
        return ret;
    }
}
