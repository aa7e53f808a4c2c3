package com.baidu.mapapi.search.poi;

// Stand-in for Baidu's PoiSortType: the search stand-in always sorts nearest first.
public enum PoiSortType { distance_from_near_to_far }
