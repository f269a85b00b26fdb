package com.renveren.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.renveren.utils.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Distance, creation time and title getters format through AppController.formatText; label,
 * description, address and area text come back as stored.
 */
public class SavedMeasure {
    private int id;
    private String label;
    private String description;
    private String address;
    private List<LatLng> points;
    private int type;
    private boolean saved;
    private String distanceText, createdAt, areaText, title;
    private int mode;
    private int zoom;
    private String imagePath;
    public Bitmap thumbnail = null;
    private int pointCount;
    private int unitType;

    /**
     * Every field stays at its default: zero, false or null.
     */
    public SavedMeasure() {
    }

    // The extra text argument is not stored.
    public SavedMeasure(int id, String label, String createdAt, String distanceText, int type, List<LatLng> points, String description, String extra, String areaText, int mode, int pointCount) {
        // Title, address, image path, zoom, unit type and saved flag are not set here and keep
        // their defaults.
        this.id = id;
        this.label = label;
        this.description = description;
        this.createdAt = createdAt;
        // The list is kept by reference, not copied, so later changes to it show here.
        this.points = points;
        this.type = type;
        this.distanceText = distanceText;
        this.areaText = areaText;
        this.mode = mode;
        this.pointCount = pointCount;
    }


    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Stores the reference as given; null is allowed and getPoints hides it.
     */
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getMode() {
        return mode;
    }

    public String getDistanceText() {
        return AppController.formatText(distanceText);
    }

    public String getCreatedAt() {
        return AppController.formatText(createdAt);
    }

    public int getUnitType() {
        return unitType;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return AppController.formatText(title);
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getAreaText() {
        return areaText;
    }

    public int getPointCount() {
        return pointCount;
    }

    public List<LatLng> getPoints() {
        // A null list yields a fresh empty list on each call, so adding to the result stores
        // nothing; use setPoints.
        return points == null ? new ArrayList<>() : points;
    }

    public String getDescription() {
        return description;

    }

    public int getZoom() {
        return zoom;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }
}
