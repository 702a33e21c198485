/*
 * Stand-in for mtopsdk (outside code): binds the gateway's JSON body onto an out class, field by
 * field (strings, numbers, booleans, lists, maps, arrays and nested classes).
 */
package mtopsdk.mtop.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopConvert {

    /** Null when the response has no body or the body does not fit the class. */
    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null || response.getBytedata() == null || outClass == null) {
            return null;
        }
        try {
            Object out = bind(new JSONObject(new String(response.getBytedata(), "UTF-8")), outClass);
            return out instanceof BaseOutDo ? (BaseOutDo) out : null;
        } catch (Exception e) {
            return null;
        }
    }

    static Object bind(Object json, Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class || raw.isInstance(json) && !(json instanceof Number)) {
            return json;
        }
        if (raw == String.class) {
            return String.valueOf(json);
        }
        if (raw == int.class || raw == Integer.class) {
            return json instanceof Number ? ((Number) json).intValue() : Integer.valueOf(json.toString().trim());
        }
        if (raw == long.class || raw == Long.class) {
            return json instanceof Number ? ((Number) json).longValue() : Long.valueOf(json.toString().trim());
        }
        if (raw == double.class || raw == Double.class) {
            return json instanceof Number ? ((Number) json).doubleValue() : Double.valueOf(json.toString().trim());
        }
        if (raw == float.class || raw == Float.class) {
            return json instanceof Number ? ((Number) json).floatValue() : Float.valueOf(json.toString().trim());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return json instanceof Boolean ? json : Boolean.valueOf(json.toString().trim());
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (constant.toString().equals(json.toString())) {
                    return constant;
                }
            }
            return null;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            if (raw.isArray()) {
                Object out = Array.newInstance(raw.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(out, i, bind(array.opt(i), raw.getComponentType()));
                }
                return out;
            }
            List<Object> list = raw.isInterface() ? new ArrayList<Object>() : (List<Object>) raw.getDeclaredConstructor().newInstance();
            for (int i = 0; i < array.length(); i++) {
                list.add(bind(array.opt(i), typeArgument(type, 0)));
            }
            return list;
        }
        if (!(json instanceof JSONObject)) {
            throw new IllegalArgumentException(json + " is no " + raw.getName());
        }
        JSONObject object = (JSONObject) json;
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = raw.isInterface() ? new HashMap<String, Object>() : (Map<String, Object>) raw.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, bind(object.opt(key), typeArgument(type, 1)));
            }
            return map;
        }
        java.lang.reflect.Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object out = constructor.newInstance();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || !object.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = bind(object.opt(field.getName()), field.getGenericType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(out, value);
                }
            }
        }
        return out;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (arguments.length > index) {
                return arguments[index];
            }
        }
        return Object.class;
    }
}
