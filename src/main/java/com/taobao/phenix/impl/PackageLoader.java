/*
 * Loader for package urls that always returns a null response.
 */
package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class PackageLoader implements ILoader {
    @Override
    public ImageResponse loadImage(String url, int bizId, Map<String, String> params) {
        return null;
    }
}
