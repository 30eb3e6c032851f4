package com.pelrafen.an4.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import com.pelrafen.an4.R

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

import timber.log.Timber

/**
 * Shows the system biometric prompt over [activity] and reports each outcome through
 * [promptResults]. Only strong biometrics (fingerprint) are accepted; the app's PIN code stays the
 * other way in.
 */
class BiometricPromptManager(activity: AppCompatActivity) {

    private var activity: AppCompatActivity? = activity

    private val resultChannel = Channel<BiometricResult>(Channel.BUFFERED)

    /**
     * One result per prompt; the prompt may not even open (no hardware, nothing enrolled).
     */
    val promptResults: Flow<BiometricResult> = resultChannel.receiveAsFlow()

    /**
     * The authenticator types asked for, also passed to the system's enrollment screen.
     */
    val authenticators: Int = BIOMETRIC_STRONG

    fun showBiometricPrompt(title: String? = null, description: String? = null) {
        val activity = activity ?: return
        val manager = BiometricManager.from(activity)
        when (manager.canAuthenticate(authenticators)) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                resultChannel.trySend(BiometricResult.HardwareUnavailable)
                return
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED,
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                resultChannel.trySend(BiometricResult.FeatureUnavailable)
                return
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                resultChannel.trySend(BiometricResult.AuthenticationNotSet)
                return
            }

            else -> Unit
        }

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title ?: activity.getString(R.string.fingerprint_login))
            .setDescription(description ?: activity.getString(R.string.fingerprint_login_subtitle))
            .setAllowedAuthenticators(authenticators)
            // Required when the device credential is not among the authenticators.
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build()

        val prompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    Timber.w("biometric error $errorCode: $errString")
                    resultChannel.trySend(BiometricResult.AuthenticationError(errString.toString()))
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    resultChannel.trySend(BiometricResult.AuthenticationSuccess)
                }

                // A finger that was not recognised; the prompt stays open for another try.
                override fun onAuthenticationFailed() {
                    resultChannel.trySend(BiometricResult.AuthenticationFailed)
                }
            }
        )
        prompt.authenticate(promptInfo)
    }

    /**
     * Lets go of the activity when its screen is left; later prompts do nothing.
     */
    fun clearActivityRef() {
        activity = null
    }

    sealed interface BiometricResult {
        data object HardwareUnavailable : BiometricResult
        data object FeatureUnavailable : BiometricResult
        data class AuthenticationError(val error: String) : BiometricResult
        data object AuthenticationFailed : BiometricResult
        data object AuthenticationSuccess : BiometricResult
        data object AuthenticationNotSet : BiometricResult
    }
}
