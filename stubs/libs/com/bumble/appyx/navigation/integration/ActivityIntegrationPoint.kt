// Stand-in for ActivityIntegrationPoint of the Appyx 2 navigation library
// (com.bumble.appyx.navigation.integration), which Maven Central does not serve. Written from the
// app's callers: only what they use.
package com.bumble.appyx.navigation.integration

import android.app.Activity
import android.os.Bundle

/** Ties a node tree to the activity that hosts it and to the state that activity was restored from. */
class ActivityIntegrationPoint(
    val activity: Activity,
    val savedInstanceState: Bundle?,
)
