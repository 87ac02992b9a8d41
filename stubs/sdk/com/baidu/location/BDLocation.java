/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK (a device service; not served by any
 * registry): one located position as LocationClient reports it. Only the result type and the address parts
 * (province, city, district) are kept; the run or a test makes one (see LocationClient).
 */
package com.baidu.location;

public class BDLocation {
    /** Result type when no position could be found. */
    public static final int TypeCriteriaException = 62;
    /** Result type of a position found over the network. */
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private String province;
    private String city;
    private String district;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
