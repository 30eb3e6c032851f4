/*
 * Routes no-argument callbacks to a MapsModel by id: id 0 opens the camera, and id 1 or any other
 * id handles a map click; each returns Unit.
 */
package com.pelrafen.an4.ui.maps;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MapViewModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MapsModel model;

   public MapViewModelLambda(MapsModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            this.model.openCamera();
            return Unit.INSTANCE;
         case 1:
            this.model.onMapClick();
            return Unit.INSTANCE;
         // Ids above 1 land here and act the same as id 1.
         default:
            this.model.onMapClick();
            return Unit.INSTANCE;
      }
   }
}
