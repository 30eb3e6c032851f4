/*
 * Applies an Integer or Boolean from a settings control, chosen by kind. The value goes to the
 * Prefs or callback in receiver and to the Compose state in holder, and for the integer kinds also
 * to the app-wide component. receiver and holder are untyped and cast per branch, so the caller
 * must pair them with kind: Prefs and MutableIntState for kinds 0 to 2, and a Function1 and
 * SettingValueState otherwise.
 */
package com.pelrafen.an4.ui.settings;

import androidx.compose.runtime.MutableIntState;

import com.pelrafen.an4.App;
import com.pelrafen.an4.utils.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class PrefsValueAction implements Function1 {
    public final int kind;
    public final Object receiver;
    public final Object holder;

    public PrefsValueAction(int kind, Object receiver, Object holder) {
        this.kind = kind;
        this.receiver = receiver;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    int intValue = (Integer) o;
                    // the theme list: stored, shown and applied at once
                    ((Prefs) receiver).setThemeIndex(intValue);
                    ((MutableIntState) holder).setIntValue(intValue);
                    App.Companion.getComponent().themeHolder().set(intValue);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    int intValue = (Integer) o;
                    // the live tiles' count regulator: a step, kept within 1..100
                    MutableIntState count = (MutableIntState) holder;
                    // o is a step, not a new value. From a count of 99, a step of +5 gives 104,
                    // which is coerced to 100; from 2, a step of -3 gives -1, which is raised to
                    // 1. The coerced count is what gets stored and sent to the playback manager.
                    count.setIntValue(RangesKt.coerceIn(count.getIntValue() + intValue, 1, 100));
                    ((Prefs) receiver).setMulticamLiveLimitCount(count.getIntValue());
                    App.Companion.getComponent().playbackManager().setCountLimit(count.getIntValue());
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    int intValue = (Integer) o;
                    // the overall bitrate regulator: steps of 1 MiB, kept within 1..100 MiB
                    int mb = 1 << 20;
                    MutableIntState bitrate = (MutableIntState) holder;
                    // Example: at 3 MiB (3145728), a step of -5 gives -2097152, which is raised to
                    // 1048576.
                    bitrate.setIntValue(RangesKt.coerceIn(bitrate.getIntValue() + intValue * mb, mb, 100 * mb));
                    ((Prefs) receiver).setMulticamLiveLimitBitrate(bitrate.getIntValue());
                    App.Companion.getComponent().playbackManager().setBitrateLimit(bitrate.getIntValue());
                    return Unit.INSTANCE;
                }
            default:
                {
                    boolean booleanValue = (Boolean) o;
                    // PrefCheckbox's own checkbox: the state takes the value, then the listener
                    ((SettingValueState) holder).setValue(booleanValue);
                    ((Function1) receiver).invoke(booleanValue);
                    // The state is updated before the listener runs, so the listener sees the new
                    // checkbox value already shown.
                    return Unit.INSTANCE;
                }
        }
    }
}
