/*
 * Fetches an OAuth token for the account and passes the account and the token to onSubmit.
 */
package com.pelrafen.an4.ui.login

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal fun submitGoogleToken(
    context: Context,
    account: GoogleSignInAccount,
    onSubmit: (GoogleSignInAccount, String) -> Unit
) {
    val scopes = "oauth2:email profile"
    // Blocking call that must run off the main thread; a null account.account throws before
    // onSubmit runs.
    val token = GoogleAuthUtil.getToken(context, account.account!!, scopes)
    onSubmit(account, token)
}
