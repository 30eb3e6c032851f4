package com.pelrafen.model.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The envelope of the cloud's v3 answers: status code, message key, result text and description. */
public class BaseResponse {
    @Expose
    @SerializedName("statusCode")
    public Integer statusCode;

    @Expose
    @SerializedName("messageKey")
    public String messageKey;

    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("description")
    public String description;

    public String getDescription() {
        return description;
    }
}
