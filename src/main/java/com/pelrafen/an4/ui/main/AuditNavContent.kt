/*
 * Renders the audit screen for the target's server; serverId is read from the base NavTarget, so
 * any subtype works and no cast is needed.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.pelrafen.an4.ui.audit.AuditView
import com.pelrafen.an4.ui.utils.NavTarget

class AuditNavContent(private val navTarget: NavTarget){

    @Composable
    operator fun invoke(modifier: Modifier) {
        AuditView(id = navTarget.serverId)
    }
}
