/*
 * Pairs a place name and an address with a Baidu map LatLng location; the three fields are
 * independent, and a null location is stored as given.
 */
package com.mideza.www.client.utils.bean;

import com.baidu.mapapi.model.LatLng;

public class BaiduAddressObject {
    private String name;
    private String address;
    private LatLng location;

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

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
