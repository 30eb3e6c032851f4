/*
 * Removes the stored account for the given email under the cloud client's url.
 */
package com.pelrafen.an4.ui.login

internal fun LoginModel.deleteCloudAccount(email: String) {
    db.accounts().delete(cloudClient.url, email)
}
