/*
 * Holds one saved measure: its type, point list, value and perimeter text, units, zoom, group and
 * file details, and an in-memory snapshot. The constructor fills the core fields, and everything
 * else comes through setters. snapshot and selectionState are transient, so serialization by Gson
 * or by Java skips them.
 */
package com.renveren.model;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.renveren.utils.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Value, name and title getters format through AppController.formatText; type, description,
 * address and perimeter text come back as stored.
 */
public class SavedMeasure {
    private int id;
    private String type;
    private String description;
    private String address;
    private List<LatLng> points;
    private int groupId;
    private boolean saved;
    private String measureValue, name, perimeter, title;
    /**
     * areaUnit, distanceUnit and unitType are plain int codes, and nothing in this class checks
     * their range.
     */
    private int areaUnit;
    private int zoom;
    private String imagePath;
    /**
     * Because this field is transient, a serialized copy reads back with snapshot null, so the
     * bitmap must be rebuilt or reloaded from imagePath.
     */
    public transient Bitmap snapshot = null;
    private int distanceUnit;
    private int unitType;

    /**
     * Leaves every field at its default: references null, ints 0, saved false. Gson can use it to
     * build instances before filling the fields.
     */
    public SavedMeasure() {
    }

    // The date argument is not stored.
    public SavedMeasure(int id, String type, String name, String description, int groupId, List<LatLng> points, String measureValue, String date, String perimeter, int areaUnit, int distanceUnit) {
        // Zoom, saved, address, image path, title and unit type are not set here and keep their
        // defaults until their setters run.
        this.id = id;
        this.type = type;
        this.description = description;
        this.name = name;
        // The list is stored by reference, so later changes the caller makes to it show through
        // getPoints.
        this.points = points;
        this.groupId = groupId;
        this.measureValue = measureValue;
        this.perimeter = perimeter;
        this.areaUnit = areaUnit;
        this.distanceUnit = distanceUnit;
    }


    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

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

    public void setType(String type) {
        this.type = type;
    }

    public int getAreaUnit() {
        return areaUnit;
    }

    public String getMeasureValue() {
        // Formatting happens on each read; the field itself keeps exactly what setMeasureValue or
        // the constructor stored.
        return AppController.formatText(measureValue);
    }

    public String getName() {
        return AppController.formatText(name);
    }

    public int getUnitType() {
        return unitType;
    }

    public int getGroupId() {
        return groupId;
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

    public String getPerimeter() {
        return perimeter;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public List<LatLng> getPoints() {
        // A null list reads as a new empty ArrayList, so items added to that result do not reach
        // the measure. A non-null list is returned as the same object.
        return points == null ? new ArrayList<>() : points;
    }

    public String getDescription() {
        return description;

    }

    public int getZoom() {
        return zoom;
    }

    public String getType() {
        return type;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setAreaUnit(int areaUnit) {
        this.areaUnit = areaUnit;
    }

    public void setMeasureValue(String measureValue) {
        this.measureValue = measureValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public void setPerimeter(String perimeter) {
        this.perimeter = perimeter;
    }

    // Group, file and selection details that the lists and the import screen read and write.
    private String groupName, fileString, filePath;
    private int groupColor;
    private Double perimeterValue;
    private int perimeterUnit;
    // 0 = not selectable, 1 = selectable, 2 = selected; screen state only, so it is not stored.
    private transient int selectionState;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupColor() {
        return groupColor;
    }

    public void setGroupColor(int color) {
        this.groupColor = color;
    }

    public String getFileString() {
        return fileString;
    }

    public void setFileString(String fileString) {
        this.fileString = fileString;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The perimeter in metres, or null when only the perimeter text is known. */
    public Double getPerimeterValue() {
        return perimeterValue;
    }

    public void setPerimeterValue(Double perimeterValue) {
        this.perimeterValue = perimeterValue;
    }

    public int getPerimeterUnit() {
        // perimeterUnit is kept separately from distanceUnit, and this class does not tie the two
        // together.
        return perimeterUnit;
    }

    public void setPerimeterUnit(int perimeterUnit) {
        this.perimeterUnit = perimeterUnit;
    }

    public int getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(int selectionState) {
        this.selectionState = selectionState;
    }
}
