/*
 * Callbacks for the sort screen tied to a SortModel: id 0 saves and then runs the caller's
 * Function0, passing its result back, while other ids flip one item's enabled flag.
 */
package com.pelrafen.an4.ui.multicam.sort;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SortModelLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final SortModel model;
   /**
    * A Function0 for id 0 and an Item for other ids.
    */
   public final Object value;

   public SortModelLambda(SortModel model, Object value, int id) {
      this.id = id;
      this.model = model;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            // Saving starts before the caller hears of the submit.
            this.model.save();
            return ((Function0)this.value).invoke();
         default:
            Item item = (Item)this.value;
            // Sends the inverse of the current flag, so an enabled item is sent false.
            this.model.onChange(item.getId(), !item.isEnabled());
            return Unit.INSTANCE;
      }
   }
}
