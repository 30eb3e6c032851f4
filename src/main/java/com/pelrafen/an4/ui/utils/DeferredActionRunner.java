package com.pelrafen.an4.ui.utils;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.InAppUpdateManager;
import com.pelrafen.an4.utils.RateAppManager;
import com.pelrafen.an4.utils.players.Player;

import kotlin.jvm.functions.Function0;

/**
 * Holds two untyped values whose types depend on kind. Kind 0 expects a Player.Method and a
 * MutableState, 1 an InAppUpdateManager and a Function0, and any other a RateAppManager and a
 * MutableState.
 */
public final class DeferredActionRunner implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredActionRunner(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object onReviewDismissed;
        int i = this.kind;
        // Handlers take first before second; swapping them at construction fails at the casts.
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                onReviewDismissed = PlayMethodChooserKt$PlayMethodChooser$1.selectMethod((Player.Method) obj2, (MutableState) obj);
                break;
            case 1:
                onReviewDismissed = RestartForUpdateDialogKt$RestartForUpdateDialog$1.installAndDismiss((InAppUpdateManager) obj2, (Function0) obj);
                break;
            default:
                onReviewDismissed = ReviewAppViewKt$ReviewAppView$2.onReviewDismissed((RateAppManager) obj2, (MutableState) obj);
                break;
        }
        return onReviewDismissed;
    }
}
