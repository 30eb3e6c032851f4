/*
 * Three flags keyed confirmed_alarm, suspicious_situation and false_alarm, each false unless the
 * JSON sets it true.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

data class RequiredComment(
    @SerializedName("confirmed_alarm") val confirmed: Boolean = false,
    @SerializedName("suspicious_situation") val suspicious: Boolean = false,
    @SerializedName("false_alarm") val falseAlarm: Boolean = false,
)
