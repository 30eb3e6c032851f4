/*
 * Runs one of two camera-screen callbacks by kind: kind 0 pops the top entry off the app-wide back
 * stack, and any other kind calls editMode(null) on the model.
 */
package com.pelrafen.an4.ui.camera;

import com.bumble.appyx.components.backstack.BackStack;
import com.bumble.appyx.components.backstack.operation.OperationsKt;
import com.pelrafen.an4.App;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CameraModelAction implements Function0 {
  public final int kind;

  public final CameraModel model;

  public CameraModelAction(CameraModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        BackStack backStack = App.Companion.getBackstack();
        // When the app has no back stack, the pop is skipped and the call has no effect.
        if (backStack != null) {
          OperationsKt.pop(backStack);
        }
        return Unit.INSTANCE;
      }
      default:
        // The title leaves the current edit mode.
        this.model.editMode(null);
        return Unit.INSTANCE;
    }
  }
}
