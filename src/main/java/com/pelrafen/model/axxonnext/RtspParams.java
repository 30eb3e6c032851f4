/*
 * Groups a path, port and description for each of the http, rtsp and httpproxy entries, read by
 * Gson under those JSON names.
 */
package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RtspParams {
    @Expose
    @SerializedName("http")
    public ParamsItem http = new ParamsItem();
    @Expose
    @SerializedName("rtsp")
    public ParamsItem rtsp = new ParamsItem();
    @Expose
    @SerializedName("httpproxy")
    public ParamsItem httpproxy = new ParamsItem();

    public static class ParamsItem {
        @Expose
        @SerializedName("path")
        public String path = "";
        @Expose
        @SerializedName("port")
        public String port = "0";
        @Expose
        @SerializedName("description")
        public String description;
    }

}
