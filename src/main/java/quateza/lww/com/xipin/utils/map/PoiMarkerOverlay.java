package quateza.lww.com.xipin.utils.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one marker per POI on an AMap and moves the camera to them. addMarkers adds a marker for
 * each item, tags it with the item's index through setObject and keeps it, so removeMarkers can
 * take it off the map later. zoomToFit centers on a single item at zoom 18 or fits all items
 * within bounds using 5 px padding. createIcon, getTitleAt and getSnippetAt are protected hooks
 * that supply each marker's icon, title and snippet.
 */
public class PoiMarkerOverlay {
    private AMap aMap;
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private List<PoiItem> poiItems;

    public PoiMarkerOverlay(AMap aMap, List<PoiItem> poiItems) {
        this.aMap = aMap;
        this.poiItems = poiItems;
    }

    /**
     * 跳转到该overlay（即跳转到搜索到的POI所在的区域）
     */
    public void zoomToFit() {
        // Any Throwable is printed, and the camera stays where it was; a null or empty list does
        // nothing.
        try {
            if (poiItems != null && poiItems.size() > 0) {
                if (aMap == null) {
                    return;
                }
                if (poiItems.size() == 1) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(poiItems.get(0).getLatLonPoint()
                                    .getLatitude(), poiItems.get(0)
                                    .getLatLonPoint().getLongitude()), 18));
                } else {
                    LatLngBounds bounds = this.computeBounds();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 5));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算bounds
     */
    private LatLngBounds computeBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        // Every item's point is included, so the bounds are the smallest box that holds them all.
        for (int i = 0; i < poiItems.size(); i++) {
            b.include(new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude()));
        }
        return b.build();
    }

    /**
     * Subclasses can override this to give each index its own icon; this version returns null.
     */
    protected BitmapDescriptor createIcon(int index) {
        return null;
    }


    protected String getTitleAt(int i) {
        return poiItems.get(i).getTitle();
    }

    protected String getSnippetAt(int i) {
        return poiItems.get(i).getSnippet();
    }

    public void addMarkers() {
        try {
            // If adding fails partway, the loop stops, but markers already added stay on the map
            // and in the list. With two items, the markers carry objects 0 and 1.
            for (int i = 0; i < poiItems.size(); i++) {
                Marker marker = aMap.addMarker(createMarkerOptions(i));
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private MarkerOptions createMarkerOptions(int index) {
        return new MarkerOptions()
                .position(
                        new LatLng(poiItems.get(index).getLatLonPoint()
                                .getLatitude(), poiItems.get(index)
                                .getLatLonPoint().getLongitude()))
                .title(getTitleAt(index)).snippet(getSnippetAt(index))
                .icon(createIcon(index));
    }

    public void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
    }
}
