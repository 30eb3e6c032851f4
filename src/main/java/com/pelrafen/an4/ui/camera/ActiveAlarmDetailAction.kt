/*
 * Click action that opens the newest active alert as the detail event and logs a camera alerts
 * action.
 */
package com.pelrafen.an4.ui.camera

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.pelrafen.model.axxonnext.events.Alert
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.Analytics

internal class ActiveAlarmDetailAction(
    private val analytics: Analytics,
    private val activeAlarms: State<List<Alert>>,
    private val detailEvent: MutableState<BaseEvent?>,
) : () -> Unit {
    override fun invoke() {
        // Empty list gives null, clearing the detail event; on equal times the earlier alert in
        // list order wins.
        val latestActiveAlarm: Alert? = activeAlarms.value.maxByOrNull { it.time() }
        detailEvent.value = latestActiveAlarm
        analytics.uiAction("Camera", "alerts")
    }
}
