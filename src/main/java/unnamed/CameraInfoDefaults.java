/*
 * Static fallbacks for CameraInfo queries that describe the most limited camera: no physical ids,
 * no flash, zoom ratio 1, no stabilization, no dynamic ranges, exposure index -1 and no focus
 * metering. Every method that takes a CameraInfo ignores it.
 */
package unnamed;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.impl.DynamicRanges;
import androidx.camera.core.internal.compat.MediaActionSoundCompat;

import java.util.Collections;
import java.util.Set;

public abstract class CameraInfoDefaults {

	public static Set getPhysicalCameraIds(CameraInfo cameraInfo){
		return Collections.emptySet();
	}

	public static boolean hasFlashUnit(CameraInfo cameraInfo){
		return false;
	}

	public static float getZoomRatio(CameraInfo cameraInfo){
		return 1f;
	}

	public static boolean isPreviewStabilizationSupported(CameraInfo cameraInfo){
		return false;
	}

	public static boolean isVideoStabilizationSupported(CameraInfo cameraInfo){
		return false;
	}

	public static Set getAvailableDynamicRanges(CameraInfo cameraInfo){
		return Collections.emptySet();
	}

	public static Set resolveDynamicRanges(CameraInfo cameraInfo, Set set){
		// Resolves the requested ranges against a supported set holding only SDR.
		return DynamicRanges.findAllPossibleMatches(set,Collections.singleton(DynamicRange.SDR));
	}

	public static int getExposureCompensationIndex(CameraInfo cameraInfo){
		return -1;
	}

	public static boolean isFocusMeteringSupported(CameraInfo cameraInfo, FocusMeteringAction action){
		return false;
	}

	public static boolean shouldPlayShutterSound(){
		// Unlike the others, this consults the device, deferring to MediaActionSoundCompat on
		// whether the shutter sound is mandatory.
		return MediaActionSoundCompat.mustPlayShutterSound();
	}

}
