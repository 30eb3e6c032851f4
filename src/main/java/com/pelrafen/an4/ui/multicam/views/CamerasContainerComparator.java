/*
 * Two-argument callbacks for the multicam views, picked by id: ids 0 to 2 return the camera id of
 * the second argument, which must be a CameraItem, and other ids compare two CamerasContainer
 * names with smartCompareNames.
 */
package com.pelrafen.an4.ui.multicam.views;

import com.pelrafen.model.Sorting;
import com.pelrafen.an4.ui.multicam.CameraItem;
import com.pelrafen.model.CamerasContainer;

import kotlin.jvm.functions.Function2;

public final class CamerasContainerComparator implements Function2 {
   // selects which lambda body invoke() runs
   public final int id;

   public CamerasContainerComparator(int id) {
      this.id = id;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      switch (this.id) {
         case 0:
            // The first argument is not read in this case or in the next two.
            return ((CameraItem)second).getCameraId();
         case 1:
            return ((CameraItem)second).getCameraId();
         case 2:
            return ((CameraItem)second).getCameraId();
         default:
            return Sorting.smartCompareNames(((CamerasContainer)first).getName(), ((CamerasContainer)second).getName());
      }
   }
}
