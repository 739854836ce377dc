/*
 * A HashMap from field name to value that can be exported as Bundle strings, a URL query string or
 * a JSONObject. Both toBundle and toUrl follow the map's iteration order.
 */
package com.pelronix.form.base.dal;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaseFormFields extends HashMap<String, String> {

    private static final String EQUAL = "=";
    private static final String AND = "&";

    public BaseFormFields() {

    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        List<String> keys = new ArrayList<>(this.keySet());
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Null and empty keys are left out of the Bundle. A HashMap can hold one null key,
            // which would otherwise fail on equals.
            if (key != null && !key.equals("")) {
                bundle.putString(key, this.get(key));
            }
        }
        return bundle;
    }

    /**
     * Joins pairs in HashMap order, for example {a=1, b=2} gives "a=1&b=2" or "b=2&a=1". Values
     * are URL-encoded. An empty map gives "".
     */
    public String toUrl() {
        StringBuilder result = new StringBuilder();
        List<String> keys = new ArrayList<>(this.keySet());

        if (keys.size() > 0) {
            String key = keys.get(0);
            String objVal = this.get(key);
            // The first pair is written without a separator and each later pair is prefixed with
            // "&", so no "&" appears at the start or end. Only values are encoded; keys are
            // written as they are.
            result.append(key).append(EQUAL).append(Uri.encode(objVal));

            for (int i = 1; i < keys.size(); i++) {
                key = keys.get(i);
                objVal = this.get(key);

                result.append(AND).append(key).append(EQUAL).append(Uri.encode(objVal));
            }
        }

        return result.toString();
    }

    /**
     * The JSONObject is built from the current entries, so later changes to this map do not reach
     * it.
     */
    public JSONObject toJson() { return new JSONObject(this); }

}
