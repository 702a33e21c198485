package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.datatype.IBaseConfigType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Binds each JSON object of an array into a new instance of a config class.
 */
public class JSONDatatypeHelper<T> {
    /**
     * Elements that are not objects, or that the instance refuses to bind, are skipped.
     *
     * @return the bound instances, or null for a null array or a class that cannot be created
     */
    @SuppressWarnings("unchecked")
    public List<T> createArray(Class<?> clazz, JSONArray jsonArray) {
        if (null == jsonArray) {
            return null;
        }
        List<T> list = new ArrayList<T>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                IBaseConfigType item = (IBaseConfigType) clazz.newInstance();
                if (item.bindData(jsonArray.optJSONObject(i))) {
                    list.add((T) item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
