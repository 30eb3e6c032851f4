/*
 * One AsyncFunction class serves four camera future chains, and the variant number picks which one
 * runs. The chains release a session and its surface, put a timeout on a future, check the
 * surfaces gathered for a capture session, and take a snapshot through the stream-sharing
 * processor. The target and argument fields are cast inside apply to the types each variant
 * expects, so mismatched objects fail with ClassCastException only when apply runs. Only variant 2
 * reads the incoming value.
 */
package unnamed;

import androidx.camera.core.Logger;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImmediateSurface;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.streamsharing.StreamSharing;
import androidx.camera.core.streamsharing.VirtualCameraControl;

import com.google.common.util.concurrent.ListenableFuture;

import j$.util.Objects;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SwitchingAsyncFunction implements AsyncFunction {
    public final int variant;
    public final Object target;
    public final Object argument;

    public SwitchingAsyncFunction(int i, Object obj, Object obj2) {
        this.variant = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        ListenableFuture listenableFuture;
        ListenableFuture failedFuture;
        ListenableFuture listenableFuture2;
        switch (this.variant) {
            case 0:
                androidx.camera.camera2.internal.g session = (androidx.camera.camera2.internal.g) this.target;
                // Closes the session and then the surface before asking for release. The chain
                // continues with the session's release future.
                session.close();
                ((ImmediateSurface) this.argument).close();
                listenableFuture = session.release();
                break;
            case 1:
                ExecutorHolder holder = (ExecutorHolder) this.target;
                // getClass() serves as a null check: a null holder throws NullPointerException
                // before any timeout is set up.
                holder.getClass();
                // Wraps the argument future with a 3-second timeout, converted here to 3000 ms,
                // scheduled on the holder's executor.
                return Futures.makeTimeoutFuture(TimeUnit.SECONDS.toMillis(3L), holder.scheduledExecutor, null, true, (ListenableFuture) this.argument);
            case 2:
                List list = (List) obj;
                androidx.camera.camera2.internal.n captureSession = (androidx.camera.camera2.internal.n) this.target;
                captureSession.getClass();
                StringBuilder sb = new StringBuilder("[");
                sb.append(captureSession);
                sb.append("] getSurface done with results: ");
                sb.append(list);
                Logger.d("SyncCaptureSessionBase", sb.toString());
                // An empty surface list fails the chain with IllegalArgumentException instead of
                // opening a session.
                if (list.isEmpty()) {
                    failedFuture = Futures.immediateFailedFuture(new IllegalArgumentException("Unable to open capture session without surfaces"));
                } else {
                    ListenableFuture immediateFuture = Futures.immediateFuture(list);
                    // A null result marks a surface that could not be obtained. Its index picks
                    // the matching DeferrableSurface from the argument list, which must be in the
                    // same order. For example, results [s0, null] report argument.get(1). Only the
                    // first null is reported.
                    if (list.contains(null)) {
                        int indexOf = list.indexOf(null);
                        DeferrableSurface deferrableSurface = (DeferrableSurface) ((List) this.argument).get(indexOf);
                        failedFuture = Futures.immediateFailedFuture(new DeferrableSurface.SurfaceClosedException("Surface closed", deferrableSurface));
                    } else {
                        failedFuture = immediateFuture;
                    }
                }
                listenableFuture = failedFuture;
                break;
            default:
                VirtualCameraControl virtualCameraControl = (VirtualCameraControl) this.target;
                virtualCameraControl.getClass();
                List list2 = (List) this.argument;
                // JPEG quality and rotation come only from the first capture config, with defaults
                // of 100 and 0 when unset. An empty list throws IndexOutOfBoundsException here.
                Integer jpegQuality = (Integer) ((CaptureConfig) list2.get(0)).getImplementationOptions().retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100);
                Objects.requireNonNull(jpegQuality);
                int intValue = jpegQuality.intValue();
                Integer rotation = (Integer) ((CaptureConfig) list2.get(0)).getImplementationOptions().retrieveOption(CaptureConfig.OPTION_ROTATION, 0);
                Objects.requireNonNull(rotation);
                int intValue2 = rotation.intValue();
                SurfaceProcessorNode surfaceProcessorNode = ((StreamSharing) virtualCameraControl.b.b).v;
                // With no processor node, the snapshot returns a failed future instead of
                // throwing.
                if (surfaceProcessorNode != null) {
                    listenableFuture2 = surfaceProcessorNode.getSurfaceProcessor().snapshot(intValue, intValue2);
                } else {
                    listenableFuture2 = Futures.immediateFailedFuture(new Exception("Failed to take picture: pipeline is not ready."));
                }
                return listenableFuture2;
        }
        return listenableFuture;
    }
}
