/*
 * Turns a pushed NotificationData into a posted system notification. showNotification first
 * downloads the optional image on the calling thread. It then picks the tap target: a view intent
 * for "url" actions, a mapped activity for known "activity" destinations, and otherwise
 * NotificationDetailActivity carrying the video link and title. It makes sure the channel exists
 * and chooses a big-text or big-picture layout depending on whether an image arrived. It posts
 * under one fixed id, so each new notification replaces the previous one, then plays the bundled
 * sound; a "url" action with an image posts nothing when the package named in its destination is
 * installed.
 */
package com.zenverex.odiavideostatus.fcmnotification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import com.zenverex.odiavideostatus.R
import com.zenverex.odiavideostatus.activity.MainActivity
import com.zenverex.odiavideostatus.activity.NotificationDetailActivity
import com.zenverex.odiavideostatus.utilsfile.AdManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Holds the Context used for intents, resources, system services and the package manager; the
 * activity map is filled once per instance.
 */
class NotificationHelper(private val context: Context) {

    companion object {
        /**
         * Fixed id passed to notify, so a newer notification replaces the one still on screen
         * instead of stacking beside it.
         */
        private val notificationId = 200
        private val pushNotificationType = "pushNotification"
        /**
         * Used both for the builder and for the channel created on Android 8 and later; the two
         * must match for the notification to appear.
         */
        private val channelId = "myChannel"
        /**
         * Compared against the action string of the incoming data to choose the tap target and the
         * layout.
         */
        private val urlType = "url"
        private val activityType = "activity"
    }

    /**
     * Maps an activity-type destination to the class opened on tap; a destination missing from it
     * falls back to NotificationDetailActivity.
     */
    private var activityMap: MutableMap<String, Class<*>> = HashMap()

    // Initialize the activity map
    init {
        activityMap["MainActivity"] = MainActivity::class.java
        // Both keys open MainActivity.
        activityMap["SecondActivity"] = MainActivity::class.java
    }

    // Downloads a bitmap from the given URL; returns null on failure
    private fun downloadBitmap(url: String): Bitmap? {
        // Blocking network read, so this must run off the main thread, where Android refuses
        // network access.
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // use closes the stream even if decoding throws; decodeStream yields null for data it
            // cannot decode, which the caller treats like a failed download.
            input.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }

    // Function to check if a package is installed
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the next
        // line means it is installed.
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    // Function to play a notification sound
    fun playNotificationSound() {
        // Any failure, such as a missing raw resource or a null ringtone, is swallowed, leaving
        // the already posted notification untouched.
        try {
            // URI of the app's bundled notification sound
            val soundUri = Uri.parse("android.resource://${context.packageName}/raw/notification")
            val ringtone = RingtoneManager.getRingtone(context, soundUri)
            ringtone.play()
        } catch (e: Exception) {
        }
    }

    // Main function to show notifications
    fun showNotification(
        notificationVO: NotificationData,
        resultIntentt: Intent
    ) {

        val message = notificationVO.message
        val title = notificationVO.title
        val imageUrl = notificationVO.image
        val action = notificationVO.action
        val destination = notificationVO.destination

        // A missing or failed image leaves bitmap null, which later selects the text-only layout.
        val bitmap: Bitmap? = if (imageUrl != null) {
            downloadBitmap(imageUrl)
        } else {
            null
        }

        val resultIntent: PendingIntent

        // Tapping opens the destination URI with ACTION_VIEW, so any app that handles that URI can
        // answer.
        if (action == urlType && destination != null) {
            val url = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
            resultIntent = PendingIntent.getActivity(context, 0, url, 0)

        } else if (action == activityType && destination != null) {

            // An unknown destination name is not an error: it gets the same detail screen as the
            // default branch.
            if (activityMap.containsKey(destination)) {
                val activityClass = activityMap[destination]
                val customnotyIntent = Intent(context, activityClass)
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent matching this intent and
                // creates a fresh one.
                resultIntent = PendingIntent.getActivity(
                    context, 0,
                    customnotyIntent, PendingIntent.FLAG_CANCEL_CURRENT
                )
            } else {


                var destionvideo = notificationVO.video

                // The detail screen receives the video link and title under the keys VideoLink and
                // VideoName.
                val customnotyIntent = Intent(context, NotificationDetailActivity::class.java)
                customnotyIntent.putExtra("VideoLink", notificationVO.video)
                customnotyIntent.putExtra("VideoName", notificationVO.title)

                // Sets the shared AdManager flag whenever the detail screen is chosen as the tap
                // target.
                AdManager.hasLoaded = true

                // FLAG_UPDATE_CURRENT reuses the single PendingIntent for the detail screen but
                // replaces its extras, so a tap opens the latest video, not an earlier one.
                resultIntent = PendingIntent.getActivity(context, 0, customnotyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }

        } else {

            var destionvideo = notificationVO.video

            // Any other action, or a url or activity action without a destination, also opens the
            // detail screen.
            val customnotyIntent = Intent(context, NotificationDetailActivity::class.java)
            customnotyIntent.putExtra("VideoLink", notificationVO.video)
            customnotyIntent.putExtra("VideoName", notificationVO.title)

            AdManager.hasLoaded = true

            resultIntent = PendingIntent.getActivity(context, 0, customnotyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }


        val notificationBuilder =
            NotificationCompat.Builder(context, channelId)

        val packageManager = context.packageManager

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 a notification is only shown on a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists updates it rather than adding a second
            // one, so calling this for every notification is fine.
            notificationManager.createNotificationChannel(NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }


        // Build notification based on the available information
        val builder = when {

            // Branch order matters: a missing image wins over the action, so a url action without
            // an image is always shown, and the installed check below runs only when an image was
            // downloaded.
            bitmap == null -> {
                val v: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
                v.bigText(message)
                // setSmallIcon is called twice; the later call with the 24dp icon is the one that
                // takes effect.
                notificationBuilder
                    .setSmallIcon(R.drawable.appicon)
                    .setTicker(title)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultIntent)
                    .setStyle(v)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.appicon))
                    .setContentText(message)
            }

            action == urlType -> {

                // Extract the package name (excluding scheme and prefix); a shorter or missing
                // destination gives an empty name, which is never installed
                val packageName = destination.orEmpty().drop(46)

                // Returning here skips both notify and the sound.
                if (isPackageInstalled(packageName, packageManager)) {
                    return // Do not show notification
                }

                // Show notification with package not installed information
                val v: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
                v.bigText(message)
                notificationBuilder
                    .setSmallIcon(R.drawable.appicon)
                    .setTicker(title)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultIntent)
                    .setStyle(v)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(bitmap)
                    .setContentText(message)
                    .setOnlyAlertOnce(true)
            }

            action == urlType -> return

            else -> {
                // Big-picture layout for any non-url action that has an image; Html.fromHtml
                // strips markup from the message before it is used as summary text.
                val s: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle()
                s.setBigContentTitle(title)
                s.setSummaryText(Html.fromHtml(message).toString())
                s.bigPicture(bitmap)
                notificationBuilder
                    .setSmallIcon(R.drawable.appicon)
                    .setTicker(title)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(resultIntent)
                    .setStyle(s)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.appicon))
                    .setContentText(message)
            }
        }


        val notification = builder.build()

        notificationManager.notify(notificationId, notification)

        // Reached only after a notification was posted; the early return for installed packages
        // skips it.
        playNotificationSound()
    }

}
