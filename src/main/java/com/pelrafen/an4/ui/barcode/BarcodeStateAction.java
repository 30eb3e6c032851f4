/*
 * Writes a fixed Boolean into a Compose MutableState: kind 0 sets true and any other kind sets
 * false, so one class serves both to raise and to clear a flag.
 */
package com.pelrafen.an4.ui.barcode;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class BarcodeStateAction implements Function0 {
  public final int kind;

  public final MutableState state;

  public BarcodeStateAction(MutableState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        this.state.setValue(true);
        return kotlin.Unit.INSTANCE;
      default:
        this.state.setValue(false);
        return kotlin.Unit.INSTANCE;
    }
  }
}
