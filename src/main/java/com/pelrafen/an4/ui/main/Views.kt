package com.pelrafen.an4.ui.main

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.DragHandle
import androidx.compose.material.icons.rounded.FileOpen
import androidx.compose.material.icons.rounded.SaveAlt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.Header
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.navigation.NavigationItemIcon
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size

/**
 * The account card of the profile screen: [icon], [title] and the address and version rows
 * (AccountCardContent), then [actions]. [infoButton] shows beside the rows while a version is known.
 */
@Composable
fun AccountView(
    modifier: Modifier = Modifier,
    title: String,
    version: String,
    serverUrl: String,
    cloudServerUrl: String,
    isVersionDeprecated: Boolean,
    actions: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    infoButton: @Composable () -> Unit = {},
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        )
    ) {
        AccountCardContent(
            iconView = icon,
            title = title,
            cloudUrl = cloudServerUrl,
            address = serverUrl,
            version = version,
            actionsButtons = actions,
            infoButton = infoButton,
            isVersionDeprecated = isVersionDeprecated,
        )
    }
}

/**
 * The account's picture: the icon the server or cloud sent, else the app's launcher icon.
 */
@Composable
fun AccountIconView(state: MainState) {
    val modifier = Modifier
        .size(Size.L)
        .clip(CircleShape)
    if (state.accountIcon != null) {
        Image(
            bitmap = state.accountIcon.asImageBitmap(),
            contentDescription = null,
            modifier = modifier
        )
    } else {
        LegacyImage(resId = R.mipmap.ic_launcher_round, modifier = modifier)
    }
}

/**
 * One labelled value of the account card; [visibleArrow] marks a row that opens something.
 */
@Composable
fun AccountInfoItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    visibleArrow: Boolean = false,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f, fill = false)) {
            Text(text = label, style = MaterialTheme.typography.labelSmall)
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (visibleArrow) {
            Icon(imageVector = Iconz.ChevronRight, contentDescription = null)
        }
    }
}

/**
 * The warning that the server's version is older than the app supports.
 */
@Composable
fun LegacyVersionWarningView() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
        ),
        content = ComposableSingletonsViewsLegacyWarning
    )
}

/**
 * Draws a drawable or mipmap through the platform's drawable loading, so adaptive launcher icons,
 * which Compose's painterResource can't load, show too.
 */
@Composable
fun LegacyImage(@DrawableRes resId: Int, modifier: Modifier = Modifier.size(Size.L)) {
    val context = LocalContext.current
    val bitmap = remember(resId) {
        ResourcesCompat.getDrawable(context.resources, resId, context.theme)
            ?.toBitmap()
            ?.asImageBitmap()
    }
    if (bitmap != null) {
        Image(bitmap = bitmap, contentDescription = null, modifier = modifier)
    } else {
        Icon(imageVector = Iconz.Android, contentDescription = null, modifier = modifier)
    }
}

/**
 * A text button of the account card with a leading [icon]; it shows [text], or [description] when
 * there is no text, and [content] after it.
 */
@Composable
fun AccountActionTextButton(
    onClick: () -> Unit,
    icon: ImageVector,
    text: String = "",
    description: String = "",
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    TextButton(onClick = onClick) {
        Icon(imageVector = icon, contentDescription = description.ifEmpty { null })
        Spacer(Modifier.width(Margin.M))
        Text(text = text.ifEmpty { description })
        content?.invoke(this)
    }
}

/**
 * A row of the domains part of the account card (DomainViewContent).
 */
@Composable
fun DomainView(
    title: String,
    subtitle: String?,
    isLoading: Boolean,
    onClick: (() -> Unit)?,
    icon: (@Composable RowScope.() -> Unit)? = null,
    action: (@Composable RowScope.() -> Unit)? = null,
) {
    Column {
        DomainViewContent(
            onClick = onClick,
            isLoading = isLoading,
            iconView = icon,
            action = action,
            title = title,
            subtitle = subtitle.orEmpty()
        ).invoke(this)
    }
}

