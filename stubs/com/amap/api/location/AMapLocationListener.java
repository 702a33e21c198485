/* Stand-in for the AMap location SDK (outside code): receives located positions. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
