/*
 * Applies and lists the app's languages through the AppCompat per-app locale API. setupLocale sets
 * the app-wide locale list, current reads it back as language tags, and appLocales builds the
 * fixed set of selectable languages, each named for display.
 */
package com.pelrafen.an4.utils

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleUtils {
    data class LocaleItem(
        val locale: Locale,
        val name: String,
        val localisedContent: String
    )

    fun setupLocale(languageCode: String) {
        /**
         * An empty code leaves the current locale in place rather than clearing it.
         */
        if (languageCode.isEmpty()) return
        val appLocale = LocaleListCompat.forLanguageTags(languageCode)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    val appLocales: List<LocaleItem>
        get() = listOf(
            "EN", "RU", "CS", "DE", "ES", "FA", "IW", "KO", "PL", "PT", "ZH"
        ).map { Locale(it) }
        .map {
            // language name in its own language, first letter capitalised
            val displayLanguage = it.getDisplayLanguage(it)
            LocaleItem(
                locale = it,
                name = displayLanguage.substring(0, 1).uppercase(Locale.ROOT) + displayLanguage.substring(1),
                localisedContent = "",
            )
        }

    val current: String
        get() = AppCompatDelegate.getApplicationLocales().toLanguageTags()
}
