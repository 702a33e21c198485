/*
 * Stand-in for mtopsdk (outside code): turns a request object's fields into the call's parameters
 * (strings as they are, other values as JSON; nulls and static fields left out) and the parameters
 * into the JSON text that is sent as data.
 */
package mtopsdk.mtop.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReflectUtil {
    /** The request's own settings, which go into the MtopRequest and not into its data. */
    private static final Set<String> REQUEST_FIELDS = new HashSet<String>(
            Arrays.asList("API_NAME", "VERSION", "NEED_ECODE", "NEED_SESSION"));

    public static Map<String, String> convertToMap(Object input) {
        Map<String, String> params = new HashMap<String, String>();
        for (Class<?> c = input.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || REQUEST_FIELDS.contains(name) || params.containsKey(name)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(input);
                    if (value != null) {
                        params.put(name, value instanceof String ? (String) value : String.valueOf(toJson(value)));
                    }
                } catch (IllegalAccessException e) {
                    // an unreadable field is left out
                }
            }
        }
        return params;
    }

    public static String converMapToDataStr(Map<String, String> params) {
        JSONObject data = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    data.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // a null key cannot be sent
                }
            }
        }
        return data.toString();
    }

    /** A value as org.json holds it: maps, collections, arrays and beans in depth. */
    static Object toJson(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value instanceof Character || value instanceof Enum ? value.toString() : value;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (Exception e) {
                    // skipped
                }
            }
            return object;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    array.put(toJson(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(value); i++) {
                    array.put(toJson(Array.get(value, i)));
                }
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || object.has(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        object.put(field.getName(), toJson(fieldValue));
                    }
                } catch (Exception e) {
                    // skipped
                }
            }
        }
        return object;
    }
}
