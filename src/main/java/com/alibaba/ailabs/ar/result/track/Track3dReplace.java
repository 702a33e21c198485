/*
 * Keeps a fixed table from one set of 3D model download URLs to another and looks URLs up in it.
 * The table is a static map filled by the constructor, so lookups only find entries after at least
 * one instance has been built, normally through getInstance. A URL with no entry passes through
 * unchanged, so callers can route every model URL through the lookup.
 */
package com.alibaba.ailabs.ar.result.track;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps 3D model resource URLs to their replacement model files.
 */
public class Track3dReplace {
    /**
     * Static and shared by every instance; each constructor call puts the same keys again, which
     * just overwrites them with equal values.
     */
    private static Map<String, String> contentMap = new HashMap<String, String>();
    private static Track3dReplace replace = null;

    /**
     * Synchronized so two threads cannot both see null and build separate instances; the first
     * call also fills the static map.
     */
    public synchronized static Track3dReplace getInstance() {
        if (replace == null) {
            replace = new Track3dReplace();
        }
        return replace;
    }

    public Track3dReplace() {

        contentMap.put("https://arplatform.alicdn.com/assets/11/e1ada26e026df4313df95a68fab47319.bin",
            "http://fireeye.alicdn.com/resource/model_v2/chunxiao_v2.bin");
        contentMap.put("https://arplatform.alicdn.com/assets/11/753891372221447d42e3da19b1b26307.bin",
            "http://fireeye.alicdn.com/resource/model_v2/caishendao_v2.bin");
        contentMap.put("https://arplatform.alicdn.com/assets/11/1aabd97ab89013471aeb461ccdebe8c4.bin",
            "http://fireeye.alicdn.com/resource/model_v2/dianqicheng_v2.bin");
        contentMap.put("https://arplatform.alicdn.com/assets/11/58e063d60fb9346b637062f85987ec12.bin",
                "http://fireeye.alicdn.com/resource/model_v2/tianmao_v2.bin");

        // for doll
        contentMap.put("https://arplatform.alicdn.com/assets/11/405d54e021043da0277e47c27603a630.bin",
                "http://fireeye.alicdn.com/resource/model_v2/taogongzai_Z_v2.bin");

        contentMap.put("https://arplatform.alicdn.com/assets/11/acce15164c8cdfa349f110d207a94e58.bin",
                "http://fireeye.alicdn.com/resource/model_v2/hagendasi_Y_v2.bin");

        // for car
        contentMap.put("https://arplatform.alicdn.com/assets/11/ccf432226121c4d764b4866d5b5f0097.bin",
                "http://fireeye.alicdn.com/resource/model_v2/car_Z_v2.bin");
    }

    /**
     * Returns the mapped URL when the key is present and otherwise the key itself; a key with no
     * entry, or any key before the map is filled, comes back as it was.
     */
    public static String findOldUrl(String key) {
        if (contentMap.containsKey(key)) {
            return contentMap.get(key);
        }
        return key;
    }

}
