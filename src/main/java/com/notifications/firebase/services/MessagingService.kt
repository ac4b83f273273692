/*
 * Handles incoming Firebase push messages and holds static settings that the rest of the app
 * reads. configure must run before init and before any message arrives, because init subscribes to
 * the stored topic and onMessageReceived opens the preferences file by the stored name. A message
 * carrying update_msg goes to NotifUtils to be stored; every other message goes to NotifUtils to
 * be shown.
 */
package com.notifications.firebase.services

import android.content.Context
import app.notify.NotifUtils
import app.notify.TinyDB
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger

/**
 * Receives the app's push messages: an update notice is stored for the app to show, anything else
 * is shown as a promotion notification.
 */
class MessagingService : FirebaseMessagingService() {

    companion object {
        var isDebug = false
        private var preferencesName = ""
        private var topic = ""
        /**
         * Shared by every notification in the process; it starts at zero, so the first id handed
         * out is 1.
         */
        private val lastNotificationId = AtomicInteger()

        /**
         * Keeps the settings; call init on the result to start receiving messages.
         */
        fun configure(isDebug: Boolean, prefName: String, topic: String): Companion {
            this.isDebug = isDebug
            this.preferencesName = prefName
            this.topic = topic
            return this
        }

        /**
         * Starts Firebase and subscribes to the configured topic.
         */
        fun init(context: Context) {
            FirebaseApp.initializeApp(context)
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        }

        /**
         * A new id for each notification, so one does not replace another.
         */
        fun notificationId(): Int = lastNotificationId.incrementAndGet()

        fun prefName(): String = preferencesName
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // Only the key's presence is checked, so an update_msg with an empty value still takes the
        // update path.
        if (data.containsKey("update_msg")) {
            NotifUtils.storeUpdatePrefs(TinyDB.open(this, prefName()), data)
        } else {
            NotifUtils.showNotificationFromData(this, data)
        }
    }
}
