package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import com.pelrafen.model.SearchType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared row-click handler. Kind 0 treats item as a SearchType and any other kind treats it as a
 * StreamItem. A row that is not yet selected goes to onSelect; state closes the menu either way.
 */
public final class CameraSearchAction implements Function0 {
  public final int kind;

  public final boolean selected;

  public final Function1 onSelect;

  public final Object item;

  public final MutableState state;

  /**
   * item must match kind, or invoke throws ClassCastException.
   */
  public CameraSearchAction(boolean selected, Function1 onSelect, Object item, MutableState state, int kind) {
    this.kind = kind;
    this.selected = selected;
    this.onSelect = onSelect;
    this.item = item;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Choosing the row that is already selected only closes the menu.
    switch (this.kind) {
      case 0:
        if (!this.selected) {
          this.onSelect.invoke((SearchType) this.item);
        }
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
      default:
        if (!this.selected) {
          this.onSelect.invoke((StreamItem) this.item);
        }
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
  }
}
