/*
 * Adapts Google Sign-In to the Activity Result API. The launch input is added as an extra on the
 * sign-in intent, and the returned intent becomes a Task that carries the signed-in account.
 */
package com.pelrafen.an4.ui.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task

internal class AuthResultContract : ActivityResultContract<Int, Task<GoogleSignInAccount>>() {

    override fun createIntent(context: Context, input: Int): Intent {
        return getGoogleSignInClient(context).signInIntent.putExtra("input", input)
    }

    /**
     * resultCode is not checked, so success or failure is read from the returned Task.
     */
    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(intent)
}
