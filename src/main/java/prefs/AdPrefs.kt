/*
 * Opens the store named by MessagingService on every call, so the flag is read fresh each time and
 * reads false until is_premium is written.
 */
package prefs

import android.content.Context
import app.notify.TinyDB
import com.notifications.firebase.services.MessagingService

/**
 * The premium (ad-free) flag, kept with the app's other settings. Nothing in the app sets it.
 */
class AdPrefs(private val context: Context) {

    fun isAdFree(): Boolean = TinyDB.open(context, MessagingService.prefName()).getBoolean("is_premium")
}
