/*
 * Gathers the main screen's dialog callbacks into one Function0: the kind picks the action, and
 * the two untyped slots are cast to whatever that kind needs. The actions cover crash dialog
 * dismissal and report sending, opening a TV list item as an AuthTV account action, closing the
 * search field, and cancelling a pending connection. Callers must pass objects of the types their
 * kind casts to, or invoke throws ClassCastException.
 */
package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.App;
import com.pelrafen.an4.ui.utils.NavTarget;
import com.bumble.appyx.components.backstack.operation.OperationsKt;
import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.FeedbackManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogCallbackInvoker implements Function0 {

    public final int kind;

    public final Object first;

    public final Object second;
    public DialogCallbackInvoker(int kind, Object first, Object second) {
        this.kind = kind; this.first = first; this.second = second;
    }

    @Override public final Object invoke() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            case 0:
                CrashDialogKt.dismissCrashDialog((FeedbackManager)first, (MutableState)second);
                return Unit.INSTANCE;
            case 1:
                CrashDialogKt.sendReport((FeedbackManager)first, (String)second);
                return Unit.INSTANCE;
            case 2:
                Function1 onItemClick = (Function1)first;
                MainState.ListItemTV item = (MainState.ListItemTV)second;
                // Returns whatever the item-click callback returns, so this kind's result is not
                // necessarily Unit.
                return onItemClick.invoke(new AccountAction.AuthTV(item.getUrl()));
            case 3:
                // The search field's close: clears the query, then dismisses.
                ((MutableState)second).setValue("");
                return ((Function0)first).invoke();
            default:
                // Every kind other than 0 to 3 lands here and expects a MainModel and a MainState.
                // Cancel on the connection overlay: several accounts open the accounts dialog,
                // otherwise the login screen.
                MainModel model = (MainModel)first;
                MainState state = (MainState)second;
                // Cancellation runs first on every path, including the one where the backstack is
                // null and nothing else happens.
                model.cancelConnection();
                if (state.getAccounts().size() > 1) {
                    model.setDialogAccountsVisibility(true);
                } else if (App.Companion.getBackstack() != null) {
                    // Only this branch navigates; it leaves the accounts dialog visibility
                    // untouched.
                    OperationsKt.push(App.Companion.getBackstack(), new NavTarget.Login());
                }
                return Unit.INSTANCE;
        }
    }
}
