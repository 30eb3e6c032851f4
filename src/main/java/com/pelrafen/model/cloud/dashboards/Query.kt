/*
 * Describes a dashboard query as a Gson-mapped, Serializable data class whose JSON keys match the
 * property names. A query can nest another through subquery, so trees of any depth deserialize
 * recursively, with select list, filter, grouping, joins, ordering and paging all optional.
 */
package com.pelrafen.model.cloud.dashboards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can start
 * from; filter then stays a fresh Filter() when its key is absent, though an explicit JSON null
 * overwrites it.
 */
data class Query(
    @SerializedName("distinct"        ) val distinct        : Boolean?            = null,
    @SerializedName("fields"          ) val fields          : List<QueryField>?   = null,
    @SerializedName("filter"          ) val filter          : Filter?             = Filter(),
    @SerializedName("groupBy"         ) val groupBy         : List<String>?       = null,
    @SerializedName("having"          ) val having          : Having?             = null,
    @SerializedName("joinSubquery"    ) val joinSubquery    : JoinSubquery?       = null,
    @SerializedName("joinTable"       ) val joinTable       : JoinTable?          = null,
    @SerializedName("joins"           ) val joins           : List<Join>?         = null,
    @SerializedName("limit"           ) val limit           : Int?                = null,
    @SerializedName("offset"          ) val offset          : Int?                = null,
    @SerializedName("orderBy"         ) val orderBy         : List<OrderBy>?      = null,
    @SerializedName("relatesToSet"    ) val relatesToSet    : List<RelatesToSet>? = null,
    @SerializedName("subquery"        ) val subquery        : Query?              = null,
    @SerializedName("subqueryAlias"   ) val subqueryAlias   : String?             = null,
    @SerializedName("table"           ) val table           : String?             = null,
    @SerializedName("view"            ) val view            : String?             = null,
): Serializable
