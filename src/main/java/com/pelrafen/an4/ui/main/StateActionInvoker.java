/*
 * Runs one of three parameterless actions whose inputs sit in three untyped slots, cast per kind.
 * Kind 0 copies text to the clipboard through the crash dialog helper, and kind 1 sets a boolean
 * state to true. Any other kind removes the account held in a state holder, then clears that
 * holder and a second state.
 */
package com.pelrafen.an4.ui.main;

import kotlin.Unit;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ClipboardManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateActionInvoker implements Function0 {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;
    public StateActionInvoker(Object first, Object second, Object third, int kind) {
        this.kind = kind; this.first = first; this.second = second; this.third = third;
    }

    @Override
    public final Object invoke() {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;

        switch (this.kind) {
            case 0:
                ClipboardManager clipboardManager = (ClipboardManager)first;
                String text = (String)second;
                Context context = (Context)third;
                CrashDialogKt.copyToClipboard(clipboardManager, text, context);
                return Unit.INSTANCE;

            case 1:
                MainState state = (MainState)first;
                Function1 onAccountsClick = (Function1)second;
                MutableState showMenu = (MutableState)third;
                // Opens the account actions menu.
                showMenu.setValue(true);
                return Unit.INSTANCE;
            default:
                // The slot order differs from kind 1: here the holder is first, the model second
                // and the dialog state third.
                MainModel model = (MainModel)second;
                MutableState showRemoveDialog = (MutableState)third;
                MutableState accountToBeRemoved = (MutableState)first;
                // A null holder skips the removal, but both states are still reset, so confirming
                // twice removes the item only once.
                MainState.ListItem item = (MainState.ListItem) accountToBeRemoved.getValue();
                if (item != null) model.removeAccount(item);
                accountToBeRemoved.setValue(null);
                showRemoveDialog.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
