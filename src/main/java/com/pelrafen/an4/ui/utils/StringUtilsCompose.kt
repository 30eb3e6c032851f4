/*
 * Maps error reasons to user-facing messages and fills Phrase placeholders in string resources,
 * all from composable code. The ConnectionError overload returns a resource id for the caller to
 * resolve. The CloudApiError overload resolves its id with stringResource. Both rememberPhrase
 * overloads take the Context from the composition and cache the formatted text across
 * recompositions.
 */
package com.pelrafen.an4.ui.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.cloud.lists.CloudApiError
import com.squareup.phrase.Phrase

@Composable
fun descryption(e: ConnectionError): Int {
    // Any reason not listed here falls through to the generic unknown-connection message.
    return when (e.reason) {
        ConnectionError.Reason.AUTH -> R.string.connection_error_auth
        ConnectionError.Reason.HOST -> R.string.connection_error_url
        ConnectionError.Reason.REDIRECT -> R.string.connection_error_redirected
        ConnectionError.Reason.OFFLINE -> R.string.connection_error_offline
        ConnectionError.Reason.NAME -> R.string.server_name_collision
        ConnectionError.Reason.OTP -> R.string.otp_code
        ConnectionError.Reason.VERSION -> R.string.connection_error_version
        ConnectionError.Reason.PASSW_EMPTY -> R.string.connection_error_password_empty
        ConnectionError.Reason.PASSW_UNSUPPORTED -> R.string.connection_error_password_invalid
        else -> R.string.connection_error_unknown
    }
}

@Composable
fun rememberPhrase(
    @StringRes resId: Int,
    placeholders: List<String>,
    values: List<String>
): String {
    val context = LocalContext.current
    // The size check runs on every composition, before the cached value is consulted, so a
    // mismatch throws even when cached text exists.
    if (placeholders.size != values.size) {
        throw IllegalArgumentException("The number of placeholders must match the number of values")
    }
    // The cache is keyed on values alone, and lists compare by content, so the text is rebuilt
    // only when the values change.
    return remember(values) {
        Phrase.from(context, resId).run {
            // Placeholders and values pair by position; for example, placeholders [name] and
            // values [Ann] put Ann in the name slot, and putOptional tolerates a key the template
            // lacks.
            placeholders.forEachIndexed { index, placeholder ->
                putOptional(placeholder, values[index])
            }
            format().toString()
        }
    }
}

@Composable
fun rememberPhrase(@StringRes resId: Int, placeholder: String, value: String): String {
    val context = LocalContext.current
    // The cached text is rebuilt only when value changes.
    return remember(value) {
        Phrase.from(context, resId).putOptional(placeholder, value)
            .format().toString()
    }
}

@Composable
fun descryption(e: CloudApiError): String {
    // This when has no else branch, so it must list every Reason; a new reason needs its own line
    // here to compile.
    val res = when (e.reason) {
        CloudApiError.Reason.DESCRIPTION -> R.string.cloud_error_description
        CloudApiError.Reason.DUPLICATE_LIST -> R.string.cloud_error_duplicate_list
        CloudApiError.Reason.DUPLICATE_NUMBER -> R.string.cloud_error_duplicate_number
        CloudApiError.Reason.INVALID_NUMBER -> R.string.cloud_error_invalid_number
        CloudApiError.Reason.LIST_NAME_LENGTH -> R.string.cloud_error_list_name_length
        CloudApiError.Reason.INCORRECT_EXPIRE -> R.string.cloud_error_incorrect_expire
        CloudApiError.Reason.LONG_COMMENT -> R.string.cloud_error_long_comment
        CloudApiError.Reason.LONG_ADD_COMMENT -> R.string.cloud_error_long_add_comment
        CloudApiError.Reason.LONG_SURNAME -> R.string.cloud_error_long_surname
        CloudApiError.Reason.LONG_TITLE -> R.string.cloud_error_long_title
        CloudApiError.Reason.LONG_DEPARTMENT -> R.string.cloud_error_long_department
        CloudApiError.Reason.NAME_LENGTH -> R.string.cloud_error_name_length
        CloudApiError.Reason.NUMBER_LENGTH -> R.string.cloud_error_number_length
        CloudApiError.Reason.UNKNOWN -> R.string.cloud_error_unknown
        CloudApiError.Reason.SERVER -> R.string.server_error
    }
    // Resolved during composition, so the text follows the current configuration's locale.
    return stringResource(id = res)
}
