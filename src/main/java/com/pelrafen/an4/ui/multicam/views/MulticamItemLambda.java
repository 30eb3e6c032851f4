/*
 * Binds one CameraItem to a MulticamModel; invoking the callback passes the item's camera id to
 * onClick and returns Unit. Every id takes the same path.
 */
package com.pelrafen.an4.ui.multicam.views;

import kotlin.Unit;
import com.pelrafen.an4.ui.multicam.CameraItem;
import com.pelrafen.an4.ui.multicam.MulticamModel;

import kotlin.jvm.functions.Function0;

public final class MulticamItemLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;
   public final CameraItem item;

   public MulticamItemLambda(MulticamModel model, CameraItem item, int id) {
      this.id = id;
      this.model = model;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            // The camera id is read when the callback is invoked, not when it is built.
            this.model.onClick(this.item.getCameraId());
            return Unit.INSTANCE;
         default:
            this.model.onClick(this.item.getCameraId());
            return Unit.INSTANCE;
      }
   }
}
