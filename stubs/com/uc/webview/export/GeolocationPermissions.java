/* Stand-in for the UC WebView core (outside code): geolocation permission answer of a page. */
package com.uc.webview.export;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
