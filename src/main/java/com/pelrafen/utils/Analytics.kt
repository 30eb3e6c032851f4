/*
 * Wraps Firebase Analytics so the rest of the app logs events and user properties through one
 * object. Constructing an instance tags the user with app id, language, locale tag and time zone
 * name. Each later call either sets one more user property or builds a Bundle of parameters and
 * logs a named event. Every call forwards straight to Firebase, and the only state kept is the
 * Firebase handle.
 */
package com.pelrafen.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.Locale
import java.util.TimeZone

class Analytics {
    /**
     * Obtained from the Firebase KTX extension; every method below writes through this one handle.
     */
    private val firebaseAnalytics = Firebase.analytics

    /**
     * Runs on each construction, so every new instance sends these four user properties again,
     * using the default locale and time zone at that moment.
     */
    init {
        firebaseAnalytics.setUserProperty("app", "com.pelrafen.utils")
        firebaseAnalytics.setUserProperty("lang", Locale.getDefault().language)
        firebaseAnalytics.setUserProperty("locale", Locale.getDefault().toLanguageTag())
        firebaseAnalytics.setUserProperty("tz", TimeZone.getDefault().displayName)
    }


    fun setEnabled(isEnabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled)
    }

    fun applicationStart() {
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)
    }

    /**
     * Stored as a user property rather than an event, so each call overwrites the last value: true
     * gives "wi-fi", false gives "cellular".
     */
    fun setConnectedOverWiFi(onlineOverWifi: Boolean) {
        val type = if (onlineOverWifi) "wi-fi" else "cellular"
        firebaseAnalytics.setUserProperty("network", type)
    }

    fun cloudLogin(loginProvider: String) {
        val bundle = Bundle()
        bundle.putString("loginProvider", loginProvider)
        firebaseAnalytics.logEvent("cloud_login", bundle)
    }

    /**
     * has_ptz is sent as the text "true" or "false" rather than a boolean, and all camera names go
     * as one string array under a single key.
     */
    fun connection(source: String, kind: String, version: String, camerasCount: Int, hasPTZ: Boolean, cameraNames: Array<String>) {
        val b = Bundle()
        b.putString(FirebaseAnalytics.Param.SOURCE, source)
        b.putString("kind", kind)
        b.putString("version", version)
        b.putString("has_ptz", hasPTZ.toString())
        b.putInt("cameras", camerasCount)
        b.putStringArray("camera_names", cameraNames)
        firebaseAnalytics.logEvent("connect_server", b)
    }

    fun timelineAction(action: String) {
        val b = Bundle().apply {
            putString("action", action)
        }
        firebaseAnalytics.logEvent("timeline_action", b)
    }

    fun ptzAction(action: String) {
        val b = Bundle().apply {
            putString("action", action)
        }
        firebaseAnalytics.logEvent("ptz_action", b)
    }

    /**
     * A String screen is logged as is; any other object logs its class simple name, e.g. an
     * instance of MainFragment logs "MainFragment". The default empty action is still sent.
     */
    fun uiAction(screen: Any, action: String = "") {
        val s = if (screen is String) screen
        else screen.javaClass.simpleName
        firebaseAnalytics.logEvent("ui_action", Bundle().also {
            it.putString("component", s)
            it.putString("action", action)
        })
    }

    fun screenShown(name: String) {
        val b = Bundle()
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        firebaseAnalytics.logEvent("screen_show", b)
    }

    fun groupItemSelected(itemName: String, source: String) {
        val b = Bundle()
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        b.putString(FirebaseAnalytics.Param.SOURCE, source)
        firebaseAnalytics.logEvent("group_selected", b)
    }


    /**
     * The value goes through toString, and the VALUE parameter is left out when it is null, so
     * only the key is logged.
     */
    fun preferenceChanged(key: String, value: Any? = null) {
        val b = Bundle()
        b.putString(FirebaseAnalytics.Param.ITEM_NAME, key)
        if (value != null) {
            b.putString(FirebaseAnalytics.Param.VALUE, value.toString())
        }
        firebaseAnalytics.logEvent("preference", b)
    }
}
