/*
 * Defers one capture-session state callback: run passes the stored session to the callback held in
 * runnable.a, choosing the method by opcode.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.internal.compat.ApiCompat;

public final class CameraCaptureCallbackRunnable implements Runnable {
	
	public final androidx.camera.camera2.internal.compat.b runnable;
	public final CameraCaptureSession session;
	public final int opcode;
	
	public CameraCaptureCallbackRunnable(androidx.camera.camera2.internal.compat.b runnable, CameraCaptureSession session, int opcode){
		this.opcode = opcode;
		this.runnable = runnable;
		this.session = session;
	}

	@Override
	public final void run(){
		switch(opcode){
			case 0:
				runnable.a.onActive(session);
				break;
			case 1:
				runnable.a.onClosed(session);
				break;
			case 2:
				// Goes through ApiCompat's API 26 helper because onCaptureQueueEmpty exists only
				// from API 26.
				ApiCompat.Api26Impl.onCaptureQueueEmpty(runnable.a,session);
				break;
			case 3:
				runnable.a.onConfigured(session);
				break;
			case 4:
				runnable.a.onReady(session);
				break;
			// Any opcode outside 0 to 4, such as 5 or -1, reports a configure failure.
			default:
				runnable.a.onConfigureFailed(session);
		}
	}
	
}
