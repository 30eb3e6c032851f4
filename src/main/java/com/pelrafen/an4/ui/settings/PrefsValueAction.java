package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableIntState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

public final class PrefsValueAction implements Function1 {
    public final int $id;
    public final Object $receiver;
    public final Object $holder;

    public PrefsValueAction(int i, Object receiver, Object holder) {
        this.$id = i;
        this.$receiver = receiver;
        this.$holder = holder;
    }

    @Override
    public final Object invoke(Object o) {
        // Ids 0 to 2 need a Prefs, a MutableIntState and an Integer argument. Every other id needs
        // a Function1, a SettingValueState and a Boolean. A wrong type throws ClassCastException.
        switch ($id) {
            case 0:
                {
                    int intValue = (Integer) o;
                    return PrefsUIViewKt$PrefsUIView$1.selectIntIndex((Prefs) $receiver, (MutableIntState) $holder, intValue);
                }
            case 1:
                {
                    int intValue = (Integer) o;
                    return PrefsVideoViewKt$PrefsMulticam$1.selectIndex((Prefs) $receiver, (MutableIntState) $holder, intValue);
                }
            case 2:
                {
                    int intValue = (Integer) o;
                    return PrefsVideoViewKt$PrefsMulticam$1.selectOtherIndex((Prefs) $receiver, (MutableIntState) $holder, intValue);
                }
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    return PrefViewsKt$PrefCheckbox$5.onCheckedChange((Function1) $receiver, (SettingValueState) $holder, booleanValue);
                }
        }
    }
}
