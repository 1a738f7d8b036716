/* Stand-in for Baidu location (device positioning, outside code not served by a registry): location request options, accepted and not acted on. Only the members this project calls. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
