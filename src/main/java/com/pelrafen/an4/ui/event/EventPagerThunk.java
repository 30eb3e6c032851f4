/*
 * A no-argument callback for the event pager that holds two captured values whose meaning depends
 * on the kind. Kind 0 launches a coroutine in the given scope that scrolls the pager state to its
 * first page, and it returns the launched job. Any other kind runs two callbacks one after the
 * other.
 */
package com.pelrafen.an4.ui.event;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final /* synthetic */ class EventPagerThunk implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object first;
    public final /* synthetic */ Object second;

    public /* synthetic */ EventPagerThunk(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final CoroutineScope scope = (CoroutineScope) first;
                final PagerState state = (PagerState) second;
                // The launch adds nothing to the scope's context and uses the default start mode,
                // so invoke returns without waiting for the scroll to finish.
                return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (s, continuation) -> new ScrollToFirstPageAction(state).invoke(continuation));
            }
            default: {
                final Function0<Unit> onLoad = (Function0<Unit>) first;
                final Function0<Unit> onError = (Function0<Unit>) second;
                // The first callback runs before the second, and the second callback's result is
                // returned; if the first callback throws, the second never runs.
                onLoad.invoke();
                return onError.invoke();
            }
        }
    }
}
