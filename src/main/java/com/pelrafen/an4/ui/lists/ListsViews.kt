/*
 * Builds the Compose pieces used on list screens: dropdown action menus for faces, licence plates
 * and whole lists, a round image avatar, and a loading and error overlay. Each menu turns a tap
 * into an Action value and passes it to the caller's onAction callback, so the screen decides what
 * happens; these functions keep no state of their own. StatusView reads the current Loading value
 * and shows a dimmed overlay while it is neither Idle nor Success; tapping the overlay, or its
 * cancel button, calls onCancel.
 */
package com.pelrafen.an4.ui.lists

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil.compose.rememberAsyncImagePainter
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.dashboards.common.DropDownActions
import com.pelrafen.an4.ui.dashboards.common.DropdownActionsItem
import com.pelrafen.model.cloud.lists.CloudApiError
import com.pelrafen.model.cloud.lists.ListResponse
import com.pelrafen.model.cloud.lists.face.Face
import com.pelrafen.model.cloud.lists.lpr.LprNumber
import com.pelrafen.utils.ui.EmptyView
import com.pelrafen.utils.ui.Loading
import com.pelrafen.utils.ui.theme.Size
import java.util.Locale

@Composable
fun FaceActions(
    enabled: Boolean,
    item: Face,
    onAction: (Action) -> Unit,
) {
    // Search is the only entry here that follows the enabled flag, and it uses the face's download
    // link as the search key.
    val searchItem = DropdownActionsItem(
        text = stringResource(id = R.string.search),
        enabled = enabled,
        action = { onAction(Action.SearchByItem(item.downloadLink)) }
    )
    // replaceFirstChar upper-cases only the first character, using root-locale rules rather than
    // the device locale, so "edit" becomes "Edit".
    val editItem = DropdownActionsItem(
        text = stringResource(R.string.edit).replaceFirstChar { it.uppercase(
            Locale.ROOT
        ) },
        action = { onAction(Action.EditFace(item)) }
    )
    // Delete sends only the item id, not the whole Face, and its label is tinted red.
    val deleteItem = DropdownActionsItem(
        text = stringResource(id = R.string.delete),
        textColor = Color.Red,
        action = { onAction(Action.DeleteListItem(item.id)) }
    )
    // The order of this list is the order in which the entries appear in the menu.
    DropDownActions(
        listOf(
            searchItem,
            editItem,
            deleteItem,
        )
    )
}

@Composable
fun FaceInCircle(modifier: Modifier = Modifier, url: String) {
    // The caller's modifier is chained after the fixed Size.L size.
    Surface(
        modifier = Modifier
            .size(Size.L)
            .then(modifier),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.secondaryContainer
    ) {
        // The image is loaded asynchronously from url through Coil; with a null
        // contentDescription, accessibility services treat it as decorative.
        Image(
            painter = rememberAsyncImagePainter(url),
            contentDescription = null,
            modifier = Modifier.size(Size.L)
        )
    }
}

@Composable
fun ListActions(list: ListResponse, onAction: (Action) -> Unit) {
    // Adding an item needs only the list id, while editing passes the whole ListResponse.
    val addItem = DropdownActionsItem(
        text = stringResource(id = R.string.add_item),
        action = { onAction(Action.NewListItem(list.id)) }
    )
    val editItem = DropdownActionsItem(
        text = stringResource(R.string.edit).replaceFirstChar { it.uppercase(
            Locale.ROOT
        ) },
        action = { onAction(Action.EditList(list)) }
    )
    val deleteItem = DropdownActionsItem(
        text = stringResource(id = R.string.delete),
        textColor = Color.Red,
        action = { onAction(Action.DeleteList(list.id)) }
    )
    DropDownActions(
        listOf(
            addItem,
            editItem,
            deleteItem,
        )
    )
}

@Composable
fun PlateActions(enabled: Boolean, item: LprNumber, onAction: (Action) -> Unit) {
    // Plate search uses the plate's number text as the search key.
    val searchItem = DropdownActionsItem(
        text = stringResource(id = R.string.search),
        enabled = enabled,
        action = { onAction(Action.SearchByItem(item.number)) }
    )
    val editItem = DropdownActionsItem(
        text = stringResource(R.string.edit).replaceFirstChar { it.uppercase(
            Locale.ROOT
        ) },
        action = { onAction(Action.EditPlate(item)) }
    )
    val deleteItem = DropdownActionsItem(
        text = stringResource(id = R.string.delete),
        textColor = Color.Red,
        action = { onAction(Action.DeleteListItem(item.id)) }
    )
    DropDownActions(
        listOf(
            searchItem,
            editItem,
            deleteItem,
        )
    )
}

@SuppressLint("UnusedContentLambdaTargetStateParameter")
@Composable
fun StatusView(executing: Loading, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Visibility is decided by exclusion, so Progress, Error and any other Loading state apart
    // from Idle and Success show the overlay.
    AnimatedVisibility(
        visible = executing !is Loading.Idle && executing !is Loading.Success,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {
        // This box fills the screen and is clickable, so a tap anywhere on the dimmed area
        // cancels.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.3f))
                .clickable(onClick = { onCancel() }),
            contentAlignment = Alignment.Center
        ) {
            // The content lambda ignores its state parameter and branches on executing directly,
            // which is what the SuppressLint annotation covers.
            AnimatedContent(targetState = executing) {
                when (executing) {
                    is Loading.Progress -> EmptyView(
                        message = stringResource(R.string.loading),
                        rawRes = R.raw.lottie_loading_three_dots
                    ) {
                        Button(
                            onClick = onCancel,
                            shape = MaterialTheme.shapes.medium,
                            content = ComposableSingletonsListsViews.cancelLabel
                        )
                    }
                    is Loading.Error -> if (executing.error !is CloudApiError) {
                        // The message is read here, during composition, because stringResource is
                        // composable and cannot be called inside the effect's coroutine.
                        val message = stringResource(R.string.server_error)
                        // Keying the effect on executing shows the toast once for each new error
                        // value instead of on every recomposition. Calling onCancel afterwards
                        // hands control back to the caller. Errors that are CloudApiError get no
                        // toast.
                        LaunchedEffect(executing) {
                            Toast.makeText(
                                context,
                                message,
                                Toast.LENGTH_SHORT
                            ).show()
                            onCancel()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
