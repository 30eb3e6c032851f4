/*
 * Holds one timestamp string, left null until something assigns it.
 */
package com.pelrafen.model.axxonnext;

public class MediaStopResponse {

    public String timestamp;

}
