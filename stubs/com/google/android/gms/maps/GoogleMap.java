// Stand-in for GoogleMap of the Google Maps SDK (play-services-maps), not the real library: no
// renderer. It keeps the markers, shapes, camera, padding, map type and listeners the app sets,
// applies camera updates at once (calling OnCameraChangeListener), turns taps on its MapView into
// marker or map clicks (Web Mercator), and snapshots as a blank bitmap.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final float TILE_DP = 256f;
    private static final float TAP_RADIUS_DP = 24f;

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int mapType = 1;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(View view) {
        this.view = view;
    }

    // There is no animation: the camera moves at once.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.resolver.resolve(this);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        camera = new CameraPosition(next.target, zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    // Removes every marker and shape; camera, padding and listeners stay.
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    // Kept, never drawn.
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // Always true; the Maps SDK returns false for a style it cannot parse.
        return true;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No permission check; the Maps SDK throws SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // Posted like the real callback; the bitmap is blank, of the map view's size (at least 1x1).
    public void snapshot(SnapshotReadyCallback callback) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onSnapshotReady(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    // A tap at view pixel (x, y), from MapView: the nearest marker within 24 dp gets a marker
    // click, otherwise the map gets a map click at that LatLng.
    void onTap(float x, float y) {
        float radius = TAP_RADIUS_DP * density();
        Marker hit = null;
        double best = Double.MAX_VALUE;
        for (Marker marker : new ArrayList<>(markers)) {
            double[] p = toScreen(marker.getPosition());
            double distance = Math.hypot(p[0] - x, p[1] - y);
            if (distance <= radius && distance <= best) {
                best = distance;
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                // Default behaviour: open the info window and centre the marker.
                hit.showInfoWindow();
                animateCamera(CameraUpdateFactory.newLatLng(hit.getPosition()));
            }
            return;
        }
        for (Marker marker : new ArrayList<>(markers)) {
            marker.hideInfoWindow();
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    // The camera for newLatLngBounds: the Mercator centre of the bounds, at the largest zoom whose
    // world still fits the bounds in the view minus the map padding and the given padding.
    CameraPosition positionForBounds(LatLngBounds bounds, int padding) {
        double west = normX(bounds.southwest.longitude);
        double east = normX(bounds.northeast.longitude);
        double spanX = east - west;
        if (spanX < 0) {
            spanX += 1.0;
        }
        double north = normY(bounds.northeast.latitude);
        double south = normY(bounds.southwest.latitude);
        double spanY = south - north;

        double availableWidth = Math.max(1, viewWidth() - paddingLeft - paddingRight - 2 * padding);
        double availableHeight = Math.max(1, viewHeight() - paddingTop - paddingBottom - 2 * padding);
        double tile = TILE_DP * density();
        double zoom = MAX_ZOOM;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(availableWidth / (tile * spanX)));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(availableHeight / (tile * spanY)));
        }
        LatLng centre = fromNorm(west + spanX / 2, (north + south) / 2);
        return new CameraPosition(centre, (float) zoom);
    }

    private LatLng fromScreen(float x, float y) {
        double world = worldSize();
        double worldX = normX(camera.target.longitude) * world + (x - centreX());
        double worldY = normY(camera.target.latitude) * world + (y - centreY());
        worldY = Math.max(0, Math.min(world, worldY));
        return fromNorm(worldX / world, worldY / world);
    }

    private double[] toScreen(LatLng latLng) {
        double world = worldSize();
        double dx = (normX(latLng.longitude) - normX(camera.target.longitude)) * world;
        // The shorter way round the world.
        if (dx > world / 2) {
            dx -= world;
        } else if (dx < -world / 2) {
            dx += world;
        }
        double dy = (normY(latLng.latitude) - normY(camera.target.latitude)) * world;
        return new double[]{centreX() + dx, centreY() + dy};
    }

    private double worldSize() {
        return TILE_DP * density() * Math.pow(2, camera.zoom);
    }

    // The camera target sits at the centre of the view area inside the padding.
    private double centreX() {
        return paddingLeft + (viewWidth() - paddingLeft - paddingRight) / 2.0;
    }

    private double centreY() {
        return paddingTop + (viewHeight() - paddingTop - paddingBottom) / 2.0;
    }

    // Before layout the view has no size; the screen size stands in for it.
    private int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : metrics().widthPixels;
    }

    private int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : metrics().heightPixels;
    }

    private float density() {
        return metrics().density;
    }

    private DisplayMetrics metrics() {
        return view.getResources().getDisplayMetrics();
    }

    // Web Mercator in [0, 1] world units: x grows east from -180, y grows south from the top.
    private static double normX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double normY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromNorm(double x, double y) {
        double longitude = x * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
