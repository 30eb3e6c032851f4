/*
 * Describes one media export job as Gson reads it from JSON, where state is expected to be one of
 * the four int codes declared here.
 */
package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;

public class MediaExportStatus {
    public static final int IN_PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;
    public static final int NOT_ENOUGH_PLACE = 4;


    @Expose
    public String id;
    @Expose
    public Integer state;
    @Expose
    public Float progress;
    @Expose
    public String error;
    @Expose
    public List<String> files = Collections.emptyList();
}
