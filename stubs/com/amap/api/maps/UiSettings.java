// Stand-in for the AMap SDK's UiSettings (the map SDK is not served here): the map's control switches. The
// stand-in map draws no zoom controls, so the switch is only kept.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
