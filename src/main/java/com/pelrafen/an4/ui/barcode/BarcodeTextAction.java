package com.pelrafen.an4.ui.barcode;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * The constructor used fixes kind, so target always has the runtime type that invoke casts it to.
 */
public final class BarcodeTextAction implements Function0 {
  public final int kind;

  public final String text;

  public final Object target;

  /**
   * Kind 0 pushes text into the text-field state.
   */
  public BarcodeTextAction(String text, MutableState state) {
    this.kind = 0;
    this.text = text;
    this.target = state;
  }

  /**
   * Kind 1 hands the text to the model on confirm.
   */
  public BarcodeTextAction(BarcodeModel model, String text) {
    this.kind = 1;
    this.target = model;
    this.text = text;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return BarcodeViewKt$BarcodeView$6$1.onTextChange((MutableState) this.target, this.text);
      default:
        return BarcodeViewKt$BarcodeView$6$1.onConfirm((BarcodeModel) this.target, this.text);
    }
  }
}
