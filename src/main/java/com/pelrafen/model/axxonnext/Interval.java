package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One archive recording span as the server lists it: begin and end in the server time form. */
public class Interval {
    @Expose
    @SerializedName("begin")
    public String begin;

    @Expose
    @SerializedName("end")
    public String end;

    @Override
    public String toString() {
        return begin + ".." + end;
    }
}
