/*
 * Writes a Boolean into one Compose MutableState, chosen by kind. Kind 1 flips the current value
 * and kind 3 sets true. Kinds 0 and 2, and any other value, set false.
 */
package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraStateAction implements Function0 {
  public final int kind;

  public final MutableState state;

  public CameraStateAction(MutableState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        this.state.setValue(Boolean.FALSE);
        break;
      case 1:
        // Kind 1 needs the state to hold a non-null Boolean, since unboxing null throws
        // NullPointerException.
        this.state.setValue(!((Boolean) this.state.getValue()));
        break;
      case 2:
        this.state.setValue(Boolean.FALSE);
        break;
      case 3:
        this.state.setValue(Boolean.TRUE);
        break;
      default:
        this.state.setValue(Boolean.FALSE);
        break;
    }
    return Unit.INSTANCE;
  }
}
