/*
 * Static pass-throughs to single Android framework calls with fixed defaults filled in: a
 * permission check, a color lookup, icon creation, static layout building, audio manager access,
 * audio device callback registration and setting a media URI.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.media.AudioDeviceCallback;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextPaint;

public abstract class NotificationCompatHelper {
  public static int getFullScreenPermissionState(Context context) {
    // Returns the framework's granted or denied constant for the full-screen intent permission.
    return context.checkSelfPermission("android.permission.USE_FULL_SCREEN_INTENT");
  }

  public static int getColorCompat(Resources resources, int colorId) {
    // A null theme is passed, so the color resolves without any theme.
    return resources.getColor(colorId, null);
  }

  public static Icon createIcon(int res, byte[] data) {
    // Data comes first, the offset is fixed at 0 and res is used as the length, so createIcon(10,
    // bytes) reads bytes 0 through 9.
    return Icon.createWithData(data, 0, res);
  }

  public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence source, TextPaint paint, int width) {
    // Lays out the whole source, from index 0 to its length.
    return StaticLayout.Builder.obtain(source, 0, source.length(), paint, width);
  }

  public static Object getAudioManager(Context context) {
    return context.getSystemService(AudioManager.class);
  }

  public static void registerAudioDeviceCallback(
          AudioManager audioManager, AudioDeviceCallback audioDeviceCallback) {
    // A null handler means callbacks arrive on the main looper.
    audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
  }

  public static void setMediaUri(MediaDescription.Builder builder, Uri mediaUri) {
    builder.setMediaUri(mediaUri);
  }

  public static void buildStaticLayout(StaticLayout.Builder builder) {
    builder.build();
  }
}
