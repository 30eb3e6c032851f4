/*
 * Adds an email to the inherited client id, access token and locale fields.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

public class LoginDataVk extends LoginDataFb{
    @Expose
    public String email;

}
