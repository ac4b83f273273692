/*
 * Robolectric tests of the push path. A message goes through MessagingService.onMessageReceived,
 * and then the main looper is idled so that any posted work finishes before notifications or
 * preferences are checked. The promo map holds the keys that a promotion needs, and its image
 * addresses point at the local machine.
 */
package app.notify

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import app.resources.R
import com.example.ftc.translator.activities.DummyActivity
import com.google.firebase.messaging.RemoteMessage
import com.notifications.firebase.services.MessagingService
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val app = RuntimeEnvironment.getApplication()
    private val storeUrl = "https://play.google.com/store/apps/details?id=com.example.other"
    private val promo = mapOf(
        "icon" to "http://127.0.0.1:9/icon.png", "title" to "New app", "short_desc" to "Try it",
        "feature" to "http://127.0.0.1:9/feature.png", "app_url" to storeUrl,
    )

    private fun receive(data: Map<String, String>) {
        // Each message gets a fresh service, built through Robolectric so that it has a context
        // for opening preferences.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build())
        // Idling runs whatever the service posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun activity() = Robolectric.buildActivity(DummyActivity::class.java).setup().get()

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun aPromotionMessageShowsANotificationThatOpensTheStore() {
        // Starts Picasso through its content provider before the notification is built.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        receive(promo)
        val notification = notifications().single()
        // The notification's channel is named after the title, and tapping it opens the store
        // address through an immutable PendingIntent.
        assertEquals("New app", notification.channelId)
        assertEquals(Uri.parse(storeUrl), shadowOf(notification.contentIntent).savedIntent.data)
        assertTrue(shadowOf(notification.contentIntent).flags and PendingIntent.FLAG_IMMUTABLE != 0)
    }

    @Test
    fun incompleteDataAShortUrlOrAPremiumUserShowNothing() {
        // A missing title and an app_url that is not a store details link both return false. A
        // premium user gets true, but no notification appears.
        assertFalse(NotifUtils.showNotificationFromData(app, promo - "title"))
        assertFalse(NotifUtils.showNotificationFromData(app, promo + ("app_url" to "https://example.com/app")))
        TinyDB.open(app, MessagingService.prefName()).putBoolean("is_premium", true)
        assertTrue(NotifUtils.showNotificationFromData(app, promo))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun anUpdateMessageIsStored() {
        val prefs = app.getSharedPreferences(MessagingService.prefName(), Context.MODE_PRIVATE)
        // is_cancelable is stored as true only for the text TRUE, while "yes" is stored as false;
        // an update message never posts a notification.
        receive(mapOf("update_msg" to "Please update", "app_url" to storeUrl, "is_cancelable" to "TRUE"))
        assertEquals("Please update", prefs.getString("update_msg", null))
        assertEquals(storeUrl, prefs.getString("app_url", null))
        assertTrue(prefs.getBoolean("is_cancelable", false))
        receive(mapOf("update_msg" to "Please update", "is_cancelable" to "yes"))
        assertFalse(prefs.getBoolean("is_cancelable", true))
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun theUpdateDialogShowsItsTextAndRunsTheListener() {
        var clicked = false
        // The update dialog fills its title and msg views from the arguments, and its positive
        // button runs the listener.
        NotifUtils.showUpdateDialog(activity(), "Update", "A new version is out", false) { clicked = true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Update", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("A new version is out", dialog.findViewById<TextView>(R.id.msg).text.toString())
        dialog.findViewById<TextView>(R.id.btn_positive).performClick()
        assertTrue(clicked)
    }

    @Test
    fun aCustomTabOpensTheUrlInTheThemesToolbarColor() {
        val activity = activity()
        // The custom tab opens the URL with a toolbar color taken from the theme, which the test
        // compares with a fixed value.
        NotifUtils.openCustomTab(activity, storeUrl)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse(storeUrl), intent.data)
        assertEquals(0xFF1565C0.toInt(), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
    }
}
