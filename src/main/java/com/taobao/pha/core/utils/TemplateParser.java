/*
 * Fills ${source} and ${source.name} placeholders in strings, and walks JSON trees to fill every
 * key and every primitive or string leaf. parseJsonObjectTemplate and parseJsonArrayTemplate
 * recurse into each other for nested containers and send each leaf through parseStringTemplate,
 * which asks the DataSourceProvider for each placeholder. The result is a new tree, and primitive
 * leaves come out as strings, so a template value 5 becomes "5".
 */
package com.taobao.pha.core.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser {
    private static final String TAG = "TemplateParser";

    /**
     * Group 1 limits the source to the five listed names, and the dotted field is optional, so
     * both ${env} and ${queryParams.id} match.
     */
    private static final Pattern PATTERN = Pattern.compile("\\$\\{(queryParams|url|cookie|env|storage)\\.?(\\w+)?\\}");

    @NonNull
    public static JSONObject parseJsonObjectTemplate(@NonNull JSONObject jsonTemplate, @NonNull DataSourceProvider dataSourceProvider) {
        JSONObject parsedJson = new JSONObject();
        for (Map.Entry<String, Object> entry : jsonTemplate.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                continue;
            }
            // Keys are templated too; a key whose placeholders all resolve to nothing becomes
            // empty, and the check below drops that entry.
            key = parseStringTemplate(key, dataSourceProvider);
            Object value = entry.getValue();
            if (value == null || key.equals("")) {
                continue;
            }
            if (isPrimitiveTypeOrString(value)) {
                parsedJson.put(key, parseStringTemplate(value.toString(), dataSourceProvider));
            } else if (value instanceof JSONObject) {
                parsedJson.put(key, parseJsonObjectTemplate((JSONObject) value, dataSourceProvider));
            } else if (value instanceof JSONArray) {
                parsedJson.put(key, parseJsonArrayTemplate((JSONArray) value, dataSourceProvider));
            } else {
                // Values of any other type are logged and left out of the result rather than
                // copied.
                LogUtils.loge(TAG, "unsupported type");
            }
        }
        return parsedJson;
    }

    public static String parseStringTemplate(@NonNull String template, @NonNull DataSourceProvider dataSourceProvider) {
        Matcher m = PATTERN.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // The provider receives the full match including ${ and }, e.g. "${queryParams.id}",
            // not just the field name.
            String key = m.group();
            String value = dataSourceProvider.get(key);
            // quoteReplacement keeps a $ or backslash in the value literal instead of it being
            // read as a group reference; a null from the provider removes the placeholder.
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static JSONArray parseJsonArrayTemplate(@NonNull JSONArray jsonTemplate, @NonNull DataSourceProvider dataSourceProvider) {
        JSONArray parsedJson = new JSONArray();
        for (int i = 0; i < jsonTemplate.size(); ++i) {
            Object value = jsonTemplate.get(i);
            // Null elements are skipped rather than kept, so later elements shift down: [a, null,
            // b] becomes [a, b].
            if (value == null) {
                continue;
            }
            if (isPrimitiveTypeOrString(value)) {
                parsedJson.add(parseStringTemplate(value.toString(), dataSourceProvider));
            } else if (value instanceof JSONObject) {
                parsedJson.add(parseJsonObjectTemplate((JSONObject) value, dataSourceProvider));
            } else if (value instanceof JSONArray) {
                parsedJson.add(parseJsonArrayTemplate((JSONArray) value, dataSourceProvider));
            } else {
                LogUtils.loge(TAG, "unsupported type");
            }
        }
        return parsedJson;
    }

    private static boolean isPrimitiveTypeOrString(Object object) {
        return object instanceof Byte || object instanceof Character || object instanceof Boolean || object instanceof Short ||
                object instanceof Integer || object instanceof Float || object instanceof Double || object instanceof Long ||
                object instanceof String;
    }
}
