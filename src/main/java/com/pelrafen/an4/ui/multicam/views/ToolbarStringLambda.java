/*
 * One-argument callbacks chosen by id: id 0 stores a Float as the multicam tile size in Prefs, and
 * other ids write a String into a MutableState.
 */
package com.pelrafen.an4.ui.multicam.views;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function1;

public final class ToolbarStringLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * A Prefs object for id 0 and a MutableState for any other id; the value must match as well, a
    * Float or a String, or the cast throws.
    */
   public final Object captured;

   public ToolbarStringLambda(Object captured, int id) {
      this.id = id;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            ((Prefs)this.captured).setMulticamTileSizeDp((Float)value);
            return Unit.INSTANCE;
         default:
            ((MutableState)this.captured).setValue((String)value);
            return Unit.INSTANCE;
      }
   }
}
