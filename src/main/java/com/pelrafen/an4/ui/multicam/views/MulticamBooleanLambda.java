/*
 * Forwards a one-argument callback value to a MulticamModel by id: id 0 sets never-show-info, id 1
 * sets live video, and any other id adds columns.
 */
package com.pelrafen.an4.ui.multicam.views;

import kotlin.Unit;
import com.pelrafen.an4.ui.multicam.MulticamModel;

import kotlin.jvm.functions.Function1;

public final class MulticamBooleanLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;

   public MulticamBooleanLambda(MulticamModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            this.model.setNeverShowInfo((Boolean)value);
            return Unit.INSTANCE;
         case 1:
            this.model.setLiveVideo((Boolean)value);
            return Unit.INSTANCE;
         default:
            // Unlike the Boolean cases, the value here must be an Integer, or the cast throws
            // ClassCastException.
            this.model.addColumns((Integer)value);
            return Unit.INSTANCE;
      }
   }
}
