package com.pelrafen.model.intellect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An object of the security server's configuration ("secure/configuration/"): a camera ("CAM"),
 * a monitor ("MONITOR"), a streaming server ("STREAMING_SERVER") and so on. Lists inside values
 * are plain text: cams separated by ';', linkedObjects by ',', monitorId by ';'. Members the
 * server leaves out stay empty, and those only some objects have (cams, port, micId, speakerId,
 * regionId, telemetryId, presets) stay null or 0.
 */
public class Entity {
    @SerializedName("id")
    public String id = "";

    @SerializedName("extId")
    public String extId = "";

    @SerializedName("type")
    public String type = "";

    @SerializedName("name")
    public String name = "";

    @SerializedName("state")
    public State state = new State();

    /** Ids of the cameras a streaming server serves. */
    @SerializedName("cams")
    public String cams;

    /** The RTSP port of a streaming server. */
    @SerializedName("port")
    public int port;

    @SerializedName("micId")
    public String micId;

    @SerializedName("speakerId")
    public String speakerId;

    @SerializedName("linkedObjects")
    public String linkedObjects = "";

    @SerializedName("regionId")
    public String regionId;

    @SerializedName("regionName")
    public String regionName = "";

    @SerializedName("zoneName")
    public String zoneName = "";

    @SerializedName("monitorId")
    public String monitorId = "";

    /** The PTZ unit of a camera; null for a camera without one. */
    @SerializedName("telemetryId")
    public String telemetryId;

    @SerializedName("presets")
    public List<Preset> presets;

    /** The object's state: its id ("ARMED", "ALARM"...) and all its flags, comma-separated. */
    public static class State {
        @SerializedName("id")
        public String id = "";

        @SerializedName("fullState")
        public String fullState = "";
    }

    /** A PTZ preset: its number as text and its name. */
    public static class Preset {
        @SerializedName("id")
        public String id = "";

        @SerializedName("name")
        public String name = "";
    }
}
