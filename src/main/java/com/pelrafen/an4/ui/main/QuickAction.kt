package com.pelrafen.an4.ui.main

/**
 * The quick actions of the profile panel (QuickActionBoxContent): each picks what the panel shows,
 * [Home] being the account with its services. [Back] returns to [Home]. Sent like the other account
 * actions, through onAction.
 */
class QuickAction private constructor(private val name: String) : AccountAction() {

    override fun toString() = name

    companion object {
        val Home = QuickAction("Home")
        val Back = QuickAction("Back")
        val EditAccount = QuickAction("EditAccount")
        val EditConnection = QuickAction("EditConnection")
        val ShowConnectionInfo = QuickAction("ShowConnectionInfo")
        val AddAccount = QuickAction("AddAccount")
        val ExportConfiguration = QuickAction("ExportConfiguration")
        val ImportConfiguration = QuickAction("ImportConfiguration")
    }
}
