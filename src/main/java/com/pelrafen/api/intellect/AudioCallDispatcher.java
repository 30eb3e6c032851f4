package com.pelrafen.api.intellect;

import com.pelrafen.model.intellect.Entity;

import kotlin.jvm.functions.Function1;

public final class AudioCallDispatcher implements Function1 {
    // Selects which IntellectClient.Audio entity function this instance runs.
    public final int functionId;

    public AudioCallDispatcher(int functionId) {
        this.functionId = functionId;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.functionId;
        // Throws ClassCastException if the argument is not an Entity.
        Entity entity = (Entity) obj;
        // 0 and 1 test for a camera, 3 for a microphone and 4 gives it; 2 gives the speaker and
        // any other id, negatives included, tests for one.
        switch (id) {
            case 0:
                return "CAM".equalsIgnoreCase(entity.type);
            case 1:
                return "CAM".equalsIgnoreCase(entity.type);
            case 2:
                return entity.speakerId;
            case 3:
                return entity.micId != null && !entity.micId.isEmpty();
            case 4:
                return entity.micId;
            default:
                return entity.speakerId != null && !entity.speakerId.isEmpty();
        }
    }
}
