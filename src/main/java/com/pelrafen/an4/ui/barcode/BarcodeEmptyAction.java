/*
 * A Function0 that does nothing and returns Unit, for a callback slot that needs no effect.
 */
package com.pelrafen.an4.ui.barcode;

import kotlin.jvm.functions.Function0;

public final class BarcodeEmptyAction implements Function0 {
  public BarcodeEmptyAction() {
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    return kotlin.Unit.INSTANCE;
  }
}
