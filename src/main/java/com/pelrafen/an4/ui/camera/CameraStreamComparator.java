/*
 * A two-argument function that orders two VideoStreamInfo values through VideoStreamInfo.compare
 * and returns its result.
 */
package com.pelrafen.an4.ui.camera;

import com.pelrafen.model.VideoStreamInfo;

import kotlin.jvm.functions.Function2;

public final class CameraStreamComparator implements Function2 {
  public CameraStreamComparator() {
  }

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object obj, Object obj2) {
    return VideoStreamInfo.compare((VideoStreamInfo) obj, (VideoStreamInfo) obj2);
  }
}
