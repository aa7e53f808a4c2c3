package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Stand-in for Baidu's POI search: searches the places in pois.txt (tag|name|address|lat|lng, BD-09)
// by keyword within the radius, nearest first, 10 a page; answers on the main thread.
public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final PoiResult result = new PoiResult();
        final LatLng centre = option.location;
        if (centre != null) {
            List<PoiInfo> found = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(PoiSearch.class.getResourceAsStream("pois.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\\|");
                    if (f.length < 5) continue;
                    PoiInfo poi = new PoiInfo(f[1], f[2], new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                    if (DistanceUtil.getDistance(centre, poi.getLocation()) > option.radius) continue;
                    for (String k : option.keyword.split("\\$")) {
                        if (!k.isEmpty() && (f[0] + f[1] + f[2]).contains(k)) {
                            found.add(poi);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Read or parse errors are only printed here; listeners still get whatever matched
                // before the error, where Baidu reports a failed search in its result.
                e.printStackTrace();
            }
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(centre, a.getLocation()), DistanceUtil.getDistance(centre, b.getLocation()));
                }
            });
            int from = option.pageNum * PAGE_SIZE;
            if (from >= 0 && from < found.size()) result.pois.addAll(found.subList(from, Math.min(from + PAGE_SIZE, found.size())));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        // Always true in this stub, even without a centre, when nothing is searched; Baidu's
        // return value tells whether the search could be sent.
        return true;
    }
}
