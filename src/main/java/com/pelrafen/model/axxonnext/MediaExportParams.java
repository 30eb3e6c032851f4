/*
 * Holds export settings, defaulting to the avi format and a fixed comment text.
 */
package com.pelrafen.model.axxonnext;

public class MediaExportParams {
    public String format = "avi";
    public String comment = "comment";
}
