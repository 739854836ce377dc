/*
 * Holds one preference entry as a key, a value and its PreferenceType, and converts it to and from
 * a JSON object with a key, a type id and a value. toJsonString writes the value in the form its
 * type dictates, and fromJsonString reads it back by type id, so a container written by one can be
 * rebuilt by the other. String sets travel as a JSON array string held as the STRING_SET value.
 */
package com.dornevan.preferences;

import com.dornevan.utils.LogUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple preference container that holds a key, a value and its preference type.
 */
public class PreferenceContainer<T> {

    // Private constant variables

    private static final String CONTAINER_TYPE_ID = "container_type_id";
    private static final String KEY = "key";
    private static final String VALUE = "value";

    // private fields

    private String key;
    private T value;
    private PreferenceType preferenceType;

    public PreferenceContainer(String key, T value,
                               PreferenceType preferenceType) {
        this.key = key;
        this.value = value;
        this.preferenceType = preferenceType;
    }

    public PreferenceContainer(String key, Set<String> value,
                               PreferenceType preferenceType) {
        // The set is flattened to a JSON array string, so a container built here holds a String
        // value whatever T is.
        this(key, (T) PreferencesUtils.getJsonArrayStringFromSet(value), preferenceType);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public PreferenceType getPreferenceType() {
        return preferenceType;
    }

    public String toJsonString() {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt drops a null key, so the key entry is simply absent from the output.
            jsonObject.putOpt(KEY, this.key);
            jsonObject.putOpt(CONTAINER_TYPE_ID, this.preferenceType.getId());
            // A null value leaves out the value entry; fromJsonString turns that back into a null
            // value.
            if (this.value != null) {
                switch (this.preferenceType) {
                    case BOOLEAN:
                        // The value's class must match the type, for example a Float for FLOAT;
                        // any other class throws ClassCastException, which the JSONException catch
                        // does not handle.
                        jsonObject.put(VALUE, ((Boolean) this.value).booleanValue());
                        break;
                    case FLOAT:
                        jsonObject.put(VALUE, ((Float) this.value).floatValue());
                        break;
                    case INT:
                        jsonObject.put(VALUE, ((Integer) this.value).intValue());
                        break;
                    case LONG:
                        jsonObject.put(VALUE, ((Long) this.value).longValue());
                        break;
                    case STRING:
                        jsonObject.put(VALUE, (String) this.value);
                        break;
                    case STRING_SET:
                        jsonObject.put(VALUE, (String) this.value);
                        break;
                }
            }
            jsonString = jsonObject.toString();
        } catch (JSONException e1) {
            LogUtils.printException(e1, false);
        }
        // Null when building the JSON fails; the error is logged.
        return jsonString;
    }

    public static PreferenceContainer fromJsonString(String jsonString) {
        PreferenceContainer container = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            String key;
            int type;
            Object value;
            key = (String) jsonObject.opt(KEY);
            // A missing type id becomes 0, which matches no PreferenceType, so the container ends
            // up with a null type.
            type = jsonObject.opt(CONTAINER_TYPE_ID) == null ? 0 : (Integer) jsonObject.opt(CONTAINER_TYPE_ID);
            if (jsonObject.isNull(VALUE) || !jsonObject.has(VALUE))
            {
                value = null;
            }
            else
            {
                // Example: {"key":"k","container_type_id":4,"value":1.5} yields type FLOAT and the
                // Float 1.5.
                PreferenceType pType = PreferenceType.fromId(type);
                if (pType == null) {
                    // An unknown type keeps the raw value with a null type, which callers skip.
                    value = jsonObject.opt(VALUE);
                } else switch (pType) {
                    case BOOLEAN:
                        value = jsonObject.optBoolean(VALUE);
                        break;
                    case FLOAT:
                        // Parsed JSON numbers are never Float instances
                        value = (float) jsonObject.optDouble(VALUE);
                        break;
                    case INT:
                        value = jsonObject.optInt(VALUE);
                        break;
                    case LONG:
                        value = jsonObject.optLong(VALUE);
                        break;
                    case STRING:
                        // STRING and STRING_SET both come back as strings; a set stays in its JSON
                        // array string form.
                        value = jsonObject.optString(VALUE);
                        break;
                    case STRING_SET:
                        value = jsonObject.optString(VALUE);
                        break;
                    default:
                        value = null;
                }
            }

            container = new PreferenceContainer(key, value, PreferenceType.fromId(type));

        } catch (JSONException e1) {
            LogUtils.printException(e1, false);
        }

        // Null when the input is not valid JSON.
        return container;
    }
}
