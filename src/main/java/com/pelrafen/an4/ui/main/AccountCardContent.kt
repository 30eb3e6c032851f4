/*
 * Lays out an account card inside a parent column: a header row with a caller-supplied icon, a
 * one-line title and up to three label/value items, and an optional info button. Below the header
 * come an optional legacy-version warning and the caller's action buttons. Empty strings suppress
 * their items. Only the server URL item reacts to clicks, by opening that URL.
 */
package com.pelrafen.an4.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.pelrafen.an4.R
import com.pelrafen.utils.ui.theme.Margin

/**
 * Callers pass an empty string for cloudUrl, address or version to hide that item, and an empty
 * version also hides infoButton. The ColumnScope receiver means this can only be called from
 * inside a Column.
 */
@Composable
internal fun ColumnScope.AccountCardContent(
    iconView : @Composable () -> Unit,
    title: String,
    cloudUrl: String,
    address: String,
    version: String,
    actionsButtons: @Composable () -> Unit,
    infoButton: @Composable () -> Unit,
    isVersionDeprecated: Boolean,
) {
    // Sends an ACTION_VIEW intent for the parsed URL, so whichever installed app handles that
    // scheme opens it, typically a browser for an https address.
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    // The vertical order is fixed: the header row, then the deprecation warning when flagged, then
    // actionsButtons, each separated by Margin.m.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Margin.spacing, vertical = Margin.l),
        verticalArrangement = Arrangement.spacedBy(Margin.m),
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(Margin.spacing),
                verticalAlignment = Alignment.Top,
                content = {
                    /// Icon view
                    iconView()

                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(Margin.ms),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Text(
                                text = title,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.titleLarge
                            )
                            /// Server Label
                            if (cloudUrl.isNotEmpty()) {
                                // The context is read here during composition because the
                                // clickable lambda runs outside composition and cannot read
                                // composition locals itself.
                                val context = LocalContext.current
                                AccountInfoItem(
                                    modifier = Modifier.clickable {
                                        // For example, tapping the item when cloudUrl holds an
                                        // https address opens that page through openUrl.
                                        openUrl(context, cloudUrl)
                                    },
                                    label = stringResource(R.string.hint_server_url),
                                    value = cloudUrl,
                                    visibleArrow = true
                                )
                            }
                            /// Server Address Label
                            if (address.isNotEmpty()) {
                                // This item is plain, with no click and no arrow. It shows
                                // whenever address is non-empty, independent of cloudUrl, so both
                                // items can appear together.
                                AccountInfoItem(
                                    label = stringResource(R.string.hint_server_url),
                                    value = address
                                )
                            }
                            /// Version Label
                            if (version.isNotEmpty()) {
                                AccountInfoItem(
                                    label = stringResource(R.string.version),
                                    value = version
                                )
                            }
                        }
                    )

                    if (version.isNotEmpty()) {
                        // This uses the same check as the version item, so the info button appears
                        // only when a version is shown. The align call centers it vertically even
                        // though the row's other children are top-aligned.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(end = Margin.m),
                            contentAlignment = Alignment.CenterEnd,
                            content = {
                                infoButton()
                            }
                        )
                    }
                }
            )

            if (isVersionDeprecated) {
                // The warning depends only on isVersionDeprecated, so it can show even when
                // version is empty and the version item is hidden.
                LegacyVersionWarningView()
            }
            actionsButtons()
        }
    )
}
