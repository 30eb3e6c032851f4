package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Every action here touches only the shared state. Kind 0 dismisses the search-type menu, 1 and 2
 * handle the stream chooser's title click and dismiss, and 3 and 4 show and hide the settings.
 */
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
        return ToolbarViewsKt$CameraTitleEvents$1$3.onDismissRequest(this.state);
      case 1:
        return ToolbarViewsKt$CameraTitleStreamChooser$2.onTitleClick(this.state);
      case 2:
        return ToolbarViewsKt$CameraTitleStreamChooser$2.onDismissRequest(this.state);
      case 3:
        return ToolbarViewsKt$ToolbarActions$5.showSettings(this.state);
      default:
        return ToolbarViewsKt$ToolbarActions$5.hideSettings(this.state);
    }
  }
}
