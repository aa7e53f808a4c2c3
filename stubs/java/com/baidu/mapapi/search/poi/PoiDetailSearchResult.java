package com.baidu.mapapi.search.poi;

// Stand-in for Baidu's PoiDetailSearchResult: never produced by the nearby-search stand-in.
public class PoiDetailSearchResult {
}
