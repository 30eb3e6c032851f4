/*
 * Gives an empty default list of cloud logins under a separate JVM getter name.
 */
package com.pelrafen.an4.ui.login

@get:JvmName("defaultCloudLoginsValue")
val defaultCloudLogins: List<Login> = listOf()

fun getDefaultCloudLogins(): List<Login> = defaultCloudLogins
