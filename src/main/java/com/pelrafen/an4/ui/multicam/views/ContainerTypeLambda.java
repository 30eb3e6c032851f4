/*
 * One-argument callbacks for the multicam views, chosen by id, whose target and state types depend
 * on the id. Id 0 builds a disposal handler for a tile, id 1 records a Boolean and forwards it, id
 * 2 toggles whether deactivated cameras show, and other ids store a chosen ContainerType and move
 * focus.
 */
package com.pelrafen.an4.ui.multicam.views;

import androidx.compose.runtime.DisposableEffectResult;
import kotlinx.coroutines.Job;
import kotlin.Unit;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import com.pelrafen.an4.ui.multicam.ContainerType;
import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.an4.ui.multicam.MulticamState;

import kotlin.jvm.functions.Function1;

public final class ContainerTypeLambda implements Function1 {
   // selects which lambda body invoke() runs
   public final int id;
   /**
    * A MulticamModel for ids 0 and 2, a Function1 for id 1, and a FocusRequester otherwise.
    */
   public final Object target;
   /**
    * A MutableState for id 0, id 1 and ids 3 and above, and a MulticamState for id 2.
    */
   public final Object state;

   public ContainerTypeLambda(int id, Object target, Object state) {
      this.id = id;
      this.target = target;
      this.state = state;
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.id) {
         case 0:
            // When the tile leaves composition, its pending delayed start is dropped and the plate is
            // hidden.
            final MulticamModel model = (MulticamModel)this.target;
            final MutableState delayedPlayJob = (MutableState)this.state;
            return new DisposableEffectResult() {
               @Override
               public void dispose() {
                  Object job = delayedPlayJob.getValue();
                  // Only a Job is cancelled; a null or non-Job value in the state is skipped, and
                  // the plate is still hidden.
                  if (job instanceof Job) {
                     ((Job)job).cancel(null);
                  }
                  model.hidePlate();
               }
            };
         case 1:
            ((MutableState)this.state).setValue((Boolean)value);
            // The state is set first, then the same value goes to the wrapped callback, whose
            // result is returned.
            return ((Function1)this.target).invoke((Boolean)value);
         case 2:
            // The toggle only flips the model's setting when the new value differs from the state.
            if ((Boolean)value != ((MulticamState)this.state).getShowDisactivatedCameras()) {
               ((MulticamModel)this.target).changeShowDisactivatedCameras();
            }
            return Unit.INSTANCE;
         default:
            ((MutableState)this.state).setValue((ContainerType)value);
            ((FocusRequester)this.target).requestFocus();
            return Unit.INSTANCE;
      }
   }
}
