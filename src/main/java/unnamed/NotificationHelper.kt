package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import android.os.Build

/** Builds the notification objects that the push service posts. */
object NotificationHelper {
    /** A builder for a notification posted to [channelId]. */
    fun newBuilder(context: Context, channelId: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId)

    /** A channel with default importance; the caller sets its description and registers it. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(id: String, name: CharSequence): NotificationChannel =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
}
