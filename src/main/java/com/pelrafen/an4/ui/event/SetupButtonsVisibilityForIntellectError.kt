/*
 * Takes a throwable for a Boolean flow collector and emits no value.
 */
package com.pelrafen.an4.ui.event

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Boolean>.setupButtonsVisibilityForIntellectError(e: Throwable) {

}
