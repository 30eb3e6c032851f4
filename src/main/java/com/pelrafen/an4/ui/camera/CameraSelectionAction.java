package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import com.pelrafen.utils.ui.OverflowMenuScope;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * first and second are cast according to kind. Kind 0 needs a Set and a MutableState; any other
 * kind needs an OverflowMenuScope and a Function0.
 */
public final class CameraSelectionAction implements Function0 {
  public final int kind;

  public final Object first;

  public final Object second;

  public CameraSelectionAction(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        // The menu opens only when there is a type to choose.
        ((MutableState) this.second).setValue(!((Set) this.first).isEmpty());
        return Unit.INSTANCE;
      // Other kinds close the menu and then run the item's callback.
      default:
        ((OverflowMenuScope) this.first).hideOverflowMenu();
        return ((Function0) this.second).invoke();
    }
  }
}
