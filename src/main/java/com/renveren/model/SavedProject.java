/*
 * Bundles the group and measure lists with a date string; the SerializedName keys fix the JSON
 * names Gson uses. The constructor copies both lists, so later edits to the caller's lists do not
 * reach the project, and a null list throws NullPointerException.
 */
package com.renveren.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SavedProject {
    @SerializedName("groups")
    public List<MeasureGroup> groups;

    @SerializedName("savedMeasures")
    public List<SavedMeasure> savedMeasures;

    @SerializedName("date")
    public String date;

    public SavedProject(List<MeasureGroup> groups, List<SavedMeasure> savedMeasures, String date) {
        this.groups = new ArrayList<>(groups);
        this.savedMeasures = new ArrayList<>(savedMeasures);
        this.date = date;
    }
}
