/*
 * Draws the login screen and its sub-forms from the LiveData state of one LoginModel. LoginView
 * gets that model through a factory and picks the step content by state.step. When state.loading
 * becomes Success, it makes the profile the new root of the back stack. UrlView switches between
 * two forms depending on whether a product is set, and the list, QR, TV and OTP views call model
 * methods such as chooseLogin, searchServers, startServices, verifyOtp and resetLoginState.
 * Effects pair a start call with an object that Compose disposes when the view leaves. The Google
 * button first signs out the last account, then launches the sign-in contract and hands the
 * resulting account to a token step on the IO dispatcher.
 */
package com.pelrafen.an4.ui.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an3.api.common.Product
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.descryption
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.newRoot
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The login screen: the address step, the one-time code step of a cloud sign-in, or waiting for
 * a connection sent from another device. A successful sign-in opens the profile, which connects
 * to what was chosen.
 */
@Composable
fun LoginView(canGoBack: Boolean) {
    // The factory ignores modelClass and always returns App.component.loginViewModel().
    // viewModel() calls it only when no LoginModel is stored yet for this owner, so recompositions
    // reuse the same instance, and asking it for any other class would fail on use because of the
    // unchecked cast.
    val model = viewModel<LoginModel>(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.loginViewModel() as T
            }
        }
    )
    // Until the LiveData emits, the screen renders a fresh LoginState(), so the first frame shows
    // its defaults.
    val state by model.state.observeAsState(LoginState())

    // The effect is keyed on state.loading, so it runs again only when that value changes. On
    // Success the profile becomes the new root, so back does not return here; if App.backstack is
    // null, nothing happens and the login stays.
    LaunchedEffect(state.loading) {
        if (state.loading is Loading.Success) {
            App.backstack?.newRoot(NavTarget.Profile(reinit = true))
        }
    }

    Scaffold { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                modifier = Modifier
                    .widthIn(max = Size.H5)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Margin.spacing),
                verticalArrangement = Arrangement.spacedBy(Margin.spacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The row has the fixed height Size.L whatever the back button draws, so the logo
                // and form below keep their place.
                Row(modifier = Modifier.fillMaxWidth().height(Size.L)) {
                    LoginViewBackButton(canGoBack).Content()
                }
                // product detection runs behind the address field
                if (state.globalLoading is Loading.Progress) {
                    // Only Progress shows the bar; an Error of globalLoading is shown as text by
                    // LoginErrorView inside UrlView.
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                Image(
                    painter = painterResource(R.mipmap.ic_launcher_foreground),
                    contentDescription = null,
                    modifier = Modifier.size(Size.Lx),
                )
                Text(
                    text = stringResource(R.string.app_name),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // The content is built once per composition from the current model and state. It
                // is then called with the animation scope and a step, so the outgoing and incoming
                // steps can both render during the cross-fade.
                val content = LoginViewStepContent(model, state)
                AnimatedContent(
                    targetState = state.step,
                    transitionSpec = { LoginViewStepContent.crossFadeTransition(this) },
                    label = "login step",
                ) { step -> content(this, step) }
            }
        }
    }
}

