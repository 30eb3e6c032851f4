/*
 * Groups user records, each with an id, names and a photo reference, into a list that starts empty
 * rather than null.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LoginResponseVk {
    public static class Response {
        @Expose
        public Integer id;
        @Expose
        public String  firstName;
        @Expose
        public String  lastName;
        @Expose
        public String  photo200;

    }

    public static class ResponsesList {
        @Expose
        public ArrayList<Response> responses = new ArrayList<>();
    }
}
