/*
 * Shows a company's position on an AMap 2D map, using a marker built from the lat, lng, title and
 * address intent extras, plus a second marker at the app's cached location when one is known. The
 * activity is also the map's location source: activate starts a high-accuracy AMapLocationClient,
 * onLocationChanged forwards good fixes to the map's listener, and deactivate stops and drops the
 * client. Each MapView lifecycle call is forwarded from the matching activity callback.
 */
package com.sylatia.canzhaopin.ui.activity.company;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.base.BaseActivity;

public class CompanyMapActivity extends BaseActivity implements AMapLocationListener, LocationSource {

    private AMap aMap;  //地图数据
    private OnLocationChangedListener locationChangedListener;  //定位监听
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private Marker myLocationMarker;

    MapView mapView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView must already be assigned by initViews when this runs, or this call dereferences
        // null.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map and, through deactivate, the location client.
        mapView.onDestroy();
        // Running deactivate here also clears the listener, so later fixes are not forwarded.
        deactivate();
    }

    @Override
    public void initViews() {
        mapView = (MapView) findViewById(R.id.mapView);
        initMap();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_map;
    }

    private void initMap() {
        String lat ;
        String lng ;
        String title ;
        String address ;
        // The null check makes the setup run once per instance, so a repeated initMap call adds no
        // duplicate markers or listeners.
        if (aMap == null) {
            // lat and lng are later passed straight to Double.parseDouble, so the caller must
            // supply both as numeric strings; null or malformed text throws.
            lat = getIntent().getStringExtra("lat");
            lng = getIntent().getStringExtra("lng");
            title = getIntent().getStringExtra("title");
            address = getIntent().getStringExtra("address");
            aMap = mapView.getMap();
            // Registering this activity as the location source, together with enabling my-location
            // below, hands location updates to the map through activate and deactivate.
            aMap.setLocationSource(this);

            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);

            // The cached lat and lng strings are parsed too, so they must be numeric whenever
            // isLocated() is true.
            if( AppContext.getInstance().locationInfo.isLocated() ){
                //设置Marker
                LatLng latLng = new LatLng(Double.parseDouble(AppContext.getInstance().locationInfo.getLatitude()),
                        Double.parseDouble(AppContext.getInstance().locationInfo.getLongitude()));
                myLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(false));
                myLocationMarker.setTitle("我在位置");
                myLocationMarker.setSnippet(AppContext.getInstance().locationInfo.getAddress());
                myLocationMarker.showInfoWindow();
            }

            //设置Marker
            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).draggable(false));
            // Concatenating with an empty string turns a missing title or address into the text
            // "null" instead of passing null.
            marker.setTitle(""+title);
            marker.setSnippet(""+address);
            marker.showInfoWindow();

            // The listener toggles whichever marker's window was clicked, so it serves the company
            // marker and the own-location marker alike.
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker clickMarker) {
                    if (clickMarker.isInfoWindowShown()) {
                        clickMarker.hideInfoWindow();
                    } else {
                        clickMarker.showInfoWindow();
                    }
                }
            });
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client is built only when none exists,
        // so repeated activation never starts a second client.
        locationChangedListener = listener;
        if( locationClient == null ){
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();

            locationClient.setLocationListener(this);

            // 设置来确定为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        // The null check lets this run again after the client is gone, and nulling the field
        // afterwards lets a later activate build a fresh client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Fixes are forwarded only while a listener is registered and only when getErrorCode() returns 0.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);
            }
        }
    }

}
