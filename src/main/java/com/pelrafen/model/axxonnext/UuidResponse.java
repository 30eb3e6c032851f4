/*
 * Holds one uuid string, left null until something assigns it.
 */
package com.pelrafen.model.axxonnext;

public class UuidResponse {

    public String uuid;

}
