/*
 * Static helper that sets a usage value on an AudioAttributes.Builder by passing both to
 * AudioAttributesApi.setUsage.
 */
package unnamed;

import android.media.AudioAttributes;

import androidx.annotation.DoNotInline;

public abstract class AudioAttributesHelper {
  @DoNotInline
  public static void setUsage(AudioAttributes.Builder audioAttributesBuilder, int usage) {
    AudioAttributesApi.setUsage(audioAttributesBuilder, usage);
  }
}
