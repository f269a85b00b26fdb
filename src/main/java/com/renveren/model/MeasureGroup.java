/*
 * Holds one measure group's name, id, visibility, lock flag and color index. getDisplayName and
 * toString pass the name through AppController.formatText, while getName returns it as stored.
 */
package com.renveren.model;

import com.renveren.utils.AppController;

/**
 * Name and id are fixed after construction; visibility, lock and color index can change.
 */
public class MeasureGroup {

    private String name;
    private boolean visible;
    private int id;
    private boolean locked;
    private int colorIndex;

    public MeasureGroup(String name, int id, boolean visible, boolean locked, int colorIndex) {
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.locked = locked;
        this.colorIndex=colorIndex;
    }

    /**
     * getColor and setColor read and write the stored color index, not a resolved color value.
     */
    public int getColor() {
        return colorIndex;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    public String getDisplayName(){
        return AppController.formatText(name);
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setColor(int color) {
        this.colorIndex = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public String toString() {
        // Adapters that call toString therefore show the formatted name, not the raw one.
        return getDisplayName();
    }
}
