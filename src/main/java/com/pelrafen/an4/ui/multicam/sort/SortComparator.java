/*
 * Two-argument callbacks over cameras, chosen by id: id 0 ignores both arguments and returns
 * Boolean.TRUE, while other ids return compareById's result for the two cameras.
 */
package com.pelrafen.an4.ui.multicam.sort;

import com.pelrafen.model.axxonnext.CameraSortFunctions;
import com.pelrafen.model.Camera;

import kotlin.jvm.functions.Function2;

public final class SortComparator implements Function2 {
   // selects which lambda body invoke() runs
   public final int id;

   public SortComparator(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.id) {
         case 0:
            return Boolean.TRUE;
         default:
            return CameraSortFunctions.INSTANCE.compareById((Camera)first, (Camera)second);
      }
   }
}
