/*
 * Maps component kinds to a numeric index and a text tag. A static map built from the tags gives a
 * reverse lookup from tag to constant.
 */
package com.tmall.wireless.address.v2.base.component;

import java.util.HashMap;
import java.util.Map;

public enum ComponentType {

    SERVICE_ADDR(0, "service_addr"),
    COMMON_ADDR(1, "common_addr"),
    CUSTOM(99, "custom"),
    UNKNOWN(-1, "unknown");

    private static Map<String, ComponentType> map = new HashMap<String, ComponentType>();

    static {
        for (ComponentType t : ComponentType.values()) {
            map.put(t.desc, t);
        }
    }

    private int index;

    private String desc;

    /**
     * A tag that is not in the map, including null, falls back to UNKNOWN. For example,
     * "common_addr" gives COMMON_ADDR and "xyz" gives UNKNOWN.
     */
    public static ComponentType getComponentTypeByDesc(String desc) {
        ComponentType t = map.get(desc);
        if (t != null) {
            return t;
        } else {
            return UNKNOWN;
        }
    }

    ComponentType(int index, String description) {
        this.index = index;
        this.desc = description;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return desc;
    }

    public static int size(){
        // With the four constants declared here, this returns 4 - 1 = 3.
        return  ComponentType.values().length - 1;// UNKNOWN 除外
    }
}