/**
 * A row of the accounts and domains dialogs (ListItemViewContent).
 */
@Composable
fun ListItemView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    item: MainState.ListItem,
    menuItemTitles: List<String>,
    manuCallbacks: List<(MainState.ListItem) -> Unit>,
    menuItemColors: List<Color>,
    infoButton: (@Composable (Long) -> Unit)?,
) {
    Column(modifier = modifier) {
        ListItemViewContent(
            onClick = onClick,
            item = item,
            infoButton = infoButton,
            menuItemTitles = menuItemTitles,
            manuCallbacks = manuCallbacks,
            menuItemColors = menuItemColors,
        ).invoke()
    }
}

/**
 * The menu of a list row (ListItemMenuContent), open while [expanded] holds true.
 */
@Composable
fun ListItemMenu(
    expanded: MutableState<Boolean>,
    menuItemTitles: List<String>,
    manuCallbacks: List<(MainState.ListItem) -> Unit>,
    item: MainState.ListItem,
    menuItemColors: List<Color>,
) {
    ListItemMenuContent(expanded, menuItemTitles, manuCallbacks, item, menuItemColors).invoke()
}

/**
 * The services' edit-mode toggle icon (EditModeIconContent).
 */
@Composable
fun EditModeIcon(isEditMode: Boolean) {
    EditModeIconContent(isEditMode).invoke()
}

/**
 * A row of the services list: the target's icon and name. A header row shows its name only. In edit
 * mode ([isDraggable]) a drag handle ends the row; otherwise a click runs [onClick].
 */
@Composable
fun NavItemRow(
    item: NavTarget,
    onClick: (() -> Unit)? = null,
    isDraggable: Boolean = false,
    withSpacer: Boolean = false,
    withClip: Boolean = false,
) {
    if (item is Header) {
        Text(
            text = stringResource(item.name),
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(vertical = Margin.M)
        )
        return
    }
    val content: @Composable RowScope.() -> Unit = {
        NavigationItemIcon(item = item)
        Spacer(Modifier.width(Margin.L))
        Text(
            text = stringResource(item.name),
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (isDraggable) {
            Icon(imageVector = Iconz.DragHandle, contentDescription = null)
        }
    }
    var modifier = Modifier.fillMaxWidth()
    if (withClip) modifier = modifier.clip(MaterialTheme.shapes.medium)
    Column {
        if (onClick != null && !isDraggable) {
            TextButton(
                onClick = onClick,
                enabled = item.access,
                modifier = modifier,
                content = content
            )
        } else {
            Row(
                modifier = modifier
                    .alpha(if (item.access) 1f else 0.5f)
                    .padding(vertical = Margin.M),
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
        if (withSpacer) Spacer(Modifier.size(Margin.S))
    }
}

/**
 * The top bar of the accounts dialog: adds a server, imports connections from a file and exports
 * the saved ones to a file (the profile panel's quick actions).
 */
@Composable
internal fun AccountsDialogTopBar(model: MainModel, onAction: (AccountAction) -> Unit) {
    for ((action, icon, description) in listOf(
        Triple(AccountAction.Login(), Iconz.Add, R.string.add_server),
        Triple(QuickAction.ImportConfiguration, Iconz.FileOpen, R.string.import_connections),
        Triple(QuickAction.ExportConfiguration, Iconz.SaveAlt, R.string.export_connections),
    )) {
        IconButton(onClick = {
            model.setDialogAccountsVisibility(false)
            onAction(action)
        }) {
            Icon(imageVector = icon, contentDescription = stringResource(description))
        }
    }
}

/**
 * The account card with sample values and the singletons' slots, for previews.
 */
@Composable
fun PreviewAccountView() {
    AccountView(
        title = "Server",
        version = "4.7.0",
        serverUrl = "http://127.0.0.1/",
        cloudServerUrl = "",
        isVersionDeprecated = true,
        actions = ComposableSingletonsViews.lambda6,
        icon = ComposableSingletonsViews.lambda7,
        infoButton = ComposableSingletonsViews.lambda8,
    )
}
