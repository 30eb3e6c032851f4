package com.pelrafen.an4.ui.camera;

import kotlin.Unit;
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
        // The chosen MJPEG resolution.
        this.model.onResolutionChosen(((Integer) obj).intValue());
        return Unit.INSTANCE;
      case 1:
        // Kinds 1 and 2 both take a Long time value and move the timeline to it.
        this.model.setTimeByUser(((Long) obj).longValue());
        return Unit.INSTANCE;
      case 2:
        this.model.setTimeByUser(((Long) obj).longValue());
        return Unit.INSTANCE;
      default:
        this.model.changeStream((StreamItem) obj);
        return Unit.INSTANCE;
    }
  }
}
