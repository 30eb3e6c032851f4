/*
 * Holds a status code, a message key and result text, plus nested build details (build number,
 * branch, revision and plan key), all filled from JSON.
 */
package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;

public class AboutResponse {
    @Expose
    public Integer statusCode;
    @Expose
    public String messageKey;

    @Expose
    public String result;
    @Expose
    public ResultObject resultObject;


    public static class ResultObject {
        @Expose
        public String buildNumber;
        @Expose
        public String branchName;
        @Expose
        public String revisionNumber;
        @Expose
        public String planKey;
    }
}
