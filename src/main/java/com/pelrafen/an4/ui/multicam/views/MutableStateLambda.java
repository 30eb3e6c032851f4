/*
 * No-argument callbacks that each write a fixed value into one MutableState, chosen by id: ids 0,
 * 1, 3, 4 and 5 write false, id 2 writes true, and id 6 and above write an empty string.
 */
package com.pelrafen.an4.ui.multicam.views;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MutableStateLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * The type it holds follows from the id: a Boolean for ids 0 to 5, and a String for the rest.
    */
   public final MutableState state;

   public MutableStateLambda(MutableState state, int id) {
      this.id = id;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return hide();
         case 1:
            return hide();
         case 2:
            this.state.setValue(true);
            return Unit.INSTANCE;
         case 3:
            return hide();
         case 4:
            return hide();
         case 5:
            return hide();
         case 6:
            this.state.setValue("");
            return Unit.INSTANCE;
         default:
            this.state.setValue("");
            return Unit.INSTANCE;
      }
   }

   // Closes the dialog or menu whose visibility the state holds.
   private Object hide() {
      this.state.setValue(false);
      return Unit.INSTANCE;
   }
}
