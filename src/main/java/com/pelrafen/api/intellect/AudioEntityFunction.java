package com.pelrafen.api.intellect;

import com.pelrafen.model.intellect.Entity;

import kotlin.jvm.functions.Function1;

public final class AudioEntityFunction implements Function1 {
    // Selects which IntellectClient.Audio entity function this instance runs.
    public final int functionId;
    public final IntellectClient.Audio audio;

    public AudioEntityFunction(IntellectClient.Audio audio, int functionId) {
        this.functionId = functionId;
        this.audio = audio;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both ids test whether the entity is this audio's camera; a non-Entity argument fails
        // with ClassCastException.
        switch (this.functionId) {
            case 0:
                return ((Entity) obj).id.equals(this.audio.getCameraId());
            default:
                return ((Entity) obj).id.equals(this.audio.getCameraId());
        }
    }
}
