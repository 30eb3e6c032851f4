package com.pelrafen.an4.ui.main;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.FeedbackManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Both first and second are untyped. They are cast only when invoke() runs, so a kind paired with
 * the wrong argument types throws ClassCastException at call time rather than at construction.
 */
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
                // For kind 0, first must be a FeedbackManager and second a MutableState.
                return CrashDialogKt$CrashDialog$2.dismissAndDeleteLog((FeedbackManager)first, (MutableState)second);
            case 1:
                return CrashDialogKt$CrashDialog$2$4.sendReport((FeedbackManager)first, (String)second);
            case 2:
                Function1 onItemClick = (Function1)first;
                MainState.ListItemTV item = (MainState.ListItemTV)second;
                return ProfileViewKt$AccountsAndDomains$1$1$1.authTvClick(onItemClick, item);
            case 3:
                return ProfileViewKt$ModalListView$6$2.selectAndDismiss((Function0)first, (MutableState)second);
            default:
                // Every kind other than 0 to 3 lands here and expects a MainModel and a MainState.
                return ProfileViewKt$ProfileView$6.handleStateAction((MainModel)first, (MainState)second);
        }
    }
}
