// Stand-in for the AMap location SDK's AMapLocationClientOption (the location SDK is not served here): how
// often to deliver while no fix is stopped, and whether to look up the address. Every mode reads all providers.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean needAddress = true;

    /**
     * The mode is ignored here, where AMap chooses GPS, network or both from it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}
