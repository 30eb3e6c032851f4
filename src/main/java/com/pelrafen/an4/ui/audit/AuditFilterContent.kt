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

class AuditFilterContent(
    private val auditState: AuditState,
    private val onAddEventType: (AuditEventType) -> Unit,
    private val onDelEventType: (AuditEventType) -> Unit
) {

    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        val map = remember {
            AuditEventType.entries
                .filterNot { it == AuditEventType.UNKNOWN }
                .associateWith { context.getString(it.nameResId) }
        }

        val onDelEventTypeByType = onDelEventType
        auditState.types
            .sortedBy { map[it] }
            .forEach { type ->
                val onDeleteAction: (() -> Unit)? = remember(onDelEventTypeByType, type) {
                    onDelEventTypeByType.withArg1(type)
                }

                Chip(
                    actionIcon = remember { { closeIcon } },
                    onDeleteAction = onDeleteAction,
                    text = stringResource(type.nameResId),
                    color = MaterialTheme.colorScheme.surface
                )
            }

        DropDownChip(
            text = stringResource(R.string.add_filter_type),
            items = map.values.sorted(),
            trailingIcon = Iconz.Add,
            iconTint = MaterialTheme.colorScheme.primary,
            onItemClick = remember(map, onAddEventType) {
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

        private fun <Arg> ((Arg) -> Unit).withArg1(arg1: Arg): () -> Unit = {
            this(arg1)
        }
    }
}
