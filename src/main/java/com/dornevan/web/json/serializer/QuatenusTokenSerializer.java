/*
 * Gson serializer that writes a token as a bare JSON string holding its value, rather than as an
 * object.
 */
package com.dornevan.web.json.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dornevan.dal.QuatenusToken;

import java.lang.reflect.Type;

/**
 * GSon Serializer for {@link QuatenusToken} objects.
 */
public class QuatenusTokenSerializer implements JsonSerializer<QuatenusToken> {
	/**
	 * The type and context arguments are unused, so the output depends only on the token.
	 */
	@Override
	public JsonElement serialize(QuatenusToken quatenusToken, Type type, JsonSerializationContext jsonSerializationContext) {
		return new JsonPrimitive(quatenusToken.getToken());
	}
}
