package com.pelrafen.an4.ui.settings;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrefListContextAction implements Function0 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public PrefListContextAction(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // receiver and argument are cast per branch: a SnapshotStateList and a List for 0,
        // otherwise a Function0 and a Context, or the cast throws.
        switch (kind) {
            case 0:
                {
                    // "select all": every item, or none when all are already checked
                    SnapshotStateList indexes = (SnapshotStateList) receiver;
                    List items = (List) argument;
                    boolean all = indexes.size() == items.size();
                    indexes.clear();
                    if (!all) {
                        for (int i = 0; i < items.size(); i++) indexes.add(i);
                    }
                    return Unit.INSTANCE;
                }
            default:
                ((Function0) receiver).invoke();
                RestartDialogKt.restartApp((Context) argument);
                return Unit.INSTANCE;
        }
    }
}
