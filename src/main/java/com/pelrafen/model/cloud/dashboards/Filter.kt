package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The conditions a query's rows must meet: its clauses, all of them, within [period]. */
data class Filter(
    @SerializedName("clauses") var clauses: MutableList<Clause>? = mutableListOf(),
    @SerializedName("period") var period: Period? = null,
) : Serializable
