package com.briretec.client.uitils;

/**
 * 阿里 OSS 图片地址处理
 */
public class ImageHelper {

    /**
     * Adds the OSS size ("100w_100h", "100w" or "100h") to the url. A "thumb" asks OSS to resize the
     * image to that size; an "origin" keeps the image whole and carries the size only as a cache key.
     */
    public static String appendCacheKeyInfoToUrl(String url, String imageSize, String type) {
        String separator = url.contains("?") ? "&" : "?";
        if (!"thumb".equals(type)) {
            return url + separator + "ah_size=" + type + "_" + imageSize;
        }
        StringBuilder resize = new StringBuilder("x-oss-process=image/resize");
        for (String part : imageSize.split("_")) {
            if (part.length() > 1) {
                resize.append(',').append(part.charAt(part.length() - 1)).append('_')
                        .append(part, 0, part.length() - 1);
            }
        }
        return url + separator + resize;
    }
}
