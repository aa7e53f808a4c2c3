package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's PoiInfo: one place found by the POI search stand-in.
public class PoiInfo {
    private final String name, address;
    private final LatLng location;

    public PoiInfo(String name, String address, LatLng location) {
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
