package com.renveren.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON keys match the field names.
 */
public class SavedProject {
    @SerializedName("groups")
    public List<MeasureGroup> groups;

    @SerializedName("savedMeasures")
    public List<SavedMeasure> savedMeasures;

    @SerializedName("date")
    public String date;

    public SavedProject(List<MeasureGroup> g, List<SavedMeasure> m, String d) {
        // Copies both lists, so later edits to the caller's lists don't reach this snapshot; null
        // lists throw.
        this.groups = new ArrayList<>(g);
        this.savedMeasures = new ArrayList<>(m);
        this.date = d;
    }
}
