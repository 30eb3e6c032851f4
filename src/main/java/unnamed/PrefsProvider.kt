package unnamed

import com.pelrafen.an4.App
import com.pelrafen.an4.utils.Prefs

/** Gives screens the app's single [Prefs], the one the Dagger graph holds. */
object PrefsProvider {
    fun getPrefs(app: App.Companion): Prefs = app.component.prefs()

    fun providePrefs(app: App.Companion): Prefs = getPrefs(app)
}
