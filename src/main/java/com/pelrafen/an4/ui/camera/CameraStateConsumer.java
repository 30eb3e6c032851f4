/*
 * Stores a one-argument callback's value into a Compose MutableState by kind. Kind 0 advances the
 * RotationAngle held in the state by the Integer argument. Kinds 1, 2 and any other value store
 * the Boolean argument as it is.
 */
package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.video.vlc.RotationAngle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CameraStateConsumer implements Function1 {
  public final int kind;

  public final MutableState state;

  public CameraStateConsumer(MutableState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        // The rotation moves by the given number of quarter turns.
        this.state.setValue(((RotationAngle) this.state.getValue()).next(((Integer) obj).intValue()));
        return Unit.INSTANCE;
      // Each Boolean branch unboxes the argument, so a null argument throws NullPointerException.
      case 1:
        this.state.setValue(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
      case 2:
        this.state.setValue(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
      default:
        this.state.setValue(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
  }
}
