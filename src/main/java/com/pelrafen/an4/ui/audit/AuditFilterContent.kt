/*
 * Renders the audit event-type filter as chips. There is one removable chip for each type in
 * auditState.types, ordered by its localized name, followed by a drop-down chip that lists every
 * AuditEventType except UNKNOWN. Removing a type goes through onDelEventType and adding one goes
 * through onAddEventType, so the selected set itself lives only in AuditState. The drop-down
 * reports a position, which is mapped back to a type by sorting the same name map in the same way.
 */
package com.pelrafen.an4.ui.audit

import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.DropDownChip
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.Chip

/**
 * Stateless wrapper that holds the state and the two callbacks, so composing it is just calling
 * invoke().
 */
class AuditFilterContent(
    private val auditState: AuditState,
    private val onAddEventType: (AuditEventType) -> Unit,
    private val onDelEventType: (AuditEventType) -> Unit
) {

    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        // With no keys, remember builds the type-to-name map once per entry into composition and
        // reuses it on every recomposition after that.
        val map = remember {
            AuditEventType.entries
                .filterNot { it == AuditEventType.UNKNOWN }
                .associateWith { context.getString(it.getNameResId()) }
        }

        val onDelEventTypeByType = onDelEventType
        auditState.types
            .sortedBy { map[it] }
            .forEach { type ->
                val onDeleteAction: (() -> Unit)? = remember(onDelEventTypeByType, type) {
                    onDelEventTypeByType.withArg1(type)
                }

                Chip(
                    trailingIcon = remember { { closeIcon } },
                    onTrailingClick = onDeleteAction,
                    value = stringResource(type.getNameResId()),
                    color = MaterialTheme.colorScheme.surface
                )
            }

        DropDownChip(
            text = stringResource(R.string.add_filter_type),
            items = map.values.sorted(),
            icon = Iconz.Add,
            color = MaterialTheme.colorScheme.primary,
            onClick = remember(map, onAddEventType) {
                { index: Int ->
                    // items are shown sorted by name, so the index refers to the entries sorted the same way
                    onAddEventType(map.entries.sortedBy { it.value }[index].key)
                }
            }
        )
    }

    companion object {
        private val closeIcon: ImageVector
            get() = Iconz.Close

        /**
         * Binds one argument to a one-argument callback, giving the no-argument form that
         * onTrailingClick takes.
         */
        private fun <Arg> ((Arg) -> Unit).withArg1(arg1: Arg): () -> Unit = {
            this(arg1)
        }
    }
}

/**
 * One removable chip per selected event type, sorted by name, then the chip that adds a type.
 */
@Composable
fun AuditEventTypeChips(
    state: AuditState,
    onAdd: (AuditEventType) -> Unit,
    onDelete: (AuditEventType) -> Unit,
) {
    // Builds a new instance on each composition and invokes it at once.
    AuditFilterContent(state, onAdd, onDelete)()
}
