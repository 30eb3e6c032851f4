package com.pelrafen.an4.ui.main

import androidx.appcompat.app.AppCompatActivity
import com.bumble.appyx.navigation.integration.ActivityIntegrationPoint

/**
 * Base of the app's two main activities. An AppCompatActivity: the language chosen in the settings
 * is applied through AppCompatDelegate, and screens that ask for biometrics take their context as an
 * AppCompatActivity.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Set by an activity that hosts a node tree, before it sets its content.
     */
    var appyxIntegrationPoint: ActivityIntegrationPoint? = null
        private set

    fun setIntegrationPoint(integrationPoint: ActivityIntegrationPoint) {
        appyxIntegrationPoint = integrationPoint
    }
}