/**
 * The address field (with the connection status under it), then either the sign-in form of the
 * detected product or the ways to find a server.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UrlView(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    // Whether the dropdown of saved addresses is open; it is remembered across recompositions but
    // starts closed again if it leaves composition.
    val expanded = remember { mutableStateOf(false) }
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it && state.prefillUrls.isNotEmpty() },
        ) {
            with(UrlDropdownContent(state, model, expanded)) { invoke() }
        }
        // a failed detection of the typed address
        LoginErrorView(loading = state.globalLoading)
        val content = LoginUrlContent(state, model)
        // The target is a Boolean, so the form animates only when a product appears or is cleared,
        // not when the product changes to another one.
        AnimatedContent(
            targetState = state.product != null,
            label = "login form",
        ) { loggingIn -> with(content) { Content(loggingIn) } }
    }
}

/** Saved and demo addresses offered for a quick start, each with the product found behind it. */
@Composable
internal fun Suggestions(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
    ) {
        // Per item, the product starts as null and is reset whenever the login at that position
        // changes, because remember and LaunchedEffect are both keyed on login. The scope from
        // rememberCoroutineScope is cancelled when the item leaves composition.
        state.prefills.forEach { login ->
            val product = remember(login) { mutableStateOf<Product?>(null) }
            val scope = rememberCoroutineScope()
            LaunchedEffect(login) {
                launchSuggestionSearch(scope, model.serviceDetector, login, product)
            }
            // The title falls back to the URL when the name is empty. The subtitle shows the found
            // product's version and falls back to the URL while no product, or no version, is
            // known.
            LoginItem(
                title = login.name.ifEmpty { login.url },
                subtitle = product.value?.version ?: login.url,
                onClick = { model.chooseLogin(login) },
            )
        }
    }
}

/** Servers answering in the local network; the search runs while this list is shown. */
@Composable
internal fun FindedServers(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    // Runs once when the list enters composition: the search starts, and the returned
    // ServerSearchDisposable is what Compose disposes when the list leaves.
    DisposableEffect(Unit) {
        model.searchServers()
        ServerSearchDisposable(model)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The indicator is visible only while state.searching is Progress; when searching stops,
        // the already found entries stay listed.
        AnimatedVisibility(
            visible = state.searching is Loading.Progress,
            content = SearchingIndicatorRow,
        )
        state.finded.forEach { login ->
            LoginItem(
                title = login.name.ifEmpty { login.url },
                subtitle = login.url,
                onClick = { chooseFoundServer(model, login) },
            )
        }
    }
}

/**
 * Title and subtitle are each cut to one ellipsized line, so a long URL does not make the button
 * taller.
 */
@Composable
private fun LoginItem(title: String, subtitle: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/** A server found in the local network is taken as the address. */
internal fun chooseFoundServer(model: LoginModel, login: Login) {
    model.chooseLogin(login)
}

/** Importing a shared connection from its QR code; in TV mode, waiting for another device. */
@Composable
internal fun MoreFeatures(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    // The launcher is registered during composition, as the Activity Result API requires. A
    // cancelled scan gives null contents, and then nothing is imported.
    val scanner = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { model.importFromQr(it) }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Margin.s),
    ) {
        // The scan is limited to QR codes, with the beep turned off.
        TextButton(
            onClick = {
                scanner.launch(
                    ScanOptions()
                        .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                        .setBeepEnabled(false)
                )
            },
            modifier = Modifier.fillMaxWidth(),
            content = ImportQrCodeContent,
        )
        // The option to wait for another device is offered only in TV mode, where it switches to
        // the TvLogin step.
        if (state.tvMode) {
            TextButton(
                onClick = { model.showTvStep() },
                modifier = Modifier.fillMaxWidth(),
                content = LoginFromOtherDeviceText,
            )
        }
    }
}

/** The state of the sign-in under the address field. */
@Composable
internal fun ConnectionStatus(state: LoginState) {
    // Any other loading value, such as the idle state, draws nothing, so the space under the
    // address field collapses.
    when (val loading = state.loading) {
        is Loading.Progress -> Row(
            horizontalArrangement = Arrangement.spacedBy(Margin.s),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(modifier = Modifier.size(Margin.l))
            Text(stringResource(R.string.connecting))
        }

        is Loading.Success -> Text(stringResource(R.string.connected))
        is Loading.Error -> Text(
            text = errorText(loading),
            color = MaterialTheme.colorScheme.error,
        )

        else -> {}
    }
}

