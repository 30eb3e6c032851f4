/*
 * Span callbacks for a lazy grid: each one captures a count and, by id, hands it with the
 * LazyGridItemSpanScope to one of two span functions in the multicam tiles code, returning that
 * function's result.
 */
package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;

import kotlin.jvm.functions.Function1;

public final class GridSpanLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * Passed unchanged to whichever span function the id selects.
    */
   public final int count;

   public GridSpanLambda(int count, int id) {
      this.id = id;
      this.count = count;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.id) {
         case 0:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamTiles$lambda$32$lambda$31$lambda$25$lambda$22$lambda$20(this.count, (LazyGridItemSpanScope)scope);
         default:
            return MulticamTilesKt$MulticamTiles$2$3.MulticamTiles$lambda$32$lambda$31$lambda$25$lambda$22$lambda$17(this.count, (LazyGridItemSpanScope)scope);
      }
   }
}
