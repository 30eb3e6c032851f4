package com.pelrafen.an4.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.MainState
import com.pelrafen.an4.ui.utils.NavTarget

import timber.log.Timber

/**
 * The launcher shortcuts: one per menu screen (dynamic, and pinned ones kept in step with the
 * menu) and pinned ones that open a saved account. They open the app through its own links,
 * "<scheme>://target.shortcut/<route>" and "<scheme>://account.shortcut/<id>".
 */
class ShortcutsManager(private val context: Context) {

    private fun link(host: String, path: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("$SCHEME://$host/$path")).setPackage(context.packageName)

    private fun targetShortcut(item: NavTarget): ShortcutInfoCompat =
        ShortcutInfoCompat.Builder(context, TARGET_PREFIX + item.route)
            .setShortLabel(context.getString(item.name))
            .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
            .setIntent(link("target.shortcut", item.route))
            .build()

    /**
     * Pins a shortcut to the account shown in [state] (the cloud account or the direct server) on
     * the home screen, where the launcher allows it.
     */
    fun addAccountShortcut(state: MainState) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Timber.w("pinned shortcuts are not supported by the launcher")
            return
        }
        val id = if (state.isCloudAccount) state.cloudId else state.serverId
        val label = state.accountTitle.ifEmpty { state.serverUrl }.ifEmpty { context.getString(R.string.account) }
        val intent = link("account.shortcut", id.toString())
            .putExtra("isCloudAccount", state.isCloudAccount)
        val shortcut = ShortcutInfoCompat.Builder(context, ACCOUNT_PREFIX + id)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
            .setIntent(intent)
            .build()
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }

    /**
     * A removed account's pinned shortcut stays on the home screen but can no longer be used.
     */
    fun disableAccountShortcut(accountId: String) {
        ShortcutManagerCompat.disableShortcuts(context, listOf(ACCOUNT_PREFIX + accountId), null)
    }

    /**
     * Pinned screen shortcuts whose screen is in [items] are enabled and updated; the others are
     * disabled.
     */
    fun syncPinnedShortcuts(items: List<NavTarget>) {
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            .map { it.id }
            .filter { it.startsWith(TARGET_PREFIX) }
        val available = items.filter { it.access }.associateBy { TARGET_PREFIX + it.route }
        val (keep, drop) = pinned.partition { it in available }
        if (drop.isNotEmpty()) ShortcutManagerCompat.disableShortcuts(context, drop, null)
        if (keep.isNotEmpty()) {
            val shortcuts = keep.map { targetShortcut(available.getValue(it)) }
            ShortcutManagerCompat.enableShortcuts(context, shortcuts)
            ShortcutManagerCompat.updateShortcuts(context, shortcuts)
        }
    }

    fun removeShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context)
    }

    /**
     * The launcher's long-press menu lists the first screens of [items] the user may open, as many
     * as the launcher takes.
     */
    fun syncDynamicShortcuts(items: List<NavTarget>) {
        val max = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        val shortcuts = items.filter { it.access }.take(max).map { targetShortcut(it) }
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }

    private companion object {
        /** The app's own link scheme, as its main activity reads it. */
        const val SCHEME = "view365"
        const val TARGET_PREFIX = "target."
        const val ACCOUNT_PREFIX = "account."
    }
}