/** The reason of a failed detection or sign-in; nothing otherwise. */
@Composable
internal fun LoginErrorView(loading: Loading) {
    AnimatedVisibility(visible = loading is Loading.Error) {
        // This second check is needed for the smart cast. When the error clears, the exit
        // animation already sees a non-error value, so the text disappears at once and only the
        // empty space animates out.
        if (loading is Loading.Error) {
            Text(
                text = errorText(loading),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun errorText(loading: Loading.Error): String {
    // For a ConnectionError, the text is the string resource from descryption, plus its data on a
    // new line when that data is non-empty; for example, data "timeout" gives "reason\ntimeout".
    // Other errors show their message, or the generic unknown-error text when the message is
    // empty.
    val error = loading.error
    return if (error is ConnectionError) {
        val reason = stringResource(descryption(error))
        val data = error.data.orEmpty()
        if (data.isEmpty()) reason else "$reason\n$data"
    } else {
        loading.message.ifEmpty { stringResource(R.string.connection_error_unknown) }
    }
}

/** TV mode: this device is announced in the network until a connection arrives or the user leaves. */
@Composable
internal fun TvLogin(model: LoginModel) {
    // Runs once on entry, starting the services; the returned TvServicesDisposable is disposed
    // when the TV step leaves composition, including after Cancel resets the login state.
    DisposableEffect(Unit) {
        model.startServices()
        TvServicesDisposable(model)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.login_from_other_device),
            style = MaterialTheme.typography.titleMedium,
        )
        // The device name is looked up once while this view stays in composition, not on every
        // recomposition.
        Text(text = remember { StringUtils.getDeviceName() })
        CircularProgressIndicator()
        OutlinedButton(
            onClick = { model.resetLoginState() },
            content = OutlinedCancelButtonText,
        )
    }
}

/** The code the cloud sent by e-mail. */
@Composable
internal fun CloudLoginOtpEmail(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    val clipboardManager = LocalClipboardManager.current
    // OtpForm lays out the shared code form; the last slot holds the switch to the other code
    // method, here the authenticator app.
    OtpForm(
        model = model,
        state = state,
        trailingIcon = { CloudLoginOtpEmailClipboardIcon(state, clipboardManager, model).Content() },
    ) {
        TextButton(
            onClick = { model.setOtpMethod(OtpMethod.Microsoft) },
            modifier = Modifier.fillMaxWidth(),
            content = MicrosoftOtpText,
        )
    }
}

/** The code of an authenticator app. */
@Composable
internal fun CloudLoginOtpMicrosoft(model: LoginModel) {
    val state by model.state.observeAsState(LoginState())
    val clipboardManager = LocalClipboardManager.current
    // The context is read during composition because the click lambda is not composable.
    val context = LocalContext.current
    OtpForm(
        model = model,
        state = state,
        trailingIcon = { CloudLoginOtpMicrosoftClipboardIcon(state, clipboardManager, model).Content() },
    ) {
        OutlinedButton(
            onClick = { openAuthenticatorApp(context) },
            modifier = Modifier.fillMaxWidth(),
            content = MsAuthenticatorContent,
        )
        TextButton(
            onClick = { model.setOtpMethod(OtpMethod.Email) },
            modifier = Modifier.fillMaxWidth(),
            content = EmailOtpText,
        )
    }
}

@Composable
private fun OtpForm(
    model: LoginModel,
    state: LoginState,
    trailingIcon: @Composable () -> Unit,
    otherMethods: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(Margin.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.otp_code),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(text = state.user)
        // The field shows state.otpCode and writes typed text to model.otpCode, so digits appear
        // only once the model's state carries them back.
        RichTextField(
            value = state.otpCode,
            onValueChange = { model.otpCode = it },
            onClick = { model.verifyOtp() },
            keyboardType = KeyboardType.Number,
            trailingIcon = trailingIcon,
            isError = state.loading is Loading.Error,
        )
        // Enabled only with a non-blank code and no request in progress. For example, "  " keeps
        // it disabled, and a second tap cannot start another verification while one runs.
        Button(
            onClick = { model.verifyOtp() },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.otpCode.isNotBlank() && state.loading !is Loading.Progress,
            content = LoginButtonText,
        )
        // Shows the error of the code check; the same Error also marks the field as in error.
        LoginErrorView(loading = state.loading)
        otherMethods()
        TextButton(
            onClick = { model.resetLoginState() },
            modifier = Modifier.fillMaxWidth(),
            content = CancelTextButtonText,
        )
    }
}

private fun openAuthenticatorApp(context: Context) {
    // The installed authenticator is opened if the package manager has a launch intent for it;
    // otherwise a market: link to its store page is used. FLAG_ACTIVITY_NEW_TASK lets the start
    // work from a context that is not an activity. If no app can handle the intent, the exception
    // is only logged and nothing opens.
    val intent = context.packageManager.getLaunchIntentForPackage(AUTHENTICATOR_PACKAGE)
        ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$AUTHENTICATOR_PACKAGE"))
    try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Timber.w("no app for the authenticator: $e")
    }
}

