/*
 * Routes no-argument callbacks to a MulticamModel by id: map ready, map click, refresh, switching
 * the view type, or, for id 4 and above, refresh with true.
 */
package com.pelrafen.an4.ui.multicam;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MulticamModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;

   public MulticamModelLambda(MulticamModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            this.model.onMapReady();
            return Unit.INSTANCE;
         case 1:
            this.model.onMapClick();
            return Unit.INSTANCE;
         case 2:
            // Id 2 and any id past 3 both refresh; they differ only in the flag passed, false here
            // and true in the default.
            this.model.refresh(false);
            return Unit.INSTANCE;
         case 3:
            this.model.switchViewType();
            return Unit.INSTANCE;
         default:
            this.model.refresh(true);
            return Unit.INSTANCE;
      }
   }
}
