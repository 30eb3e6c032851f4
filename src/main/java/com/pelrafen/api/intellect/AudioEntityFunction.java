package com.pelrafen.api.intellect;

import com.pelrafen.model.intellect.Entity;

import kotlin.jvm.functions.Function1;

public final class AudioEntityFunction implements Function1 {
    // Selects which IntellectClient.Audio entity function this instance runs.
    public final int functionId;
    public final IntellectClient.Audio audio;

    public AudioEntityFunction(IntellectClient.Audio audio, int i) {
        this.functionId = i;
        this.audio = audio;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 selects lambda$7. Every other id, and any non-Entity argument, fails with
        // ClassCastException if the argument is not an Entity.
        switch (this.functionId) {
            case 0:
                return IntellectClient.Audio.invoke$lambda$7(this.audio, (Entity) obj);
            default:
                return IntellectClient.Audio.invoke$lambda$8(this.audio, (Entity) obj);
        }
    }
}
