/*
 * Maps an alert's processing state and severity to an icon, a string resource id and a colour
 * resource id, and builds the label shown for it. The companion factory picks one presentation,
 * and getText then resolves its name through a Context and appends the reviewer when one is set.
 * Only resource ids are stored, so a Context is needed whenever the text is produced.
 */
package com.pelrafen.an4.ui.event

import android.content.Context
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.EditNote
import androidx.compose.material.icons.rounded.FilterTiltShift
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Report
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.model.axxonnext.events.AlertState
import com.pelrafen.model.axxonnext.events.Severity
import com.pelrafen.model.axxonnext.events.State

/**
 * Класс, представляющий визуальное представление состояния тревоги.
 *
 * @property image иконка представления тревоги.
 * @property nameResId идентификатор строкового ресурса для текстового описания.
 * @property colorResId идентификатор цветового ресурса.
 */
data class AlertSeverityPresentation(
    val image: ImageVector,
    val nameResId: Int,
    val colorResId: Int,
) {
    /**
     * The presentation's name, followed by the reviewer when the alert has one.
     */
    fun getText(alertState: AlertState, context: Context): String {
        val name = context.getString(nameResId)
        // The reviewer is added in parentheses only when non-empty; if the name resolves to Alarm
        // and the reviewer is Duty, the result is Alarm (Duty).
        return if (alertState.reviewer.isNotEmpty()) "$name (${alertState.reviewer})" else name
    }

    companion object {

        /**
         * Возвращает визуальное представление состояния тревоги по её состоянию и уровню важности.
         *
         * @return объект [AlertSeverityPresentation] с соответствующими ресурсами.
         */
        fun of(
            state: State,
            severity: Severity
        ): AlertSeverityPresentation {
            // Branches are tested top to bottom, so the state wins over severity: a processing or
            // reaction alert gets that look whatever its severity, and severity is consulted only
            // for other states.
            return when {
                state == State.processing -> AlertSeverityPresentation(
                    Iconz.EditNote,
                    R.string.alert_processing,
                    R.color.grey_500
                )

                state == State.reaction -> AlertSeverityPresentation(
                    Iconz.Report,
                    R.string.alert_want_reaction,
                    R.color.orange_A700
                )

                severity == Severity.unclassified -> AlertSeverityPresentation(
                    Iconz.FilterTiltShift,
                    R.string.alert_unclassified,
                    R.color.grey_600
                )

                // False and notice share the same green colour and differ only in icon and text.
                severity == Severity.false_ -> AlertSeverityPresentation(
                    Iconz.Notifications,
                    R.string.alert_false,
                    R.color.green_600
                )

                severity == Severity.notice -> AlertSeverityPresentation(
                    Iconz.Info,
                    R.string.alert_notice,
                    R.color.green_600
                )

                // For example, a state other than processing or reaction with Severity.warning
                // fails the five earlier checks and gets the amber Warning icon.
                severity == Severity.warning -> AlertSeverityPresentation(
                    Iconz.Warning,
                    R.string.alert_warning,
                    R.color.amber_500
                )

                // A severity not matched here or above, in a state other than the two checked
                // first, falls to the final branch with the Cancel icon and the empty string
                // resource.
                severity == Severity.alarm -> AlertSeverityPresentation(
                    Iconz.NotificationImportant,
                    R.string.alert_alarm,
                    R.color.red_500
                )

                else -> AlertSeverityPresentation(
                    Iconz.Cancel,
                    R.string.empty,
                    R.color.grey_500
                )
            }
        }
    }
}
