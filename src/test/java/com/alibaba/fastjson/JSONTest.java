/*
 * Exercises JSON with JSONObject, JSONArray and TypeReference in one test. A list of Item beans is
 * written to text and read back. Reading must be lenient and nulls must not be written. Untyped
 * nested objects and arrays are walked, and empty and wrong-shaped input are checked. A generic
 * map is read through a TypeReference.
 */
package com.alibaba.fastjson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The fastjson stand-in maps beans both ways, and untyped JSON to JSONObject/JSONArray, as the app's stores and configs need. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONTest {

    /**
     * Item mixes getter/setter properties with a public field, so both kinds of mapping are
     * checked.
     */
    public static class Item {
        private String code;
        private int count;
        public List<String> tags;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Test
    public void mapsBeansAndUntypedJson() {
        Item item = new Item();
        // A numeric-looking code held in a String must come back as the same String after the
        // round trip.
        item.setCode("6901234567892");
        item.setCount(3);
        item.tags = Arrays.asList("a", "b");
        String text = JSON.toJSONString(Arrays.asList(item));
        List<Item> back = JSONObject.parseArray(text, Item.class);
        assertEquals("6901234567892", back.get(0).getCode());
        assertEquals(3, back.get(0).getCount());
        assertEquals(Arrays.asList("a", "b"), back.get(0).tags);
        // unknown names are skipped, names match regardless of case, nulls are not written
        assertEquals(7, JSON.parseObject("{\"COUNT\":\"7\",\"other\":1}", Item.class).getCount());
        // A new Item has a null code, which is left out, so the name does not appear in the text.
        assertFalse(JSON.toJSONString(new Item()).contains("code"));

        JSONObject object = JSON.parseObject("{\"content\":{\"g\":{\"k\":\"v\",\"n\":2}},\"list\":[{\"x\":true}]}");
        JSONObject group = object.getJSONObject("content").getJSONObject("g");
        assertEquals("v", group.getString("k"));
        assertEquals(2, group.getIntValue("n"));
        assertTrue(object.getJSONArray("list").getJSONObject(0).getBooleanValue("x"));
        // The expected text keeps the input's key order, k then n.
        assertEquals("{\"k\":\"v\",\"n\":2}", group.toString());
        // Empty text gives null, while an array given where an object is expected throws
        // JSONException.
        assertNull(JSON.parseObject(""));
        try {
            JSON.parseObject("[1,2]");
            fail("an array is no JSONObject");
        } catch (JSONException expected) {
        }

        // The anonymous subclass carries the full generic type, so the list elements come back as
        // Strings.
        Map<String, List<String>> typed = JSON.parseObject("{\"a\":[\"1\"]}", new TypeReference<Map<String, List<String>>>() {
        });
        assertEquals("1", typed.get("a").get(0));
    }
}
