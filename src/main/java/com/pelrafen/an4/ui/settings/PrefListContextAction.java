package com.pelrafen.an4.ui.settings;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class PrefListContextAction implements Function0 {
    public final int $id;
    public final Object $receiver;
    public final Object $argument;

    public PrefListContextAction(int i, Object receiver, Object argument) {
        this.$id = i;
        this.$receiver = receiver;
        this.$argument = argument;
    }

    @Override
    public final Object invoke() {
        // $receiver and $argument are cast per branch: a SnapshotStateList and a List for 0,
        // otherwise a Function0 and a Context, or the cast throws.
        switch ($id) {
            case 0:
                return PrefViewsKt$PrefItemsListMultiselect$4$1$1$4.applySelection((SnapshotStateList) $receiver, (List) $argument);
            default:
                return RestartDialogKt$RestartDialog$1.restart((Function0) $receiver, (Context) $argument);
        }
    }
}
