/*
 * Gives KPreference delegates the preferences store they read and the analytics they report to.
 */
package com.pelrafen.utils

import android.content.SharedPreferences

interface PreferenceHolder {
    val preferences: SharedPreferences
    val analytics: Analytics
}
