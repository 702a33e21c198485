/* Stand-in for the Phenix image library's scheme helper (outside code): a local drawable as an image url. */
package com.taobao.phenix.request;

public class SchemeInfo {
    public static String wrapRes(int resId) {
        return "res://" + resId;
    }
}
