/*
 * Lazily created singleton that builds a WebClientProvider from the class held in clientClass
 * through its no-argument constructor. It returns null when no class is set or instantiation
 * fails.
 */
package com.uc.alijkwebview.taobao.webview;

public class WebClientProviderRegistry {

    private static WebClientProviderRegistry instance;
    Class<? extends WebClientProvider> clientClass;

    public static WebClientProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (WebClientProviderRegistry.class) {
                if (instance == null) {
                    instance = new WebClientProviderRegistry();
                }
            }
        }
        return instance;
    }

    public final WebClientProvider createClient() {
        if (clientClass != null) {
            try {
                // Each call makes a new provider instance.
                return clientClass.newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;

            }
        }
        return null;
    }
}
