package com.dornevan.web.json.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.web.json.fix.JsonQuatenusTokenWrapper;

import java.lang.reflect.Type;

/**
 * Use this Serializer when serializing a {@link JsonQuatenusTokenWrapper} instance.
 */
public class TokenWrapperSerializer implements JsonSerializer<JsonQuatenusTokenWrapper>{

    @Override
    public JsonElement serialize(JsonQuatenusTokenWrapper tokenWrapper, Type type,
                                 JsonSerializationContext jsonSerializationContext) {
        // we want to reconstruct the token here to always have the latest token.
        QuatenusToken.rebuild(tokenWrapper.getAppPrefs().getContext());
        // The rebuild must come before toString(), which reads the best token from the preferences
        // at that moment; a missing token is written as an empty string.
        return new JsonPrimitive(tokenWrapper.toString());
    }

}
