package com.pelrafen.an4.ui.camera;

import kotlin.jvm.functions.Function0;

/**
 * Top-bar callbacks on the model. Kind 0 handles back navigation and any other value handles the
 * title click.
 */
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
      case 0:
        return ToolbarViewsKt$TopBars$2.onBackClick(this.model);
      default:
        return ToolbarViewsKt$TopBars$2$1$2.onTitleClick(this.model);
    }
  }
}
