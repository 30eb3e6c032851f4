/*
 * Builds a login body from an email and password passed to the constructor, a fixed client id, and
 * the language code of the default locale at construction time.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

import java.util.Locale;

public class LoginData {
        @Expose
        public String clientId           = "desktop.vms.client";
        @Expose
        public String locale             = Locale.getDefault().getLanguage();
        @Expose
        public String email;
        @Expose
        public String password;

        public LoginData(final String email, final String password) {
                this.email = email;
                this.password = password;
        }

}
