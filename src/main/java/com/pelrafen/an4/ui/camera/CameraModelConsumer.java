package com.pelrafen.an4.ui.camera;

import kotlin.jvm.functions.Function1;

/**
 * obj is unboxed according to kind: an Integer for kind 0, a Long for kinds 1 and 2, and a
 * StreamItem otherwise. A null argument for the boxed kinds throws NullPointerException.
 */
public final class CameraModelConsumer implements Function1 {
  public final int kind;

  public final CameraModel model;

  public CameraModelConsumer(CameraModel model, int kind) {
    this.kind = kind;
    this.model = model;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return ToolbarViewsKt$ToolbarActions$5.onSettingSelected(this.model, ((Integer) obj).intValue());
      case 1:
        // Kinds 1 and 2 both take a Long time value. Kind 1 selects that time and kind 2 seeks to
        // it.
        return ToolbarViewsKt$TopBars$2.onTimeSelected(this.model, ((Long) obj).longValue());
      case 2:
        return ToolbarViewsKt$TopBars$2.onSeek(this.model, ((Long) obj).longValue());
      default:
        return ToolbarViewsKt$TopBars$2$1$1.onStreamSelected(this.model, (StreamItem) obj);
    }
  }
}
