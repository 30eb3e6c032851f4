/*
 * Describes a source by its origin path, state, and short and long display names.
 */
package com.pelrafen.model.axxonnext;

import com.google.gson.annotations.Expose;

public class SourceEndpoint {

    @Expose
    public String origin;
    @Expose
    public String state;
    @Expose
    public String friendlyNameShort;
    @Expose
    public String friendlyNameLong;

    @Override
    public String toString() {
        return "SourceEndpoint{" +
                "origin='" + origin + '\'' +
                '}';
    }

}
