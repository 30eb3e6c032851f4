/*
 * Passes one int value to a target object, with kind choosing how target is cast and which action
 * runs: audio-focus changes, buffer-size updates, capture cancellation, a controller field,
 * processing progress, device errors, encoder input, flush completion, font failure, rotation, and
 * take-picture progress. Each case casts target to the type its kind expects, so a kind that does
 * not match its target throws ClassCastException. Kinds outside 0 to 9 fall through to the
 * default, which treats target as a TakePictureRequest.
 */
package unnamed;

import android.media.AudioManager;

import androidx.camera.camera2.internal.SynchronizedCaptureSession;
import androidx.camera.core.Logger;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.video.internal.audio.BufferedAudioStream;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.view.CameraController;
import androidx.core.content.res.ResourcesCompat;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class
MultiCallbackRunnable implements Runnable
{
  public final Object target;
  public final int    value;
  public final int    kind;

  public
  MultiCallbackRunnable (Object target, int value, int kind)
  {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void
  run ()
  {
    switch (kind)
    {
      case 0:
      {
        final AudioFocusController focusManager = ((AudioFocusChangeHandler) target).focusController;
        switch (value)
        {
          default:
            // Unrecognised focus-change codes are only logged, and the focus state stays as it
            // was.
            Messages.logValue (value, "Unknown focus change type: ", "AudioFocusManager");
            break;

          case AudioManager.AUDIOFOCUS_GAIN:
            focusManager.setFocusState (2);
            // playerControl may be null, so each player command is guarded, while setFocusState
            // still runs either way.
            if (focusManager.playerControl != null)
              focusManager.playerControl.executePlayerCommand (1);
            break;

          case AudioManager.AUDIOFOCUS_LOSS:
            if (focusManager.playerControl != null)
              focusManager.playerControl.executePlayerCommand (-1);
            // On permanent loss the player command is sent first, then focus is abandoned, and
            // only then does the state become 1.
            focusManager.abandonFocus();
            focusManager.setFocusState (1);
            break;

          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
          case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            if (value == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
            {
              // Content type 1 is speech.
              final boolean handleAudioFocusWhenDucking =
                  focusManager.audioAttributes != null &&
                  focusManager.audioAttributes.contentType == 1;
              if (!handleAudioFocusWhenDucking)
              {
                // A duckable loss for non-speech content only records state 4 and returns without
                // sending any player command.
                focusManager.setFocusState (4);
                return;
              }
            }

            // Transient loss, or a duckable loss while speech is playing.
            if (focusManager.playerControl != null)
              focusManager.playerControl.executePlayerCommand (0);
            focusManager.setFocusState (3);
            break;
        }
        break;
      }

      case 1:
      {
        final BufferedAudioStream stream = (BufferedAudioStream) target;
        final int oldBufferSize = stream.l;
        // An unchanged value skips both rounding and logging, and stream.h must be nonzero or the
        // integer division throws ArithmeticException.
        if (oldBufferSize != value)
        {
          // Round down to a multiple of stream.h.
          stream.l = value / stream.h * stream.h;
          // For example, a value of 1000 with stream.h of 6 gives 1000 / 6 = 166, and 166 * 6 =
          // 996, so the logged new size can differ from value.
          Logger.d ("BufferedAudioStream", "Update buffer size from " + oldBufferSize + " to " + stream.l);
        }
        break;
      }

      case 2:
        ((CameraCaptureCallback) target).onCaptureCancelled (value);
        break;

      case 3:
        ((CameraController) target).b = value;
        break;

      case 4:
      {
        final ProcessingRequest request = ((CaptureProcessor) ((CaptureProcessorHolder) target).processor).activeRequest;
        // With no active request, or progress equal to value, the callback is skipped, so
        // listeners hear only changes.
        if (request == null || request.progress == value)
          break;

        request.progress = value;
        request.callback.onCaptureProcessProgressed (value);

        break;
      }

      case 5:
        // Each session in the set, in insertion order, is told of the device error.
        Iterator iterator = ((LinkedHashSet) target).iterator();
        while (iterator.hasNext())
          ((SynchronizedCaptureSession) iterator.next()).onCameraDeviceError (value);
        break;

      case 6:
        final androidx.camera.video.internal.encoder.d encoderWrapper =
            (androidx.camera.video.internal.encoder.d) target;
        final EncoderImpl encoder = encoderWrapper.k;
        // When encoderWrapper.j is set, the input is logged and dropped without reaching the
        // encoder.
        if (encoderWrapper.j)
        {
          Logger.w (encoder.a, "Receives input frame after codec is reset.");
          break;
        }

        // The switch uses ordinal positions of encoder.t's enum, so reordering that enum changes
        // which states accept input.
        switch (encoder.t.ordinal())
        {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          {
            encoder.k.offer (value);
            encoder.c();
            break;
          }

          // In these states the input is dropped silently.
          case 0:
          case 7:
          case 8:
            break;

          default:
            throw new IllegalStateException ("Unknown state: " + encoder.t);
        }
        break;

      case 7:
      {
        final FlushListenerEntry listenerEntry = ((FlushDispatcher) target).listenerEntry;
        // Without a listener entry, flush completion goes unreported.
        if (listenerEntry != null)
          listenerEntry.listener.onFlushComplete (value);
        break;
      }

      case 8:
        ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed (value);
        break;

      case 9:
        final androidx.camera.view.f listenerWrapper = (androidx.camera.view.f) target;
        // The rotation is passed on only while listenerWrapper.c.get() is true, and is dropped
        // otherwise.
        if (listenerWrapper.c.get())
          listenerWrapper.a.onRotationChanged (value);
        break;

      default:
        final TakePictureRequest takePictureRequest = (TakePictureRequest) target;
        // The on-disk callback takes precedence, the in-memory callback is used only when there is
        // no on-disk one, and with neither the progress is ignored.
        if (takePictureRequest.getOnDiskCallback() != null)
          takePictureRequest.getOnDiskCallback().onCaptureProcessProgressed (value);
        else if (takePictureRequest.getInMemoryCallback() != null)
          takePictureRequest.getInMemoryCallback().onCaptureProcessProgressed (value);
        break;
    }
  }
}
