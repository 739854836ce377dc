/*
 * JsonUtils.toMap turns a top-level JSON object into a map of strings. A string value loses its
 * quotes, JSON null becomes a null entry, and nested objects and arrays are kept as compact JSON
 * text. Input that is not an object, whether an array, a number or an empty string, gives an empty
 * map.
 */
package com.dornevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import testsupport.CoreTestApplication;

/**
 * A JSON object read into a map of texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class JsonUtilsTest {

    @Test
    public void toMapKeepsNullAndNestedValues() {
        Map<String, String> map = JsonUtils.toMap("{\"name\": \"Anna\", \"team\": null, \"shift\": {\"start\": 8}, \"days\": [1, 2]}");
        assertEquals("Anna", map.get("name"));
        assertNull(map.get("team"));
        // The nested object is written back compactly, without the spaces of the input.
        assertEquals("{\"start\":8}", map.get("shift"));
        assertEquals("[1,2]", map.get("days"));
    }

    @Test
    public void toMapGivesAnEmptyMapForJsonThatIsNotAnObject() {
        assertTrue(JsonUtils.toMap("[1, 2]").isEmpty());
        assertTrue(JsonUtils.toMap("7").isEmpty());
        // An empty string also yields an empty map, not an exception.
        assertTrue(JsonUtils.toMap("").isEmpty());
    }
}
