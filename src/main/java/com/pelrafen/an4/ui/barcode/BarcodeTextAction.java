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
   * Kind 0 selects the tag text in the selected-tag state, or clears it.
   */
  public BarcodeTextAction(String text, MutableState state) {
    this.kind = 0;
    this.text = text;
    this.target = state;
  }

  /**
   * Kind 1 removes the tag text through the model.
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
        // Selects this tag, or clears the selection when it is already selected.
        MutableState selected = (MutableState) this.target;
        selected.setValue(this.text.equals(selected.getValue()) ? "" : this.text);
        return kotlin.Unit.INSTANCE;
      default:
        ((BarcodeModel) this.target).removeTag(this.text);
        return kotlin.Unit.INSTANCE;
    }
  }
}
