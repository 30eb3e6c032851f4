package com.pelrafen.an4.ui.utils.map_utils;

import androidx.annotation.Nullable;

import com.google.maps.android.clustering.ClusterItem;

/**
 * An item the geo map and the plan view cluster: besides its place it has an id, by which clicks
 * and state updates find it, and the angle its icon is turned to.
 */
public abstract class BaseClusterItem implements ClusterItem {

    /** The id of what the item stands for (a camera, a point of a plan). */
    public abstract String getId();

    /** The direction the item faces, in degrees; 0 leaves its icon unturned. */
    public abstract double getAngle();

    private int tag;

    /** Counts the item's snapshot changes; part of the item's equality, so a new snapshot redraws it. */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** Items are stacked in the order the map adds them, unless one says otherwise. */
    @Nullable
    @Override
    public Float getZIndex() {
        return null;
    }
}
