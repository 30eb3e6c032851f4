/*
 * Backs TokenStorage with the token column of one connections row. Only accessToken is persisted.
 */
package com.pelrafen.an4.db

import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.model.cloud.LoginProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import timber.log.Timber

class DBTokenStorageDirect(
	val db: ConnectionsDao,
	override var id: Long
) : TokenStorage {

	/**
	 * These four fields live only in this instance and start empty or Unknown. They are never
	 * written to the database.
	 */
	override var avatarUrl: String = ""

	override var loginProvider: LoginProvider = LoginProvider.Unknown

	override var refreshToken: String = ""

	override var username: String = ""

	override var accessToken: String
		get() = runBlocking(Dispatchers.IO) {
			db.getSync(id)?.token ?: ""
		}
		set(value) {
			// blocks the caller until the write on the IO dispatcher completes
			runBlocking(Dispatchers.IO) {
				db.getSync(id)?.let {
					Timber.d("save token=${value.hashCode()} to serverId=$id")
					db.put(
						it.copy(
							token = value
						)
					)
				} ?: Timber.e("attempt to save token to not existing server")
			}
		}
}