/**
 * The package id is used both to look up the installed app and to build the store link.
 */
private const val AUTHENTICATOR_PACKAGE = "com.azure.authenticator"

/**
 * Google sign-in: the account chosen in Google's own dialog is exchanged for an access token,
 * which the cloud takes for the account linked to it.
 */
@Composable
internal fun BtnGoogleLogin(onLoginGoogle: (GoogleSignInAccount, String) -> Unit) {
    val context = LocalContext.current
    // This scope is cancelled when the button leaves composition, which also cancels a token
    // request still running.
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(AuthResultContract()) { task ->
        try {
            // getResult throws an ApiException when the sign-in failed or was cancelled. Only its
            // status code is logged, and onLoginGoogle is not called.
            val account = task.getResult(ApiException::class.java)
            // The token step runs on Dispatchers.IO. Any exception it throws is only logged, so
            // the screen shows no error for it.
            scope.launch(Dispatchers.IO) {
                try {
                    submitGoogleToken(context, account, onLoginGoogle)
                } catch (e: Exception) {
                    Timber.w(e, "no Google token")
                }
            }
        } catch (e: ApiException) {
            Timber.w("Google sign-in failed: ${e.statusCode}")
        }
    }
    // A click does not launch the sign-in directly; it goes through signOutGoogle so that Google's
    // dialog asks for an account again.
    OutlinedButton(
        onClick = { signOutGoogle(context, launcher) },
        modifier = Modifier.fillMaxWidth(),
        content = GoogleLoginContent,
    )
}

/**
 * The app's Google sign-in client (e-mail and profile). The sign-in itself happens in Google's
 * own activity.
 */
fun getGoogleSignInClient(context: Context): GoogleSignInClient =
    GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .build()
    )

/**
 * Forgets the Google account chosen last time, so Google's dialog lets the user choose again,
 * then opens it through [launcher] (an AuthResultContract launcher).
 */
internal fun signOutGoogle(context: Context, launcher: ManagedActivityResultLauncher<*, *>) {
    // Precondition: launcher must take an Int input and return the Task of the account, as the one
    // built in BtnGoogleLogin does.
    @Suppress("UNCHECKED_CAST")
    val signIn = launcher as ManagedActivityResultLauncher<Int, Task<GoogleSignInAccount>>
    // The sign-in is launched only after signOut completes. addOnCompleteListener fires on success
    // and on failure, so a failed sign-out still opens the dialog; the 0 is the Int input passed
    // to launch.
    getGoogleSignInClient(context).signOut().addOnCompleteListener { signIn.launch(0) }
}

@Composable
internal fun LoginUrlPasswordIcon(passwordVisible: MutableState<Boolean>) {
    // PasswordVisibilityIcon returns a composable that is invoked right away, here with the shared
    // visibility state.
    PasswordVisibilityIcon(passwordVisible)()
}

@Composable
internal fun loginViewBackIcon() {
    ArrowBackIcon()
}
