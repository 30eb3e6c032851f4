/*
 * No-argument callbacks tied to a view model, chosen by id: id 0 runs a macro action through an
 * ObjectActionsModel, and other ids report a camera click to a MulticamModel using the item held
 * in a MutableState.
 */
package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.an4.ui.multicam.CameraItem;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import com.pelrafen.an4.ui.actions.ObjectActionsModel;
import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.model.MacroAction;

import kotlin.jvm.functions.Function0;

public final class ObjectActionsLambda implements Function0 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * An ObjectActionsModel for id 0, and a MulticamModel otherwise.
    */
   public final ViewModel model;
   /**
    * A MacroAction for id 0, and a MutableState holding a CameraItem otherwise.
    */
   public final Object value;

   public ObjectActionsLambda(ViewModel model, Object value, int id) {
      this.id = id;
      this.model = model;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      switch (this.id) {
         case 0:
            ((ObjectActionsModel)this.model).execute(((MacroAction)this.value).id());
            return Unit.INSTANCE;
         default:
            // The tile asks for the camera the item stands for; the state holds that item.
            ((MulticamModel)this.model).onClick(((CameraItem)((MutableState)this.value).getValue()).getCameraId());
            return Unit.INSTANCE;
      }
   }
}
