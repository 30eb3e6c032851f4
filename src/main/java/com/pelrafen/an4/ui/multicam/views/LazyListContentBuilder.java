/*
 * Fills a LazyListScope with map dialog rows: one constructor takes a list of cluster items, the
 * other the current map source, and invoke emits the matching rows with the shared select and
 * dismiss callbacks.
 */
package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.foundation.lazy.LazyListScope;

import com.pelrafen.an4.ui.maps.GeoSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LazyListContentBuilder implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   // a List of cluster items or a GeoSource, depending on id
   public final Object data;
   public final Function1 onSelect;
   public final Function0 onDismiss;

   /**
    * Sets id 1, so invoke emits map source rows for the given source.
    */
   public LazyListContentBuilder(Function1 onSelect, Function0 onDismiss, GeoSource source) {
      this.id = 1;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.data = source;
   }

   /**
    * Sets id 0, so invoke emits rows for the cluster items.
    */
   public LazyListContentBuilder(List items, Function1 onSelect, Function0 onDismiss) {
      this.id = 0;
      this.data = items;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object scope) {
      switch (this.id) {
         case 0:
            MapDialogsKt.clusterItems((LazyListScope)scope, (List)this.data, this.onSelect, this.onDismiss);
            return Unit.INSTANCE;
         // Only id 1 can reach here, since the constructors set 0 or 1, so data is a GeoSource.
         default:
            MapDialogsKt.mapSourceItems((LazyListScope)scope, (GeoSource)this.data, this.onSelect, this.onDismiss);
            return Unit.INSTANCE;
      }
   }
}
