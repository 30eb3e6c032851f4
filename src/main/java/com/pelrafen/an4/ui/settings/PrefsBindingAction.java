/*
 * Routes a settings control's new value to a handler that takes the shared Prefs and a
 * MutableState, chosen by kind. Kinds 0 to 2 pass a Boolean to debug handlers, and kind 3 passes
 * an Integer index to the notifications handler. Kind 4 and every other kind write Prefs directly
 * and then set state to true. Each branch does its own cast, so the value's type must match the
 * kind or invoke throws ClassCastException.
 */
package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrefsBindingAction implements Function1 {
    public final int kind;
    public final Prefs prefs;
    public final MutableState state;

    public PrefsBindingAction(Prefs prefs, MutableState state, int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.state = state;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onTokenAuthChanged(prefs, state, booleanValue);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onDisableEventsChanged(prefs, state, booleanValue);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) o;
                    PrefsDebugViewKt.onLogCollectionChanged(prefs, state, booleanValue);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    int intValue = (Integer) o;
                    PrefsNotificationsViewKt.onNotificationsPeriodIndexChanged(prefs, state, intValue);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) o;
                    // camera ids: stored, then the restart dialog
                    prefs.setShowCamerasId(booleanValue);
                    // The store runs before state flips to true, so the preference is already
                    // saved when anything observing state reacts.
                    state.setValue(true);
                    return Unit.INSTANCE;
                }
            // Any kind outside 0 to 4 reaches here and needs an Integer.
            default:
                {
                    // The unboxing cast means a null or a Boolean here throws instead of storing
                    // an index.
                    int intValue = (Integer) o;
                    // widget update interval: stored, then the restart dialog
                    prefs.setWidgetUpdateIntervalIndex(intValue);
                    state.setValue(true);
                    return Unit.INSTANCE;
                }
        }
    }
}
