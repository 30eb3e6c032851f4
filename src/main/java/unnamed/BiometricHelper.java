/*
 * Static accessor that reads the authentication type from a biometric prompt's authentication
 * result.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import androidx.annotation.NonNull;

public abstract class BiometricHelper {
    public static int authenticationType(@NonNull BiometricPrompt.AuthenticationResult result) {
        return result.getAuthenticationType();
    }
}
