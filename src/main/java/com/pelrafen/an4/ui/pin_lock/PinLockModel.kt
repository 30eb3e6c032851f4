/*
 * Runs a PIN lock screen in two modes: unlocking, checked against the stored hash or a biometric
 * success, and setting, where a PIN is entered twice to enable it or once to disable it. Callers
 * run init first, then appendDigit and removeLastDigit per tap, then handleInput. Each step
 * publishes a PinLockState copy, while the digits, attempts, first entry and biometric flag
 * persist between calls.
 */
package com.pelrafen.an4.ui.pin_lock

import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.BiometricPromptManager
import com.pelrafen.an4.utils.Prefs
import com.pelrafen.utils.ui.Loading
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class PinLockModel @Inject constructor(
    private val prefs: Prefs,
) : ViewModelBase<PinLockState>() {

    init {
        _state.value = PinLockState()
    }

    /**
     * Failed unlock checks; only ever incremented.
     */
    private var attempts: Int = 0
    private var firstTryCode = ""

    private var inputPinList: MutableList<Int> = mutableListOf()

    /**
     * Set by a biometric success so the next handleInput accepts without checking digits.
     */
    private var isBiometricAuth: Boolean = false

    private var promptManager: BiometricPromptManager? = null

    // the stored pin code is the hash of the joined digits
    private fun checkPincode(): Boolean {
        // prefs.pincode holds String.hashCode of the digits as decimal text, e.g. 1,2,3,4 join to
        // "1234", whose hash gives "1509442".
        return prefs.pincode == inputPinList.joinToString("").hashCode().toString()
    }

    private fun handlePincodeSetting(): PinSettingStatus {
        var token: Loading = Loading.Idle
        var pinSettingState = PinSettingStatus.UNKNOWN
        val pinCode = inputPinList.joinToString("").hashCode().toString()
        // With a PIN enabled, a correct entry disables it; otherwise entries go CONFIRM, then save
        // on a match.
        when {
            prefs.isPincodeEnabled -> { // user want to disable secure
                if (checkPincode()) {
                    prefs.isFingerprintEnabled = false
                    prefs.isPincodeEnabled = false
                    prefs.pincode = ""
                    pinSettingState = PinSettingStatus.SUCCESS
                } else {
                    pinSettingState = PinSettingStatus.DISABLE
                    token = Loading.Error()
                }
            }
            firstTryCode.isEmpty() -> {  //user first time set secure
                pinSettingState = PinSettingStatus.CONFIRM
                firstTryCode = pinCode
            }
            else -> { //user confirm secure setting
                if (firstTryCode == pinCode) { // the pin code is confirmed
                    pinSettingState = PinSettingStatus.SUCCESS
                    prefs.pincode = pinCode
                    prefs.isPincodeEnabled = true
                } else {
                    // A mismatch drops the first entry, so the next entry starts the pair over.
                    firstTryCode = ""
                    pinSettingState = PinSettingStatus.RETRY
                    token = Loading.Error()
                }
            }
        }
        _state.value = state.value?.copy(
            loading = token
        )

        return pinSettingState
    }

    fun appendDigit(digit: Int) {
        // At most four digits are kept; extra taps only republish the size.
        if (inputPinList.size != 4) {
            inputPinList.add(digit)
        }
        _state.value = state.value?.copy(
            inputSize = inputPinList.size
        )
    }

    fun biometricLogin() {

        promptManager?.promptResults
            ?.onEach { biometricResult ->
                if (biometricResult == BiometricPromptManager.BiometricResult.AuthenticationSuccess) {
                    // A success reports a full four-digit entry and sets the flag that handleInput
                    // consumes.
                    _state.value = state.value?.copy(
                        inputSize = 4,
                    )
                    isBiometricAuth = true
                } else if (biometricResult == BiometricPromptManager.BiometricResult.AuthenticationNotSet || biometricResult == BiometricPromptManager.BiometricResult.HardwareUnavailable) {
                    // Without enrolled or working hardware, fingerprint login is switched off for
                    // later inits.
                    prefs.isFingerprintEnabled = false
                }
                Timber.i("PinLockModel: biometric promptResult = $biometricResult")
            }?.launchIn(viewModelScope)

        promptManager?.showBiometricPrompt()
    }

    fun handleInput() {
        var loading: Loading = Loading.Idle
        var settingState: PinSettingStatus = PinSettingStatus.UNKNOWN
        viewModelScope.launch {
            // A null state counts as unlock mode.
            if (state.value?.isSettingMode != true) {
                var token: Loading = Loading.Success()
                if (isBiometricAuth) {
                    isBiometricAuth = false
                } else if (!checkPincode()) {
                    token = Loading.Error()
                }

                if (token == Loading.Error()) {
                    // From the fifth failure on, forgotPincode becomes true.
                    attempts++
                    _state.value = state.value?.copy(
                        loading = token,
                        forgotPincode = attempts >= 5
                    )
                } else {
                    loading = token
                }
            } else {
                settingState = handlePincodeSetting()
            }

            // The result stays published for 400 ms before the digits clear; loading then takes
            // the local value, which stays Idle on the error branch.
            delay(400)
            inputPinList.clear()

            _state.value = state.value?.copy(
                loading = loading,
                settingState = settingState,
                inputSize = inputPinList.size
            )
        }
    }

    fun init(promptManager: BiometricPromptManager?, isSettingMode: Boolean) {
        if (isSettingMode) {
            // Setting mode starts at DISABLE when a PIN exists, else RETRY.
            _state.value = state.value?.copy(
                isSettingMode = true,
                settingState = if (prefs.isPincodeEnabled) PinSettingStatus.DISABLE else PinSettingStatus.RETRY
            )
        }

        this.promptManager = promptManager
        if (prefs.isFingerprintEnabled && !isSettingMode) {
            biometricLogin()
        }
    }

    fun removeLastDigit() {
        // Call only with a digit entered; removeLast throws on an empty list.
        inputPinList.removeLast()
        _state.value = state.value?.copy(
            inputSize = inputPinList.size
        )
    }
}
