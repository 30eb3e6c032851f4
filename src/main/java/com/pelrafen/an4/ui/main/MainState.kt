/*
 * Holds the main screen's state as one value: lists of domains, accounts and TV connections,
 * loading flags, the selected account and domain, the dialog and the quick action. Being a data
 * class, a new state comes from copy with a few fields changed.
 */
package com.pelrafen.an4.ui.main

import android.graphics.Bitmap
import com.pelrafen.model.cloud.LoginProvider
import com.pelrafen.utils.ui.Loading
import okhttp3.HttpUrl

/**
 * isEditMode, hasConnection and isVersionDeprecated are var, so they can change on an existing
 * instance; serverId and cloudId start at -1.
 */
data class MainState(
    var isEditMode: Boolean = false,
    val cloudDomains: List<ListItem> = emptyList(),
    val accounts: List<ListItem> = emptyList(),
    val connecting: Loading = Loading.Idle,
    val isAccountsLoading: Boolean = false,
    val isServicesLoading: Boolean = false,
    val dalogAccounts: Dialog = Dialog.GONE,
    val domainsStatus: Loading = Loading.Idle,
    val serverUrl: String = "",
    val cloudServerUrl: String = "",
    val accountTitle: String = "",
    val version: String = "",
    val accountIcon: Bitmap? = null,
    val accountIconUrl: String = "",
    val isCloudAccount: Boolean = false,
    val loginProvider: LoginProvider = LoginProvider.Unknown,
    val exportConnections: String = "",
    val domainTitle: String = "",
    val domainSubtitle: String = "",
    val domainIcon: Bitmap? = null,
    var hasConnection: Boolean = true,
    var isVersionDeprecated: Boolean = false,
    val androidTvConnections: List<ListItemTV> = emptyList(),
    val serverId: Long = -1,
    val cloudId: Long = -1,
    val qa: QuickAction = QuickAction.Home,
) {
    /**
     * Only id is required; rows default to enabled and unchecked.
     */
    data class ListItem(
        val id: Long,
        val title: String = "",
        val subtitle: String = "",
        val isCloudAccount: Boolean = false,
        val isChecked: Boolean = false,
        val isEnabled: Boolean = true
    )

    data class ListItemTV(
        val url: HttpUrl,
        val name: String
    )

    /**
     * dalogAccounts starts at GONE.
     */
    enum class Dialog { GONE, VISIBLE, FORCED }
}
