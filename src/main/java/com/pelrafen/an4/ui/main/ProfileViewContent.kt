/*
 * Builds the profile screen. The outer content puts a Scaffold inside a BoxWithConstraints inset
 * by the incoming padding, then draws the accounts dialog and the domains dialog after it when
 * their flags allow. The Scaffold picks its body from state.qa and draws a loader after that body.
 * Its key handler turns Tab, and Backspace on desktop, into a Back action. The three item holders
 * are passed unchanged to the accounts dialog content. Each dialog's dismiss clears its own flag:
 * the accounts one through the model, the domains one by writing its holder.
 */
package com.pelrafen.an4.ui.main

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp

import com.pelrafen.utils.ui.Dialog1

/**
 * Scaffold content of the profile screen: the main body inside [BoxWithConstraints],
 * followed by the accounts dialog and the domains dialog when they are visible.
 */
internal class ProfileViewContent(
    private val state: MainState,
    private val model: MainModel,
    private val onAction: (AccountAction) -> Unit,
    private val connectionToBeEdited: MutableState<MainState.ListItem?>,
    private val accountToBeShared: MutableState<MainState.ListItem?>,
    private val accountToBeRemoved: MutableState<MainState.ListItem?>,
    private val showDialogDomains: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        BoxWithConstraints(
            modifier = Modifier
                .padding(paddingValues)
        ) {
            // invoke() is called directly inside the box lambda, so the Scaffold is composed as
            // this box's child.
            QuickActionBoxContent(state, onAction, model).invoke()
        }
        // Any dialog value other than GONE shows the dialog. Dismissing asks the model to hide it
        // instead of editing state here.
        if (state.dalogAccounts != MainState.Dialog.GONE) {
            Dialog1(
                { model.setDialogAccountsVisibility(false) }
            ) {
                DialogAccountsContent(
                    state,
                    model,
                    onAction,
                    connectionToBeEdited,
                    accountToBeShared,
                    accountToBeRemoved
                ).invoke(this)
            }
        }
        // Visibility is a local holder, so dismiss writes false straight into it. The content gets
        // that same holder.
        if (showDialogDomains.value) {
            Dialog1(
                { showDialogDomains.value = false }
            ) {
                DomainsDialogContent(
                    state,
                    model,
                    onAction,
                    showDialogDomains,
                )
            }
        }
    }

}

/**
 * Body of the [BoxWithConstraints]: a [Scaffold] with a key handler and content
 * chosen by the current quick action.
 */
private class QuickActionBoxContent(
    private val state: MainState,
    private val onAction: (AccountAction) -> Unit,
    private val model: MainModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Scaffold(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize()
                .onKeyEvent {
                    // Reacts only on KeyUp, so one press gives one Back. Backspace counts only
                    // when Platform.isDesktop. Returning true consumes the event; false leaves it
                    // to other handlers.
                    if ((it.key == Key.Tab || (
                            Platform.isDesktop && it.key == Key.Backspace
                            ))
                        && it.type == KeyEventType.KeyUp) {
                        onAction(QuickAction.Back)
                        true
                    } else false
                },
            containerColor = MaterialTheme.colorScheme.background,
        ) {
            // Export and import share RequestFiles and differ only in the model callback. Home,
            // EditAccount and EditConnection all render the same profile content.
            when (state.qa) {
                QuickAction.ExportConfiguration -> it.RequestFiles(state, model::exportSettings)

                QuickAction.ImportConfiguration -> it.RequestFiles(state, model::sendSettings)

                QuickAction.Home, QuickAction.EditAccount,
                QuickAction.EditConnection ->
                    RecreateProfileContent(it, state, onAction, model)

                QuickAction.ShowConnectionInfo ->
                    ShowConnectionInfo(it, state, onAction)

                // After a name is added, the screen goes to Home rather than Back. Back is used
                // only when the form is left without adding.
                QuickAction.AddAccount ->
                    AddAccount(
                        it,
                        onEditAccount = { name ->
                            model.addAccount(name)
                            onAction(QuickAction.Home)
                        },
                        onBack = { onAction(QuickAction.Back) }
                    )

            }

            // Composed after the when-branch, so the loader is drawn over whichever body was
            // chosen.
            ShowLoader(state)
        }
    }

}

/** Accounts list dialog. */
private class DialogAccountsContent(
    private val state: MainState,
    private val model: MainModel,
    private val onAction: (AccountAction) -> Unit,
    private val connectionToBeEdited: MutableState<MainState.ListItem?>,
    private val accountToBeShared: MutableState<MainState.ListItem?>,
    private val accountToBeRemoved: MutableState<MainState.ListItem?>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Choosing an account closes the dialog and switches to it; the rows' menus edit, share or
        // remove through the three holders.
        scope.AccountsDialogContent(
            state = state,
            model = model,
            onAction = onAction,
            connectionToBeEdited = connectionToBeEdited,
            accountToBeShared = accountToBeShared,
            accountToBeRemoved = accountToBeRemoved,
        )
    }
}
