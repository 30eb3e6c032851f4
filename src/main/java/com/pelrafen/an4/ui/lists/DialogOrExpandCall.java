/*
 * Zero-argument action in which classId decides what first, second and state are. Case 0 clears a
 * picked value, sets a boolean flag to false and then launches an image picker. Any other id
 * passes a coroutine scope, a list state and an int state to
 * ExpandableListViewKt.launchScrollToExpandedItem.
 */
package com.pelrafen.an4.ui.lists;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DialogOrExpandCall implements Function0 {
    public final int classId;
    /**
     * The launcher for case 0, a CoroutineScope otherwise. The cast in invoke throws if the type
     * does not match classId.
     */
    public final Object first;
    public final Object second;
    public final MutableState state;

    public DialogOrExpandCall(Object first, Object second, MutableState state, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Clears the previous pick, then opens the gallery for any image type.
                ((MutableState) this.second).setValue(null);
                // Set before launch, so the flag is already false when the picker starts.
                this.state.setValue(false);
                ((ManagedActivityResultLauncher) this.first).launch("image/*");
                return Unit.INSTANCE;
            default:
                // Here state must be a MutableIntState, since it is cast to one.
                ExpandableListViewKt.launchScrollToExpandedItem((CoroutineScope) this.first, (LazyListState) this.second, (MutableIntState) this.state);
                return Unit.INSTANCE;
        }
    }
}
