package com.pelrafen.an4.ui.multicam.sort;

import com.pelrafen.model.Camera;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument callbacks that hold no captured state. Id 0 works on Integers, and any other id
 * works on pairs of Camera.
 */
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
            return SortDialogViewKt$SortDialogView$1.SortDialogView$lambda$4$lambda$3((Integer)first, (Integer)second);
         default:
            return SortModel$1.sortedItems$lambda$14((Camera)first, (Camera)second);
      }
   }
}
