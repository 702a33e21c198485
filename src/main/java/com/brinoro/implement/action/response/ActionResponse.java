/*
 * Holds one action's result as an integer type, a string content map and optional extra objects,
 * all fixed at construction.
 */
package com.brinoro.implement.action.response;

import android.text.TextUtils;

import com.brinoro.implement.action.IActionResponse;

import java.util.Map;

public class ActionResponse implements IActionResponse {
    final int type;
    final Map<String, String> content;
    public final Object[] objects;

    public ActionResponse(int type, Map<String, String> content, Object... objects) {
        this.type = type;
        this.content = content;
        this.objects = objects;
    }

    /**
     * Calls with exactly two arguments resolve here rather than to the varargs form, so objects
     * ends up null, not an empty array.
     */
    public ActionResponse(int type, Map<String, String> content) {
        this.type = type;
        this.content = content;
        this.objects = null;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public Map<String, String> getContent() {
        return this.content;
    }

    /**
     * Gives null for an empty key or a null map, just as for a key the map lacks.
     */
    public String get(String key) {
        if (!TextUtils.isEmpty(key) && content != null){
            return content.get(key);
        }else{
            return null;
        }
    }
}
