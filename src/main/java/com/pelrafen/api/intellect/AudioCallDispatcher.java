package com.pelrafen.api.intellect;

import com.pelrafen.model.intellect.Entity;

import kotlin.jvm.functions.Function1;

public final class AudioCallDispatcher implements Function1 {
    // Selects which IntellectClient.Audio entity function this instance runs.
    public final int functionId;

    public AudioCallDispatcher(int i) {
        this.functionId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.functionId;
        // Throws ClassCastException if the argument is not an Entity.
        Entity entity = (Entity) obj;
        // Ids do not follow the lambda numbers: 0→1, 1→4, 2→6, 3→2, 4→3. Any other id, negatives
        // included, runs lambda$5.
        switch (id) {
            case 0:
                return IntellectClient.Audio.invoke$lambda$1(entity);
            case 1:
                return IntellectClient.Audio.invoke$lambda$4(entity);
            case 2:
                return IntellectClient.Audio.invoke$lambda$6(entity);
            case 3:
                return IntellectClient.Audio.invoke$lambda$2(entity);
            case 4:
                return IntellectClient.Audio.invoke$lambda$3(entity);
            default:
                return IntellectClient.Audio.invoke$lambda$5(entity);
        }
    }
}
