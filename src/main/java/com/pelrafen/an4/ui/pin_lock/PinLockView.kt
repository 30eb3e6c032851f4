/*
 * Draws the PIN lock screen in Compose, either to unlock the app or, in setting mode, to set or
 * disable a PIN. PinLockModel owns all state and exposes it as LiveData of PinLockState.
 * PinLockView and NumpadView both observe that state, and InputView renders it. Numpad taps go to
 * the model's appendDigit, removeLastDigit and biometricLogin. When inputSize reaches 4,
 * PinLockView asks the model to check the input. When loading becomes Success, the screen hands
 * control back through onSuccess. The model must be initialised with a BiometricPromptManager
 * before use, and the manager's activity reference is cleared when the screen leaves composition.
 */
package com.pelrafen.an4.ui.pin_lock

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Circle
import androidx.compose.material.icons.rounded.Fingerprint
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.BiometricPromptManager
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.PulseOnChange
import com.pelrafen.utils.ui.Toolbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

@Composable
fun PinLockView(
    navController: NavController? = null,
    useBiometric: Boolean = true,
    onSuccess: (isUnlocked: Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    // Survives recomposition only, not configuration changes, so an open clear-data dialog closes
    // on rotation.
    val showClearDataDialog = remember { mutableStateOf(false) }

    // viewModel caches the instance in the current ViewModelStoreOwner, so the factory runs only
    // on first access and later recompositions reuse the same PinLockModel.
    val model = viewModel<PinLockModel>(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The unchecked cast is accepted because this factory is only ever asked for
                // PinLockModel.
                return App.component.pinLockModel() as T
            }
        }
    )
    // Until the LiveData emits, a default PinLockState is used, so the first frame shows zero
    // digits.
    val state by model.state.observeAsState(PinLockState())

    // The hosting context must be an AppCompatActivity or this cast throws. remember keeps one
    // manager per composition.
    val biometricManger = remember { BiometricPromptManager(context as AppCompatActivity) }
    // Keyed on Unit, so init runs once when the screen enters composition. A later change to
    // useBiometric does not call init again.
    DisposableEffect(Unit) {
        model.init(biometricManger, useBiometric)
        // Drops the manager's hold on the activity when the screen leaves composition, so the
        // activity is not referenced past its use.
        onDispose {
            biometricManger.clearActivityRef()
        }
    }
    // Once validation succeeds the caller is told, and the early return skips drawing the
    // scaffold.
    if (state.loading == Loading.Success()) {
        onSuccess(true)
        return
    }
    // Trigger PIN validation when input size reaches PIN length
    LaunchedEffect(state.inputSize) {
        // The effect restarts on every change of inputSize but only acts at exactly 4. Staying at
        // 4 across recompositions does not check the PIN twice; the size must change first.
        if (state.inputSize == 4) model.handleInput()
    }
    Scaffold(
        topBar = {
            if (state.isSettingMode) {
                Toolbar(
                    title = stringResource(R.string.settings),
                    subtitle = stringResource(R.string.pincode_login),
                ) {
                    IconButton(
                        modifier = Modifier.size(Size.l),
                        onClick = { navController?.navigateUp() },
                        content = {
                            Icon(
                                Icons.Rounded.ArrowBack,
                                contentDescription = stringResource(R.string.toolbar_back_button),
                            )
                        },
                    )
                }
            }
        }
    ) { paddings ->
        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddings)
        ) {
            // Share of the height left once the top padding is added; scales the numpad keys.
            val screenRatio = maxHeight / (maxHeight + paddings.calculateTopPadding())
            // Anything narrower than about 1.41 times its height counts as portrait. For example,
            // 400x800 gives 400 < 1128, so portrait. 900x400 gives 900 < 564 false, so landscape.
            // A near-square 500x400 still counts as portrait because 500 < 564.
            val isPortrait = maxWidth < maxHeight * 1.41f
            if (isPortrait) {
                // Anchored to the bottom, so the numpad and footer sit low on the screen.
                // animateContentSize smooths the jump when the forgot-PIN button appears.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(Margin.l),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .animateContentSize(),
                ) {
                    // This spacer and the one below take equal weight, which centres the logo,
                    // text and dots in the free space above the numpad.
                    Spacer(Modifier.weight(1f))
                    InputView(
                        state = state,
                        onSuccessSetting = { navController?.navigateUp() },
                    )
                    Spacer(Modifier.weight(1f))
                    NumpadView(
                        model = model,
                    )
                    // Shown only when the model sets forgotPincode. The button opens a
                    // confirmation dialog instead of acting directly.
                    AnimatedVisibility(visible = state.forgotPincode) {
                        TextButton(
                            onClick = { showClearDataDialog.value = true },
                        ) {
                            Text(
                                text = stringResource(id = R.string.forgot_pincode),
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline,
                            )
                        }
                    }
                    Text(
                        text = stringResource(id = R.string.app_name) + " 4.7.0(27)",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .alpha(0.5f)
                            .padding(Margin.m),
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                }
            } else {
                // The landscape layout splits the width evenly: prompt and forgot button on the
                // left, numpad on the right.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(vertical = Margin.lx, horizontal = Margin.spacing),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalArrangement = Arrangement.spacedBy(Margin.lx),
                        horizontalAlignment  = Alignment.CenterHorizontally,
                    ) {
                        InputView(
                            state = state,
                            onSuccessSetting = { navController?.navigateUp() },
                        )
                        AnimatedVisibility(visible = state.forgotPincode) {
                            TextButton(
                                onClick = { showClearDataDialog.value = true },
                            ) {
                                Text(
                                    text = stringResource(id = R.string.forgot_pincode),
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline,
                                )
                            }
                        }
                    }

                    // Only here is the key size scaled by screenRatio. For example, maxHeight
                    // 600dp with 64dp top padding gives 600/664, about 0.90, so keys shrink to
                    // roughly 90% of Size.l.
                    NumpadView(
                        model = model,
                        scale = screenRatio,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // The dialog sits outside both layouts, so it works the same in portrait and
            // landscape.
            if (showClearDataDialog.value) {
                Dialog1(onDismiss = { showClearDataDialog.value = false }) {
                    Text(stringResource(R.string.clear_data_dialog))
                    DialogButtons(
                        onCancel = { showClearDataDialog.value = false },
                        onConfirm = {
                            val intent =
                                Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // The "package" URI with this app's package name makes the
                                    // system open the details screen for this app. The dialog is
                                    // then closed, so returning to the app shows the lock screen
                                    // again.
                                    data = Uri.fromParts("package", context.packageName, null)
                                }
                            context.startActivity(intent)
                            showClearDataDialog.value = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the logo, a prompt chosen from settingState, and four dots that fill as digits are
 * entered. The dots turn to the error colour when loading equals Loading.Error().
 */
@Composable
internal fun InputView(
    state: PinLockState,
    onSuccessSetting: () -> Unit
) {
    // Written during composition by the branch below. Since SUCCESS assigns nothing, the previous
    // prompt stays on screen while navigation happens.
    val inputText = remember { mutableStateOf("") }
    // Each non-success status picks its prompt string: UNKNOWN asks for the PIN, DISABLE asks to
    // confirm before turning it off, CONFIRM asks for the same code again, RETRY asks to set a
    // PIN.
    when (state.settingState) {
        PinSettingStatus.UNKNOWN -> {
            inputText.value = stringResource(R.string.enter_pincode)
        }
        PinSettingStatus.DISABLE -> {
            inputText.value = stringResource(R.string.confirm_code_to_disable)
        }
        PinSettingStatus.SUCCESS -> {
            // Keyed on Unit, so navigation fires once while the status stays SUCCESS, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                onSuccessSetting()
            }
        }
        PinSettingStatus.CONFIRM -> {
            inputText.value = stringResource(R.string.enter_code_again)
        }
        PinSettingStatus.RETRY -> {
            inputText.value = stringResource(R.string.set_pincode)
        }
    }

    // App logo
    Image(
        painter = painterResource(R.mipmap.ic_launcher_foreground),
        contentDescription = null,
        modifier = Modifier.size(Size.lx),
        contentScale = ContentScale.Fit,
    )
    // Status text (setup, enter PIN, confirm, etc.)
    Text(
        text = inputText.value,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onBackground,
    )

    // PIN input dots
    Row(verticalAlignment = Alignment.Top) {
        // There is one dot per PIN digit, and dot i is filled once inputSize exceeds i. For
        // example, inputSize 2 fills dots 0 and 1 and leaves 2 and 3 outlined.
        for (i in 0 until 4) {
            // Animate when all four digits are entered
            PulseOnChange(trigger = state.inputSize == 4) {
                // Filled vs. empty icon
                Icon(
                    if (state.inputSize > i) {
                        Iconz.Circle
                    } else {
                        Icons.Outlined.Circle
                    },
                    contentDescription = i.toString(),
                    modifier = Modifier
                        .padding(Margin.m)
                        .size(Size.tx),
                    // Error state color if validation failed
                    tint = if (state.loading != Loading.Error()) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}

/**
 * Lays out a 4-row keypad whose digit keys scale by scale. It observes the model state itself to
 * choose between the fingerprint and backspace keys.
 */
@Composable
fun NumpadView(
    modifier: Modifier = Modifier,
    model: PinLockModel,
    scale: Float = 1f,
) {
    // Read once per composition. isFingerprintEnabled is checked on each recomposition, but a
    // change to it is only seen when something else recomposes this view.
    val prefs = remember { App.component.prefs() }
    val state by model.state.observeAsState(PinLockState())

    // Numeric keypad (1-9, backspace, 0, fingerprint)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Size.tx),
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = Size.h3)
            .then(modifier),
    ) {
        // 1-9
        for (i in 0..2) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(Size.tx),
            ) {
                for (n in 1..3) {
                    // Row i holds 3i+1 to 3i+3. For example, i=1 and n=2 gives 5, so the rows read
                    // 1-3, 4-6, 7-9 from the top.
                    val number = n + i * 3
                    PinKeyButton(
                        modifier = Modifier.size(Size.l * scale),
                        digit = number.toString(),
                        onClick = { model.appendDigit(number) },
                    )
                }
            }
        }
        // 0
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(Size.tx),
        ) {
            // An empty cell fills the left slot so that 0 lines up under the middle column.
            Spacer(Modifier.size(Size.l))
            PinKeyButton(
                modifier = Modifier.size(Size.l * scale),
                digit = "0",
                onClick = { model.appendDigit(0) },
            )
            // Biometric fingerprint button
            if (state.inputSize == 0 && prefs.isFingerprintEnabled && !state.isSettingMode) {
                // Offered only before any digit is typed, when fingerprint is enabled in prefs,
                // and never in setting mode. As soon as one digit is entered, this slot switches
                // to backspace.
                IconButton(
                    modifier = Modifier.size(Size.l),
                    content = {
                        Icon(
                            Icons.Rounded.Fingerprint,
                            modifier = Modifier.padding(Size.tx),
                            contentDescription = stringResource(id = R.string.fingerprint),
                        )
                    },
                    onClick = { model.biometricLogin() },
                )
            } else {
                // Backspace button
                IconButton(
                    modifier = Modifier.size(Size.l),
                    content = {
                        Icon(
                            Icons.AutoMirrored.Filled.Backspace,
                            modifier = Modifier.padding(Size.tx),
                            contentDescription = stringResource(id = R.string.backspace),
                        )
                    },
                    enabled = state.inputSize > 0,
                    onClick = { model.removeLastDigit() },
                )
            }
        }
    }
}

/**
 * Uses filled button colours on a TextButton, so each digit key gets a solid background while
 * keeping the caller's size.
 */
@Composable
fun PinKeyButton(modifier: Modifier, digit: String, onClick: () -> Unit) {
    TextButton(
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(),
        content = {
            Text(
                digit,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineMedium
            )
        },
        onClick = onClick,
    )
}
