package com.taobao.selvodor.utils;

/**
 * The shop URL rewrite engine of the Tmall web container. This app configures no rewrite rule, so
 * a URL comes back as it is.
 */
public class RewriteEngine {
    private static final RewriteEngine instance = new RewriteEngine();

    public static RewriteEngine getInstance() {
        return instance;
    }

    public String rewrite(String url) {
        return url;
    }
}
