/*
 * Carries a client id, an access token and the default locale's language code, with the field name
 * clientID used as written.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

import java.util.Locale;

public class LoginDataFb {
    @Expose
    public String clientID;
    @Expose
    public String accessToken;
    @Expose
    public String locale             = Locale.getDefault().getLanguage();
}
