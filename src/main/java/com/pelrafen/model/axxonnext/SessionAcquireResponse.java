/*
 * Holds the session number read from the JSON key session_id.
 */
package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionAcquireResponse {
    @Expose
    @SerializedName("session_id")
    public Integer sessionId;
}
