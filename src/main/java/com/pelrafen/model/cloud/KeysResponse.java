/*
 * Holds one page of license records from a JSON response, with totalCount and countInPage
 * describing paging. Each License keeps its dates as raw strings. Its getters parse those strings
 * through IntellectDateTime into UTC, rewrap them as AxxonNextDateTime, and return null on any
 * failure. EntityId and Permissions are small holders with readable toString forms. All three
 * nested classes are inner rather than static, so each instance is tied to an enclosing
 * KeysResponse.
 */
package com.pelrafen.model.cloud;

import com.pelrafen.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.model.intellect.IntellectDateTime;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class KeysResponse extends BaseResponse {
    @Expose
    @SerializedName("resultObject")
    public List<License> licenses = Collections.emptyList();
    @Expose
    @SerializedName("totalCount")
    public Integer totalCount;
    /**
     * totalCount counts all matching licenses, while countInPage counts only those in this
     * response.
     */
    @Expose
    @SerializedName("countInPage")
    public Integer countInPage;

    public class License {

        @Expose
        @SerializedName("id")
        public Integer id;

        @Expose
        @SerializedName("createTime")
        public String createTime;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("domainId")
        public EntityId domainId;

        @Expose
        @SerializedName("organizationId")
        public EntityId organizationId;

        @Expose
        @SerializedName("createUserId")
        public EntityId createUserId;

        @Expose
        @SerializedName("domainLicenseStatus")
        public String domainLicenseStatus;

        @Expose
        @SerializedName("validFrom")
        public String validFrom;

        @Expose
        @SerializedName("validPeriod")
        public Integer validPeriod;

        @Expose
        @SerializedName("validateDate")
        public String validateDate;

        @Expose
        @SerializedName("syncStatus")
        public String syncStatus;

        @Expose
        @SerializedName("productName")
        public String productName;

        @Expose
        @SerializedName("downloadLink")
        public String downloadLink;

        @Expose
        @SerializedName("previewLink")
        public String previewLink;

        @Expose
        @SerializedName("permissions")
        public Permissions permissions;

        @Expose
        @SerializedName("mimeType")
        public String mimeType;

        @Expose
        @SerializedName("size")
        public Integer size;

        /**
         * Catches every Exception, so an unparsable string or any other failure in either
         * conversion yields null rather than an error, and callers must check for null.
         */
        private AxxonNextDateTime safeParseDate(String date) {
            try {
                IntellectDateTime time = new IntellectDateTime(date);
                return new AxxonNextDateTime(time.getDateUtc());
            } catch (Exception ex) {
                return null;
            }
        }

        /**
         * Each getter reparses its string on every call, and nothing is cached.
         */
        public AxxonNextDateTime getCreateTime() {
            return safeParseDate(createTime);
        }


        public AxxonNextDateTime getValidFrom() {
            return safeParseDate(validFrom);
        }

        public AxxonNextDateTime getValidateDate() {
            return safeParseDate(validateDate);
        }
    }

    /**
     * Pairs a number with a validity flag, read from the JSON keys Int64 and Valid.
     */
    public class EntityId {
        @Expose
        @SerializedName("Int64")
        public Integer int64;

        @Expose
        @SerializedName("Valid")
        public Boolean valid;

        @Override
        public String toString() {
            // Unboxes valid, so it needs a non-null value, for example giving "42, valid".
            return int64 + ", " + (valid ? "valid" : "not valid");
        }
    }

    public class Permissions {
        @Expose
        @SerializedName("canDeleteKey")
        public Boolean canDeleteKey;

        @Expose
        @SerializedName("canDistributeKey")
        public Boolean canDistributeKey;

        @Override
        public String toString() {
            // Unboxes both flags, so both need non-null values before this is called.
            return (canDeleteKey ? "canDeleteKey" : "can not DeleteKey") + ", " +
                    (canDistributeKey ? "canDistributeKey" : "can not DistributeKey");
        }
    }
}
