package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared content slots of DialogEditConnection.kt
internal val deviceIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnection1.invoke() }

internal val personIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnection2.invoke() }

internal val passwordIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnection3.invoke() }

internal val renameIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnection4.invoke() }

/**
 * These take a RowScope receiver so they fit row-content slots, such as Material button content.
 */
internal val connectingStatus: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnection5.invoke(this) }

internal val successStatus: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnection6.invoke(this) }

internal val testConnectionLabel: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnection7.invoke(this) }

internal val deleteLabel: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnection8.invoke(this) }
