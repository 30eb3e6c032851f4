package com.pelrafen.an4.ui.ptz;

import androidx.compose.runtime.SnapshotIntStateKt;
import kotlin.jvm.functions.Function0;

 /**
  * Stateless action. Each invoke returns a new preset id state holding -1, no preset chosen.
  */
 public final class PresetDefaultsCallback implements Function0 {
    @Override  
    public final Object invoke() {
        return SnapshotIntStateKt.mutableIntStateOf(-1);
    }
}
