/*
 * Sends an account action built from a MainState to a callback, and the action is fixed by which
 * constructor is used. The (MainState, Function1) constructor sets type 0, a logout, and the
 * (Function1, MainState) constructor sets type 1, a server info request.
 */
package com.pelrafen.an4.ui.main;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateFunctionInvoker implements Function0 {

    public final int type;

    public final Function1 function;

    public final MainState state;

    public StateFunctionInvoker(Function1 function, MainState state) {
        type=1;
        this.function = function;
        this.state = state;
    }

    public StateFunctionInvoker(MainState state, Function1 function) {
        this.type = 0;
        this.state = state;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // Logout takes a ListItem, so one is built here: it carries the cloud id for cloud
                // accounts and the server id otherwise, plus two empty strings and fixed flags.
                long id = state.isCloudAccount() ? state.getCloudId() : state.getServerId();
                MainState.ListItem item = new MainState.ListItem(id, "", "", state.isCloudAccount(), false, true);
                return this.function.invoke(new AccountAction.Logout(item));
            default:
                Function1 onClick = this.function;
                MainState mainState = this.state;
                // Always sends the server id, even when the state belongs to a cloud account.
                return onClick.invoke(new AccountAction.ServerInfo(mainState.getServerId()));
        }
    }
}
