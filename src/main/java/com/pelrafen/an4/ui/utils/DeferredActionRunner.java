/*
 * Packs three no-argument actions into one Function0, chosen by kind, with first and second
 * holding that action's captured values. Kind 0 stores a Player.Method into a MutableState. Kind 1
 * asks an InAppUpdateManager to install an update, then runs a Function0 and returns its result.
 * Any other kind resets a RateAppManager and sets a MutableState to false.
 */
package com.pelrafen.an4.ui.utils;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.InAppUpdateManager;
import com.pelrafen.an4.utils.RateAppManager;
import com.pelrafen.an4.utils.players.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionRunner implements Function0 {
    // Selects which of the bundled lambdas this instance runs.
    public final int kind;
    /**
     * Holds the Player.Method, the InAppUpdateManager or the RateAppManager, and must match kind,
     * because the casts in invoke depend on it.
     */
    public final Object first;
    public final Object second;

    public DeferredActionRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object onReviewDismissed;
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                ((MutableState) obj).setValue((Player.Method) obj2);
                onReviewDismissed = Unit.INSTANCE;
                break;
            case 1:
                ((InAppUpdateManager) obj2).installUpdate();
                onReviewDismissed = ((Function0) obj).invoke();
                break;
            default:
                ((RateAppManager) obj2).reset();
                ((MutableState) obj).setValue(false);
                onReviewDismissed = Unit.INSTANCE;
                break;
        }
        return onReviewDismissed;
    }
}
