// Stand-in for the Baidu location SDK's LocationClientOption (not served here): the setters this app calls; the stand-in client always uses the platform's last known location.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /**
     * Every setter ignores its argument, which the SDK would keep and apply to location requests.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }
}
