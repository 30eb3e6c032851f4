package com.pelrafen.an4.ui.main;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 to 4 are matched explicitly. Any other value, including negatives, dismisses the menu.
 */
public final class MutableStateInvoker implements Function0 {

    public final int kind;

    public final MutableState state;

    public MutableStateInvoker(MutableState state, int kind) {
      this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;

        switch (this.kind) {
            case 0:
                return CrashDialogKt$CrashDialog$2$1$1$2.collapseDetails(state);
            case 1:
                return CrashDialogKt$CrashDialog$2$1$1$2.expandDetails(state);
            // Switch labels match by value, not by position, so listing 3 before 2 has no effect.
            case 3:
                return ProfileViewKt$ProfileView$8.clearRemovedAccount(state);
            case 2:
                return ProfileViewKt$ProfileView$4.dismissDomainsDialog(state);
            case 4:
                return ViewsKt$ListItemView$1.setStateTrue(state);
            default:
                return ViewsKt$ListItemView$1$2$4.dismissMenu(state);
        }
    }
}
