// Stand-in for AMap's search servers behind the AMap search SDK (com.amap.api:search); not a class of the
// SDK. It reads the places in pois.tsv beside it (copied to the class path by pom.xml; one place a line:
// name, district, address, latitude, longitude, tab separated) and answers keyword and nearby look-ups.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PoiTable {
    private static List<PoiItem> places;

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            List<PoiItem> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiTable.class.getResourceAsStream("pois.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (f.length == 5) {
                        PoiItem item = new PoiItem("P" + list.size(),
                                new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[0], f[2]);
                        item.setAdName(f[1]);
                        list.add(item);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("pois.tsv", e);
            }
            places = list;
        }
        return places;
    }

    /** Places whose name or address holds the keyword (any case), in table order, at most limit of them. */
    public static List<PoiItem> search(String keyword, int limit) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : places()) {
            if (found.size() < limit && !key.isEmpty() && (p.getTitle().toLowerCase(Locale.ROOT).contains(key)
                    || p.getSnippet().toLowerCase(Locale.ROOT).contains(key))) {
                found.add(p);
            }
        }
        return found;
    }

    /** All places, nearest to the point first. */
    public static List<PoiItem> byDistance(LatLonPoint point) {
        List<PoiItem> sorted = new ArrayList<>(places());
        sorted.sort(Comparator.comparingDouble(p -> distance(point, p.getLatLonPoint())));
        return sorted;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
