/*
 * Pairs an integer key with a Value, read from the JSON keys Key and Value.
 */
package com.pelrafen.model.axxonnext.layouts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cell {
    @Expose
    @SerializedName("Key")
    public Integer key;
    @Expose
    @SerializedName("Value")
    public Value value;
}
