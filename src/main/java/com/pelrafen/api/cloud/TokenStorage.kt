/*
 * Defines mutable storage for session tokens, account id, avatar url, login provider and username.
 */
package com.pelrafen.api.cloud

import com.pelrafen.model.cloud.LoginProvider

interface TokenStorage {
    var accessToken: String
    var refreshToken: String
    var id: Long
    var avatarUrl: String
    var loginProvider: LoginProvider
    var username: String
}
