/*
 * Top-level composable lambdas, each created once when the file is first loaded, that only forward
 * to the invoke of one singleton object in this package. The four icon lambdas take no receiver,
 * while the four status and label lambdas run inside a RowScope.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared content slots of DialogEditConnection.kt
internal val deviceIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnectionDeviceIcon.invoke() }

internal val personIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnectionPersonIcon.invoke() }

internal val passwordIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnectionPasswordIcon.invoke() }

internal val renameIcon: @Composable () -> Unit = { ComposableSingletonsDialogEditConnectionRenameIcon.invoke() }

/**
 * The RowScope receiver is passed on as an ordinary argument, since each object's invoke takes it
 * as a parameter.
 */
internal val connectingStatus: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnectionConnectingStatus.invoke(this) }

internal val successStatus: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnectionSuccessStatus.invoke(this) }

internal val testConnectionLabel: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnectionTestConnectionLabel.invoke(this) }

internal val deleteLabel: @Composable RowScope.() -> Unit = { ComposableSingletonsDialogEditConnectionDeleteLabel.invoke(this) }
