package com.pelrafen.an4.utils

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pelrafen.utils.Analytics

/**
 * Prefs over a named preferences file. Analytics wraps Firebase, which the app's start
 * initialises; here a FirebaseApp with test options stands in for that.
 */
fun testPrefs(context: Context, name: String = "prefs"): Prefs {
    if (FirebaseApp.getApps(context).isEmpty()) {
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1")
                .setApiKey("test")
                .setProjectId("test")
                .build()
        )
    }
    return Prefs(context.getSharedPreferences(name, Context.MODE_PRIVATE), Analytics())
}
