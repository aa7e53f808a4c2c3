package com.baidu.mapapi.search.poi;

// Stand-in for Baidu's PoiDetailResult: never produced by the nearby-search stand-in.
public class PoiDetailResult {
}
