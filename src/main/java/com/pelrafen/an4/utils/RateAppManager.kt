/*
 * Keeps a cold-launch count and first-launch time in Prefs to decide when to ask for an app
 * review. appStart runs on each cold start. shouldRequestReview needs more than five launches, a
 * first launch over seven days ago, and no earlier request. onReviewRequested stops further asks,
 * while reset lets them start again.
 */
package com.pelrafen.an4.utils

import com.pelrafen.utils.Analytics

import java.util.Date
import java.util.concurrent.TimeUnit

import timber.log.Timber

import unnamed.ComposeNodeHelper

class RateAppManager(
    val prefs: Prefs,
    val analytics: Analytics,
) {
    private val requestReviewOnLaunchNumber = 5
    private val requestReviewOnLaunchTimeoutMs = TimeUnit.DAYS.toMillis(7L)

    fun appStart() {
        if (prefs.appColdLaunch == 0) {
            prefs.appFirstLaunchTimeMs = Date().time
        }
        prefs.appColdLaunch++
        Timber.i("Cold app launch #${prefs.appColdLaunch}, requestReviewOnLaunchTimeoutMs=${requestReviewOnLaunchTimeoutMs}")
    }

    fun shouldRequestReview(): Boolean {
        return prefs.appColdLaunch > requestReviewOnLaunchNumber
                && !prefs.appReviewRequested
                && ComposeNodeHelper.now() - prefs.appFirstLaunchTimeMs > requestReviewOnLaunchTimeoutMs
    }

    fun onReviewRequested() {
        Timber.i("On review requested")
        prefs.appReviewRequested = true
        analytics.uiAction("App review", "review requested")
    }

    fun reset() {
        Timber.i("On review declined")
        // With the count back at 0, the next appStart also resets the first-launch time, so the
        // seven-day wait starts over.
        prefs.appColdLaunch = 0
        prefs.appReviewRequested = false
        analytics.uiAction("App review", "review declined")
    }
}
