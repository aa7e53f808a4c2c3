package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

// Stand-in for Baidu's nearby-search options: keywords ('$'-separated), centre, radius in metres, page.
public class PoiNearbySearchOption {
    String keyword = "";
    LatLng location;
    int radius, pageNum;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * The sort type is ignored in this stub, unlike Baidu, where it sets the order; this PoiSearch
     * always sorts nearest first.
     */
    public PoiNearbySearchOption sortType(PoiSortType type) {
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
