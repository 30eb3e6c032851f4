/*
 * Writes the received value into a captured Compose MutableState and returns Unit; kind 0 stores
 * it as a String and any other kind as a color value.
 */
package com.pelrafen.an4.ui.utils.events;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import com.pelrafen.model.axxonnext.search.VmdaSearchRequestBody;

import kotlin.jvm.functions.Function1;

final public class EventFilterStateConsumer implements Function1 {
    public final int kind;
    public final MutableState state;

    public EventFilterStateConsumer(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A value that is not a String throws ClassCastException; null passes the cast and
                // is stored.
                this.state.setValue((String) value);
                return Unit.INSTANCE;
            default:
                this.state.setValue((VmdaSearchRequestBody.ObjectProperties.Color) value);
                return Unit.INSTANCE;
        }
    }
}
