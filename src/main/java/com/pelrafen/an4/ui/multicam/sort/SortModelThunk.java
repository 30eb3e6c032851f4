/*
 * No-argument callbacks on a SortModel: id 0 calls selectNone, and any other id calls selectAll;
 * both return Unit.
 */
package com.pelrafen.an4.ui.multicam.sort;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SortModelThunk implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final SortModel model;

   public SortModelThunk(SortModel model, int id) {
      this.id = id;
      this.model = model;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            this.model.selectNone();
            return Unit.INSTANCE;
         default:
            this.model.selectAll();
            return Unit.INSTANCE;
      }
   }
}
