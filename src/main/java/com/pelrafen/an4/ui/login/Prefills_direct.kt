/*
 * Gives an empty default list of direct logins under a separate JVM getter name.
 */
package com.pelrafen.an4.ui.login

@get:JvmName("defaultDirectLoginsValue")
val defaultDirectLogins: List<Login> = listOf()

fun getDefaultDirectLogins(): List<Login> = defaultDirectLogins
