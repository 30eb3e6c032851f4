package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

public final class PrefsBindingAction implements Function1 {
    public final int $id;
    public final Prefs $prefs;
    public final MutableState $state;

    public PrefsBindingAction(Prefs prefs, MutableState state, int i) {
        this.$id = i;
        this.$prefs = prefs;
        this.$state = state;
    }

    @Override
    public final Object invoke(Object o) {
        // Id 3 and the default branch expect an Integer, all others a Boolean. A null or wrongly
        // typed argument throws before the target is called.
        switch ($id) {
            case 0:
                {
                    boolean booleanValue = (Boolean) o;
                    // Both captured objects are forwarded unchanged with the value; this class
                    // does no checks of its own.
                    return PrefsDebugViewKt$PrefsDebugView$1.toggleStateFlag($prefs, $state, booleanValue);
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsDebugViewKt$PrefsDebugView$1.toggleSecondStateFlag($prefs, $state, booleanValue);
                }
            case 2:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsDebugViewKt$PrefsDebugView$1$7.toggleStateFlag($prefs, $state, booleanValue);
                }
            case 3:
                {
                    int intValue = (Integer) o;
                    return PrefsNotificationsViewKt$PrefsNotificationsView$1.selectIndex($prefs, $state, intValue);
                }
            case 4:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefsUIViewKt$PrefsUIView$1.toggleStateFlag($prefs, $state, booleanValue);
                }
            // Any $id outside 0 to 4 reaches here and needs an Integer.
            default:
                {
                    int intValue = (Integer) o;
                    return PrefsUIViewKt$PrefsUIView$1.selectIndex($prefs, $state, intValue);
                }
        }
    }
}
