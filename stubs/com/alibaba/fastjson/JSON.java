/*
 * Stand-in for fastjson (outside code): its JSON entry points, handed on to Jackson (served from
 * Maven Central). Objects parse to JSONObject (a Map) and arrays to JSONArray (a List), also when
 * nested or untyped; beans map through their public fields and getters/setters, unknown names are
 * skipped and names match without regard to case; an object or array read into a String is its JSON
 * text; nulls are left out when writing, as fastjson does.
 */
package com.alibaba.fastjson;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class JSON {

    static final ObjectMapper MAPPER = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_SINGLE_QUOTES, JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES)
            .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .addModule(new SimpleModule()
                    .addDeserializer(Object.class, new TreeDeserializer<>(Object.class))
                    .addDeserializer(JSONObject.class, new TreeDeserializer<>(JSONObject.class))
                    .addDeserializer(JSONArray.class, new TreeDeserializer<>(JSONArray.class))
                    .addDeserializer(String.class, new StringDeserializer() {
                        @Override
                        public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                            return p.isExpectedStartObjectToken() || p.isExpectedStartArrayToken()
                                    ? p.readValueAsTree().toString() : super.deserialize(p, ctxt);
                        }
                    }))
            .build();

    /** Reads any JSON value as fastjson would hold it: JSONObject, JSONArray, String, Number, Boolean or null. */
    private static class TreeDeserializer<T> extends JsonDeserializer<T> {
        private final Class<T> type;

        TreeDeserializer(Class<T> type) {
            this.type = type;
        }

        @Override
        public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            Object value = fromTree(p.readValueAsTree());
            if (value != null && !type.isInstance(value)) {
                return ctxt.reportInputMismatch(type, "not a JSON %s", type == JSONArray.class ? "array" : "object");
            }
            return type.cast(value);
        }
    }

    static Object fromTree(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            JSONObject object = new JSONObject();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                object.put(field.getKey(), fromTree(field.getValue()));
            }
            return object;
        }
        if (node.isArray()) {
            JSONArray array = new JSONArray();
            for (JsonNode item : node) {
                array.add(fromTree(item));
            }
            return array;
        }
        if (node.isNumber()) {
            return node.numberValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        return node.asText();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    static <T> T read(String text, JavaType type) {
        if (isBlank(text)) {
            return null;
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    static <T> T convert(Object value, JavaType type) {
        try {
            return MAPPER.convertValue(value, type);
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** A blank text gives null; a text that is not one JSON object throws JSONException. */
    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return read(text, MAPPER.constructType(clazz));
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return read(text, type.toJavaType());
    }

    public static Object parse(String text) {
        return read(text, MAPPER.constructType(Object.class));
    }

    public static JSONArray parseArray(String text) {
        return read(text, MAPPER.constructType(JSONArray.class));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return read(text, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /** The object as fastjson holds JSON: a bean or map becomes a JSONObject, a list or array a JSONArray. */
    public static Object toJSON(Object object) {
        return fromTree(MAPPER.valueToTree(object));
    }
}
