package quateza.lww.com.xipin.utils.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.ydzl.woostalk.R;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives an AMap map view for a one-shot current-location fix and for keyword POI searches. The
 * constructor creates the map and registers this object as its location source. The map then calls
 * activate, which starts a high-accuracy location client whose updates arrive in
 * onLocationChanged. The first successful fix clears the map, reports to the callback, places a
 * marker and calls deactivate, which stops and discards the client. searchPoi starts an
 * asynchronous search whose results reach onPoiSearched, and results for the latest query go on to
 * the callback; failures show toasts or go to the log.
 */
public class MapHelper implements LocationSource, AMapLocationListener, OnPoiSearchListener {
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private Context context;
    private AMap aMap;
    private UiSettings uiSettings;

    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private PoiSearch poiSearch;
    private Query poiQuery;

    private MapCallback callback;

    public MapHelper(Context context, Bundle savedInstanceState, MapView mapView) {
        this.context = context;
        if (aMap == null) {
            // The map view's onCreate gets the saved state before getMap is used.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            initMap();
            // initMap turned the my-location button on; disabling it here afterwards leaves the
            // button hidden while location stays enabled.
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
        }
    }

    /**
     * 设置一些amap的属性
     */
    public void initMap() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        // An existing client is kept, so repeated activate calls only replace the listener.
        // deactivate nulls the client, so the next activate builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // locationListener is non-null only between activate and deactivate, so fixes that arrive
        // after deactivate are ignored.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // The camera first zooms to 18 and the callback sees the fix. showLocation then
                // clears the map again, adds the marker and re-frames the camera on it with 150 px
                // padding.
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
                if (callback != null) {
                    callback.onLocationResult(aMapLocation);
                }
                showLocation("" + aMapLocation.getLatitude(), "" + aMapLocation.getLongitude());
                // Stopping after the first success makes location one-shot; getting a new fix
                // needs the map to call activate again.
                deactivate();
            } else {
                // A failed fix leaves the client running, so later updates can still succeed.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // A success with a null item does nothing. Otherwise the single item is drawn through a
        // fresh PoiMarkerOverlay, and since the list holds one item, zoomToFit centers on it at
        // zoom 18.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (item != null) {
                aMap.clear();
                List<PoiItem> mItemList = new ArrayList<>();
                mItemList.add(item);
                PoiMarkerOverlay markers = new PoiMarkerOverlay(aMap, mItemList);
                markers.removeMarkers();
                markers.addMarkers();
                markers.zoomToFit();
            }
        } else {
            // An error is shown only as the bare numeric result code.
            ToastUtils.show(context, rCode + "");
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Each searchPoi call replaces poiQuery, so results for an older query fail this
                // equals check and are dropped without a toast.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得poiitem数据
                    if (poiItems != null && poiItems.size() > 0) {

                        callback.onPoiResult(poiItems);
                    } else {
                        ToastUtils.show(context, "对不起，没有搜索到相关数据");
                    }
                }
            } else {
                ToastUtils.show(context, "对不起，没有搜索到相关数据");
            }
        } else {
            ToastUtils.show(context, rCode + "");
        }
    }

    /**
     * 定位显示地点
     */
    private void showLocation(String latitude, String longitude) {
        aMap.clear();
        // The coordinates arrive as decimal strings and are parsed back to doubles.
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate))
                .position(latLng)
                .draggable(true);

        aMap.addMarker(markerOptions);
        List<LatLng> markerList = new ArrayList<LatLng>();
        markerList.add(markerOptions.getPosition());
        if (markerList.size() > 0) {
            if (aMap == null) {
                return;
            }
            // The bounds hold a single point, so the camera centers on the marker with 150 px
            // padding.
            LatLngBounds bounds = computeBounds(markerList);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        }
    }

    private LatLngBounds computeBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            b.include(latLngs.get(i));
        }
        return b.build();
    }

    /**
     * 按关键字在指定城市内搜索POI
     */
    public void searchPoi(int pageNum, String city, String keyWord) {
        // An empty type string leaves the category open. Pages hold 10 items and pageNum selects
        // the page, and setCityLimit keeps results inside the city.
        poiQuery = new PoiSearch.Query(keyWord, "", city);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(pageNum);
        // 是否限制在当前城市
        poiQuery.setCityLimit(true);
        // Each call builds a new PoiSearch, bound to this query and to this listener.
        poiSearch = new PoiSearch(context, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    public void setCallback(MapCallback callback) {
        this.callback = callback;
    }

    public interface MapCallback {
        void onLocationResult(AMapLocation amapLocation);

        void onPoiResult(List<PoiItem> pois);
    }
}
