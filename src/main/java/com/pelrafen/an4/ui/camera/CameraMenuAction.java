/*
 * A Function0 for an overflow-menu entry that hides the menu through the scope and then sets the
 * given MutableState to TRUE. The two kind branches run identical steps, so kind does not change
 * the outcome.
 */
package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraMenuAction implements Function0 {
  public final int kind;

  public final OverflowMenuScope scope;

  public final MutableState state;

  public CameraMenuAction(OverflowMenuScope scope, MutableState state, int kind) {
    this.kind = kind;
    this.scope = scope;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    // Either way the menu closes before the dialog flag is raised.
    switch (this.kind) {
      case 0:
        this.scope.hideOverflowMenu();
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
      default:
        this.scope.hideOverflowMenu();
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
  }
}
