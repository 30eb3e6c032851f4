/*
 * Action bound to one preset map entry whose key is an Integer preset id. The constructor that is
 * used fixes the selector, so invoke either stores the key into a MutableIntState or sends it to
 * PtzModel.goPreset.
 */
package com.pelrafen.an4.ui.ptz;

import kotlin.Unit;
import androidx.compose.runtime.MutableIntState;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class PresetEntryCallback implements Function0 {
    public final int selector;
    public final Object target;
    public final Map.Entry entry;

    public PresetEntryCallback(PtzModel target, Map.Entry entry) {
        this.selector = 1;
        this.target = target;
        this.entry = entry;
    }

    public PresetEntryCallback(Map.Entry entry, MutableIntState target) {
        this.selector = 0;
        this.entry = entry;
        this.target = target;
    }

    @Override  
    public final Object invoke() {
        // The target's type is fixed together with the selector by the constructor, so each cast
        // matches; a key that is not an Integer throws ClassCastException.
        switch (selector) {
            case 0:
                ((MutableIntState) target).setIntValue((Integer) entry.getKey());
                return Unit.INSTANCE;
            default:
                ((PtzModel) target).goPreset((Integer) entry.getKey());
                return Unit.INSTANCE;
        }
    }
}
