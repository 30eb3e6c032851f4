/*
 * Sort menu entries for the multicam toolbar: id 0 sorts by name, id 1 by server, and any other id
 * by camera id; each gives the MulticamModel the mode, then hides the overflow menu through the
 * captured scope.
 */
package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.model.Sorting;
import kotlin.Unit;
import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.utils.ui.OverflowMenuScope;

import kotlin.jvm.functions.Function0;

public final class ToolbarActionsLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   public final MulticamModel model;
   /**
    * The menu scope that each entry closes after it picks a mode.
    */
   public final OverflowMenuScope scope;

   public ToolbarActionsLambda(MulticamModel model, OverflowMenuScope scope, int id) {
      this.id = id;
      this.model = model;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            return sortBy(Sorting.Cameras.Name);
         case 1:
            return sortBy(Sorting.Cameras.Server);
         default:
            return sortBy(Sorting.Cameras.Id);
      }
   }

   // Sorts the list and closes the sort menu.
   private Object sortBy(Sorting.Cameras mode) {
      // The sort mode is set before the menu is hidden, and both steps run on every call.
      this.model.sortBy(mode);
      this.scope.hideOverflowMenu();
      return Unit.INSTANCE;
   }
}
