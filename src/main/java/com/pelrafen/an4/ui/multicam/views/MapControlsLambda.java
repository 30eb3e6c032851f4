/*
 * No-argument callbacks for map controls, chosen by id: ids 0 and 1 send a zoom out or zoom in
 * action to a captured Function1 and return its result, while other ids read the multicam tile
 * size from Prefs.
 */
package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.an4.utils.Prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MapControlsLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * A Function1 for ids 0 and 1, and a Prefs object otherwise.
    */
   public final Object captured;

   public MapControlsLambda(Object captured, int id) {
      this.id = id;
      this.captured = captured;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return ((Function1)this.captured).invoke(MapAction.ZoomOut.INSTANCE);
         case 1:
            return ((Function1)this.captured).invoke(MapAction.ZoomIn.INSTANCE);
         default:
            return ((Prefs)this.captured).getMulticamTileSizeDp();
      }
   }
}
