/*
 * Receives push messages from Firebase Cloud Messaging and turns each one into a high-priority
 * system notification that opens MainActivity when tapped. onMessageReceived resolves the title,
 * body and optional routing values (navigate_to, type, url), and showNotification makes sure the
 * channel exists, attaches the routing values as intent extras and posts the notification. Each
 * notification gets its own time-based ID and request code, so notifications stack instead of
 * replacing each other.
 */
package com.an1.ca.core.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.an1.ca.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Firebase Messaging Service for receiving remote notifications
 * and routing taps into the app.
 */
class An1FirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "An1FCMService"
        const val CHANNEL_ID = "an1_push_notifications"
        const val CHANNEL_NAME = "Announcements & Updates"
        const val CHANNEL_DESC = "Receive important mod releases and app updates instantly"
    }

    /**
     * Only logs that a token arrived; the token value is not written to the log, and nothing else
     * is done with it here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "New Firebase Messaging Token received")
    }

    /**
     * Each text field is resolved in a fixed order: the notification payload, then the data map,
     * then a default text. For example, a data-only message with just a body key shows the default
     * title with that body.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "Received message from: ${remoteMessage.from}")

        // Parse notification content (Supports both standard Firebase notification & data messages)
        val title = remoteMessage.notification?.title 
                ?: remoteMessage.data["title"] 
                ?: "AN1 — New Update"
                
        val body = remoteMessage.notification?.body 
                ?: remoteMessage.data["body"] 
                ?: "A new mod release is available now!"
                
        // Action routing data
        val navigateTo = remoteMessage.data["navigate_to"]
        // Accepts both lower-case and capitalised keys for type and url, and prefers the
        // lower-case one when both are present.
        val type = remoteMessage.data["type"] ?: remoteMessage.data["Type"]
        val url = remoteMessage.data["url"] ?: remoteMessage.data["Url"]

        showNotification(title, body, navigateTo, type, url)
    }

    private fun showNotification(
        title: String,
        body: String,
        navigateTo: String?,
        type: String?,
        url: String?
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Create Notification Channel for Android Oreo (API 26+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists is allowed on every message; Android
            // keeps any importance the user has already set and only updates the name and
            // description.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance).apply {
                description = CHANNEL_DESC
                setShowBadge(true)
                enableLights(true)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // Setup intent to open MainActivity if user taps on the push message
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is needed because a Service starts the activity from outside any task.
            // Blank routing values are left out, so MainActivity sees a missing extra rather than
            // an empty one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (!navigateTo.isNullOrBlank()) putExtra("navigate_to", navigateTo)
            if (!type.isNullOrBlank()) putExtra("type", type)
            if (!url.isNullOrBlank()) putExtra("url", url)
        }

        // The request code is the current time truncated to Int, so a later message gets a
        // separate PendingIntent instead of overwriting an earlier one's extras through
        // FLAG_UPDATE_CURRENT.
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(), // Unique request code
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(android.R.drawable.stat_notify_chat) // Use standard system icon
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setColor(0xFF01875F.toInt()) // Brand green
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .build()

        // Emit notification with a unique dynamic ID so they stack
        val notificationId = System.currentTimeMillis().toInt()
        notificationManager.notify(notificationId, notification)
    }
}
