/*
 * Narrows a push event flow to test pushes only, dropping all others.
 */
package com.pelrafen.an4.ui.pushes

import com.pelrafen.model.push.PushEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

internal fun Flow<PushEvent>.testPushEvents(): Flow<PushEvent> = filter { it.isTest }
