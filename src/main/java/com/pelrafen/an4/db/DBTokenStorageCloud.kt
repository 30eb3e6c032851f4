/*
 * Backs TokenStorage with one accounts row chosen by id. Every getter re-reads that row from
 * CloudAccountDao. Every setter reads the row, copies it with one field changed and puts it back.
 */
package com.pelrafen.an4.db

import com.pelrafen.api.cloud.TokenStorage
import com.pelrafen.model.cloud.LoginProvider

import timber.log.Timber

/**
 * Nothing is cached, so each property access costs a DAO call on the caller's thread. A missing
 * row makes getters return "" (or what safeValueOf gives for "").
 */
class DBTokenStorageCloud(
	val db: CloudAccountDao,
	override var id: Long
) : TokenStorage {

	override var avatarUrl: String
		get() = db.get(id)?.avatarUrl ?: ""
		set(value) {
			// If no row exists for id, the update is silently dropped.
			db.get(id)?.let {
				db.put(
					it.copy(
						avatarUrl = value
					)
				)
			}
		}

	/**
	 * The provider is stored by enum name and parsed back through safeValueOf.
	 */
	override var loginProvider: LoginProvider
		get() = LoginProvider.safeValueOf(db.get(id)?.loginProvider ?: "")
		set(value) {
			db.get(id)?.let {
				db.put(
					it.copy(
						loginProvider = value.name
					)
				)
			}
		}

	override var accessToken: String
		get() = db.get(id)?.accessToken ?: ""
		set(value) {
			db.get(id)?.let {
				// Only the hash of the token is logged, so the value itself stays out of logs.
				Timber.d("save accessToken=${value.hashCode()} to accountId=$id")
				db.put(
					it.copy(
						accessToken = value
					)
				)
			} ?: Timber.e("attempt to save accessToken to not existing account")
		}

	override var refreshToken: String
		get() = db.get(id)?.refreshToken ?: ""
		set(value) {
			db.get(id)?.let {
				Timber.d("save refreshToken=${value.hashCode()} to accountId=$id")
				db.put(
					it.copy(
						refreshToken = value
					)
				)
			} ?: Timber.e("attempt to save refreshToken to not existing account")
		}

	override var username: String
		get() = db.get(id)?.username ?: ""
		set(value) {
			db.get(id)?.let {
				db.put(
					it.copy(
						username = value
					)
				)
			}
		}
}
