/*
 * Describes one layout as Gson reads it: its version, names, identifier and list of cells.
 */
package com.pelrafen.model.axxonnext.layouts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class LayoutsV0 {
    @Expose
    @SerializedName("version")
    public Integer version;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("display_name")
    public String displayName;
    @Expose
    @SerializedName("layout_id")
    public String layoutId;
    @Expose
    @SerializedName("cells")
    public List<Cell> cells = Collections.emptyList();
}
