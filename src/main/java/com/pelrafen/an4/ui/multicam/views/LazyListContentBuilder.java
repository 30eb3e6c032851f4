package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.foundation.lazy.LazyListScope;

import com.pelrafen.an4.ui.maps.GeoSource;

import java.util.List;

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
    * Each constructor sets the id itself, so data always holds the type its branch expects. This
    * one pairs id 1 with a GeoSource.
    */
   public LazyListContentBuilder(Function1 onSelect, Function0 onDismiss, GeoSource source) {
      this.id = 1;
      this.onSelect = onSelect;
      this.onDismiss = onDismiss;
      this.data = source;
   }

   /**
    * Pairs id 0 with the item list. The argument order differs from the GeoSource constructor.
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
            // The scope argument is cast on every call, so any receiver other than a LazyListScope
            // throws ClassCastException.
            return MapDialogsKt$ClusterItemsDialog$1.ClusterItemsDialog$lambda$8$lambda$5$lambda$4((List)this.data, this.onSelect, this.onDismiss, (LazyListScope)scope);
         default:
            return MapDialogsKt$MapSourceChooserDialog$1.MapSourceChooserDialog$lambda$2$lambda$0$lambda$1(this.onSelect, this.onDismiss, (GeoSource)this.data, (LazyListScope)scope);
      }
   }
}
