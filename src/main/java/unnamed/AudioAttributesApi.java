/*
 * Forwards a usage value to the caller's AudioAttributes.Builder, changing that builder in place;
 * the only constructor is private.
 */
package unnamed;

import android.media.AudioAttributes;

/** Calls on the platform's AudioAttributes.Builder. */
public final class AudioAttributesApi {
  private AudioAttributesApi() {}

  public static void setUsage(AudioAttributes.Builder audioAttributesBuilder, int usage) {
    audioAttributesBuilder.setUsage(usage);
  }
}
