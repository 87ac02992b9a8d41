/*
 * Serializable bean for one address entry. It holds a receiver name and phone, a combined address
 * plus a detail line, and the province, city, zone and street parts, all as separate strings.
 */
package cn.talvirix.sse309.flyjourney.model;

import java.io.Serializable;

/**
 * A delivery address, or the receiver of a gift.
 */
public class TicketInfo implements Serializable {
    /**
     * Fixed version, so serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /**
     * address and the four region fields are set independently; nothing keeps the combined text in
     * step with them.
     */
    private String address;
    private String detailAddress;
    private String phoneNum;
    /**
     * postCode is a string, so leading zeros survive.
     */
    private String postCode;
    /**
     * An int flag marking the default entry; the class does not keep it unique across entries.
     */
    private int isDefault;
    private String province;
    private String city;
    private String zone;
    private String street;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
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

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
