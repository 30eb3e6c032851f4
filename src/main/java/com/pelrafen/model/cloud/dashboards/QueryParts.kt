package com.pelrafen.model.cloud.dashboards

/*
 * Parts of a query that the app passes through without reading them: each keeps the JSON object
 * the dashboard gave, so the query goes back to the query service unchanged.
 */

/** A computed field of a query. */
class Expression : LinkedHashMap<String, Any?>()

/** Conditions on the grouped rows of a query. */
class Having : LinkedHashMap<String, Any?>()

/** A table or subquery joined to a query's table. */
class Join : LinkedHashMap<String, Any?>()

/** A subquery joined to a query. */
class JoinSubquery : LinkedHashMap<String, Any?>()

/** A table joined to a query. */
class JoinTable : LinkedHashMap<String, Any?>()

/** The order of a query's rows by one field. */
class OrderBy : LinkedHashMap<String, Any?>()

/** Limits a query's rows to those related to a set of values. */
class RelatesToSet : LinkedHashMap<String, Any?>()
