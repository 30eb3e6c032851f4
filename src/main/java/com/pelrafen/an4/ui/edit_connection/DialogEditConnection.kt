/*
 * Shows a dialog for editing a server connection. It has fields for URL, user, password and an
 * optional name, a connection-test row, and save, cancel and delete buttons. The
 * EditConnectionModel is taken from App.component once per composition and initialized with the
 * server id. Its LiveData state feeds every field, and each edit goes back through the model's
 * on*Changed handlers. The test row picks one of four looks from conn.test: progress, success, a
 * ConnectionError message, or a Connect button. TextConnectionContainer gives those rows the same
 * full-width rounded surface.
 */
package com.pelrafen.an4.ui.edit_connection

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Error
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Label
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.descryption
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.RichTextField
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * The id defaults to -1 and is passed unchanged to model.init as serverId. onDelete is wired
 * straight to the Delete button, so this dialog never dismisses itself after a delete. onDismiss
 * is called by Cancel and again after Save.
 */
@Composable
fun DialogEditConnection(
    id: Long = -1,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
    onDelete: () -> Unit
) {
    // remember has no keys, so the same model instance is kept across recompositions. Without it,
    // editConnectionModel() would be called again on every recomposition.
    val model: EditConnectionModel = remember {
        App.component.editConnectionModel()
    }

    // The default EditConnectionState() is shown until the LiveData emits. Every field below reads
    // from conn, so what the user sees always comes from model state.
    val conn: EditConnectionState = model.state.observeAsState(initial = EditConnectionState()).value

    // Keyed on id, this runs init on the first composition and again only when id changes, not on
    // each recomposition. onDispose is empty, so leaving the dialog does no cleanup on the model.
    DisposableEffect(id) {
        model.init(serverId = id)
        onDispose { }
    }

    Dialog1(
        onDismiss = onDismiss,
        title = stringResource(R.string.edit_server)
    ){
        Column(
            verticalArrangement = Arrangement.spacedBy(Margin.s),
            horizontalAlignment = Alignment.Start,
        ) {

            // This is non-null only when conn.test is Loading.Error wrapping a ConnectionError; in
            // every other case all isError flags below are false. For example, Reason.AUTH marks
            // the user and password fields, and Reason.NAME marks the URL and name fields.
            val error = (conn.test as? Loading.Error)?.error as? ConnectionError

            RichTextField(
                value = conn.url,
                onValueChange = model::onUrlChanged,
                placeholder = "http://192.168.1.1",
                label = stringResource(R.string.server_url),
                keyboardType = KeyboardType.Uri,
                leadingIcon = {
                    Icon(
                        imageVector = Iconz.Language,
                        contentDescription = null
                    )
                },
                isError = error?.reason == ConnectionError.Reason.NAME
            )
            RichTextField(
                value = conn.user,
                onValueChange = model::onUserChanged,
                placeholder = stringResource(R.string.username),
                label = stringResource(R.string.username),
                keyboardType = KeyboardType.Text,
                leadingIcon = {
                    Icon(
                        imageVector = Iconz.Person,
                        contentDescription = null
                    )
                },
                isError = error?.reason == ConnectionError.Reason.AUTH
            )
            // Password visibility lives here, not in the model. It starts false, so the password
            // is hidden, and it resets whenever this composition leaves.
            var passwordVisible by remember { mutableStateOf(false) }
            RichTextField(
                value = conn.passw,
                onValueChange = model::onPasswChanged,
                label = stringResource(R.string.password),
                keyboardType = KeyboardType.Password,
                leadingIcon = {
                    Icon(
                        imageVector = Iconz.Key,
                        contentDescription = null
                    )
                },
                trailingIcon = {
                    Icon(
                        imageVector = if (passwordVisible) Iconz.Visibility else Iconz.VisibilityOff,
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            // One flag drives both the trailing icon and isPasswordVisible, so the
                            // icon always matches whether the text is masked.
                            passwordVisible = !passwordVisible
                        }
                    )
                },
                isPasswordVisible = passwordVisible,
                isError = error?.reason == ConnectionError.Reason.AUTH
            )
            // The label joins the server_name and optional resources, with the second in
            // parentheses. This is the only field marked as optional in the UI.
            RichTextField(
                value = conn.name,
                onValueChange = model::onNameChanged,
                label = "${stringResource(R.string.server_name)} (${stringResource(R.string.optional)})",
                keyboardType = KeyboardType.Text,
                leadingIcon = {
                    Icon(
                        imageVector = Iconz.Label,
                        contentDescription = null
                    )
                },
                isError = error?.reason == ConnectionError.Reason.NAME
            )

            // Connection test status
            AnimatedContent(
                targetState = conn.test,
                transitionSpec = { fadeIn() togetherWith fadeOut() }
            ) { state ->
                when (state) {
                    is Loading.Progress -> {
                        // The progress, success and error rows use the same padding so the row
                        // keeps a steady size as AnimatedContent fades between them. The Connect
                        // row has no padding because its button fills the width.
                        TextConnectionContainer(
                            modifier = Modifier
                                .padding(
                                    horizontal = Margin.spacing,
                                    vertical = Margin.m
                                )
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(Size.iconMedium))
                            Text(
                                text = stringResource(R.string.connecting),
                            )
                        }
                    }

                    is Loading.Success -> {
                        TextConnectionContainer(
                            modifier = Modifier
                                .padding(
                                    horizontal = Margin.spacing,
                                    vertical = Margin.m
                                )
                        ) {
                            Icon(
                                imageVector = Iconz.Check,
                                contentDescription = null,
                            )
                            Text(
                                text = stringResource(R.string.connected),
                            )
                        }
                    }

                    is Loading.Error if state.error is ConnectionError -> {
                        // This branch is reached only when the Loading.Error wraps a
                        // ConnectionError. Any other error falls to else, which shows the Connect
                        // button again instead of a message.
                        TextConnectionContainer(
                            modifier = Modifier
                                .padding(
                                    horizontal = Margin.spacing,
                                    vertical = Margin.m
                                )
                        ) {
                            Icon(
                                imageVector = Iconz.Error,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.error
                            )
                            // descryption turns the ConnectionError into a string resource id, so
                            // each reason shows its own text.
                            Text(
                                text = stringResource(id = descryption(state.error as ConnectionError)),
                            )
                        }
                    }

                    else -> {
                        // else covers every state not matched above, including the initial one.
                        // Tapping calls model.testConnection(); what appears next depends on the
                        // conn.test value the model posts back.
                        TextConnectionContainer {
                            TextButton(
                                onClick = {
                                    model.testConnection()
                                },
                                modifier = Modifier.fillMaxWidth(),
                                shape = MaterialTheme.shapes.medium,
                            ) {
                                Text(
                                    text = stringResource(R.string.connect)
                                )
                            }
                        }
                    }
                }
            }
        }
        // On confirm the order is model.save(), then onSaved(), then onDismiss(), all in one
        // click. The click does not look at conn.test, so saving does not require a successful
        // test.
        DialogButtons(
            confirmText = R.string.save,
            onCancel = { onDismiss() },
            onConfirm = {
                model.save()
                onSaved()
                onDismiss()
            },
            content = {
                TextButton(
                    onClick = onDelete
                ) {
                    // A single line with an ellipsis keeps a long translated Delete label from
                    // wrapping inside the button row.
                    Text(
                        text = stringResource(R.string.delete),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        )
    }
}

/**
 * This is a full-width row with a minimum height of Size.m. Its children are spaced by Margin.m
 * and centered vertically.
 */
@Composable
internal fun TextConnectionContainer(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier is chained after background. A padding passed in therefore insets the
    // content while the surface colour still fills the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = Size.m
            )
            .background(
                color = MaterialTheme.colorScheme.surface,
                shape = MaterialTheme.shapes.medium
            )
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(Margin.m),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
