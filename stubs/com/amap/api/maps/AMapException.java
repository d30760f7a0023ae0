// Stand-in for the AMap SDK's AMapException (the map SDK is not served here): a failed map call.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
