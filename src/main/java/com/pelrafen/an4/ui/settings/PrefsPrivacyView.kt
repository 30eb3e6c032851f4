/*
 * Builds the privacy settings screen with two login toggles, a PIN code and a fingerprint. The
 * fingerprint checkbox never keeps its own tapped value: it asks BiometricPromptManager for a
 * prompt, and the result flow collected in LaunchedEffect writes prefs and then copies prefs back
 * into the checkbox state. The PIN checkbox only raises a flag that navigates to the PIN lock
 * route. When no biometric is enrolled on API 30+, a dialog offers the system enrollment screen.
 */
package com.pelrafen.an4.ui.settings

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material.icons.rounded.Password
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.BiometricPromptManager
import com.pelrafen.an4.utils.BiometricPromptManager.BiometricResult.AuthenticationNotSet
import com.pelrafen.an4.utils.BiometricPromptManager.BiometricResult.AuthenticationSuccess
import com.pelrafen.an4.utils.BiometricPromptManager.BiometricResult.FeatureUnavailable
import com.pelrafen.an4.utils.BiometricPromptManager.BiometricResult.HardwareUnavailable
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun PrefsPrivacyView(
    navController: NavHostController
) {
    val prefs = remember { App.component.prefs() }

    val context = LocalContext.current
    // Requires the hosting context to be an AppCompatActivity; any other context throws
    // ClassCastException here.
    val promptManager = remember {
        BiometricPromptManager(context as AppCompatActivity)
    }

    var showPincodeSetting by remember { mutableStateOf(false) }
    var showFingerprintDialog by remember { mutableStateOf(false) }
    val isFingerprintEnabled = rememberBooleanSettingState(prefs.isFingerprintEnabled)

    fun hideFingerprintDialog() {
        showFingerprintDialog = false
    }

    // Drops the manager's activity reference when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            promptManager.clearActivityRef()
        }
    }

    // launchIn(this) ties collection to the effect's scope, so results are handled only while the
    // screen is composed.
    LaunchedEffect(Unit) {
        promptManager.promptResults.onEach { result ->
            when (result) {
                AuthenticationNotSet -> {
                    // ACTION_BIOMETRIC_ENROLL exists only from API 30 (R), so older devices get a
                    // toast instead of the enrollment dialog.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        Toast.makeText(context, R.string.no_registered_fingerprints, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        showFingerprintDialog = true
                    }
                }

                // Unavailable results leave prefs unchanged; the resync below still resets the
                // checkbox that was forced to false.
                HardwareUnavailable -> {
                    Toast.makeText(context, R.string.hardware_unavailable, Toast.LENGTH_SHORT)
                        .show()
                }

                FeatureUnavailable -> {
                    Toast.makeText(context, R.string.feature_unavailable, Toast.LENGTH_SHORT).show()
                }

                AuthenticationSuccess -> {
                    prefs.isFingerprintEnabled = true
                }

                else -> {
                    // Every other result turns the preference off, so a failed or dismissed prompt
                    // never leaves fingerprint login enabled.
                    prefs.isFingerprintEnabled = false
                }
            }
            /* To update UI in case when something went wrong */
            isFingerprintEnabled.value = prefs.isFingerprintEnabled
        }.launchIn(this)
    }

    PrefsScreen(
        title = R.string.privacy,
        navController = navController
    ) {
        // Read once from prefs; tapping does not change this state, it only requests navigation to
        // the PIN screen.
        val pincodeState = rememberBooleanSettingState(prefs.isPincodeEnabled)
        PrefCheckbox(
            icon = Iconz.Password,
            title = R.string.pincode_login,
            state = pincodeState,
            onChanged = { _ ->
                showPincodeSetting = true
            }
        )
        PrefCheckbox(
            icon = Iconz.Fingerprint,
            title = R.string.fingerprint_login,
            state = isFingerprintEnabled,
            onChanged = { checked ->
                // assign value only in promptManager.promptResults.onEach
                isFingerprintEnabled.value = false

                if (!prefs.isPincodeEnabled) {
                    Toast.makeText(context, R.string.set_pincode_for_fingerprint, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    if (checked) {
                        promptManager.showBiometricPrompt(
                            context.getString(R.string.fingerprint_login),
                            context.getString(R.string.fingerprint_login_subtitle)
                        )
                    } else {
                        // Turning off needs no prompt, and the checkbox was already set to false
                        // above, so UI and prefs agree without a flow result.
                        prefs.isFingerprintEnabled = false
                    }
                }
            }
        )
    }

    // Runs during composition; the flag is cleared before navigating so the next recomposition
    // does not navigate a second time.
    if (showPincodeSetting) {
        showPincodeSetting = false
        navController.navigate(NavTarget.PinLock().route)
    }

    if (showFingerprintDialog) {
        Dialog1(
            onDismiss = { hideFingerprintDialog() }
        ) {
            Text(stringResource(R.string.register_fingerprint))

            DialogButtons(
                onCancel = { hideFingerprintDialog() },
                onConfirm = {
                    hideFingerprintDialog()
                    val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                        // Passes the manager's authenticators so enrollment covers the same
                        // biometric types the prompt asks for.
                        putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            promptManager.authenticators
                        )
                    }
                    context.startActivity(enrollIntent)
                }
            )
        }
    }
}
