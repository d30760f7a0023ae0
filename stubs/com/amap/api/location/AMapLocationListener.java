// Stand-in for the AMap location SDK's AMapLocationListener (the location SDK needs a device and its service; not served here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
