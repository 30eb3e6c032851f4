package com.pelrafen.an4.ui.camera;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

/**
 * obj is unboxed according to kind: an Integer for kind 0 and a Boolean for every other kind. A
 * null argument throws NullPointerException during unboxing.
 */
public final class CameraStateConsumer implements Function1 {
  public final int kind;

  public final MutableState state;

  public CameraStateConsumer(MutableState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return ToolbarViewsKt$CameraSettingsDialog$1.onIndexChange(this.state, ((Integer) obj).intValue());
      case 1:
        return ToolbarViewsKt$CameraSettingsDialog$1.onCheckedChange(this.state, ((Boolean) obj).booleanValue());
      case 2:
        return ToolbarViewsKt$CameraSettingsDialog$1.onToggle(this.state, ((Boolean) obj).booleanValue());
      // Kind 3, and any value above it, updates the expanded flag of the event-title menu.
      default:
        return ToolbarViewsKt$CameraTitleEvents$1.onExpandedChange(this.state, ((Boolean) obj).booleanValue());
    }
  }
}
