package com.pelrafen.an4.ui.ptz;

import kotlin.jvm.functions.Function0;

 /**
  * Stateless action. Each invoke returns whatever presetDefaults() returns.
  */
 public final class PresetDefaultsCallback implements Function0 {
    @Override  
    public final Object invoke() {
        return PtzViewKt$PagePresets$1.presetDefaults();
    }
}
