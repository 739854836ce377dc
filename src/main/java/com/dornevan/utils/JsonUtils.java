/*
 * Helpers for two JSON libraries. Gson's tree model is used to replace a top-level value and to
 * convert between flat string maps and JsonObject; org.json is wrapped so that put calls report
 * failure as false instead of throwing. A string escaper handles backslash, quote and the common
 * control characters for text placed inside a JSON string literal.
 */
package com.dornevan.utils;

import androidx.core.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Overwrites variable with newValue as a string only when it is already a top-level key, then
     * reserializes; e.g. {"a":1} with variable a and newValue x gives (true, {"a":"x"}), and a
     * missing key gives (false, the input unchanged). A root that is not an object throws, since
     * nothing here catches it.
     */
    public static Pair<Boolean,String> replaceValue(String json, String variable, String newValue, String oldValue)  {
        JsonParser parser = new JsonParser();
        JsonObject jobj = parser.parse(json).getAsJsonObject();
        Boolean contains = false;
        if (jobj.has(variable)) {
            jobj.addProperty(variable, newValue);
            contains = true;
            json = jobj.toString();
        }

        return Pair.create(contains,json);

    }

    public static String escape(String jsonString) {
        // Backslashes are escaped first so that the backslashes added by later replacements are
        // not doubled; e.g. a quote becomes \" and a newline becomes \n. Other control characters
        // are left unchanged.
        return jsonString.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\b", "\\b")
                .replace("\f", "\\f")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /**
     * Each entry becomes a string property, and a null value is stored as JSON null.
     */
    public static JsonObject fromMap(Map<String, String> map) {
        JsonObject json = new JsonObject();

        for (String key : map.keySet()) {
            json.addProperty(key,map.get(key));
        }

        return json;
    }

    /**
     * Numbers and booleans come back as text, a JSON null as null and a nested object or array as
     * its JSON text. Malformed JSON, or JSON that is not an object, is logged and gives an empty map.
     */
    public static Map<String, String> toMap(String data)
    {
        Map<String,String> map = new HashMap<>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(data).getAsJsonObject();
            for (String key : json.keySet()) {
                JsonElement value = json.get(key);
                // Example: {"n":1,"o":{"x":true},"z":null} maps n to "1", o to "{\"x\":true}" and
                // z to null.
                map.put(key,value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (JsonParseException | IllegalStateException e) {
            LogUtils.printException(e);
        }
        return map;
    }

    /**
     * Each putOpt overload wraps org.json's put and returns false where put would throw
     * JSONException.
     */
    public static boolean putOpt(JSONObject json,String key, int value)
    {
        try {
            json.put(key,value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
    public static boolean putOpt(JSONObject json,String key, long value)
    {
        try {
            json.put(key,value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * A NaN or infinite value makes put throw, so this returns false and json stays unchanged.
     */
    public static boolean putOpt(JSONObject json,String key, double value)
    {
        try {
            json.put(key,value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
    public static boolean putOpt(JSONObject json,String key, boolean value)
    {
        try {
            json.put(key,value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * A null value makes org.json remove the key rather than store it.
     */
    public static boolean putOpt(JSONObject json,String key, Object value)
    {
        try {
            json.put(key,value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
