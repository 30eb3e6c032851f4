/*
 * Carries a client id and access token, fixed defaults for token type "Bearer" and expiresIn
 * "3599", and the default locale's language code.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

import java.util.Locale;

public class LoginDataGp {
    @Expose
    public String clientId;
    @Expose
    public String accessToken;
    @Expose
    public String tokenType          = "Bearer";
    @Expose
    public String expiresIn          = "3599";
    @Expose
    public String locale             = Locale.getDefault().getLanguage();
}
