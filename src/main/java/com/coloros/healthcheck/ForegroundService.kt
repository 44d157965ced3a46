/*
 * Keeps the app's service in the foreground, showing an ongoing notification for as long as it
 * runs. The static start and stop calls share one running flag, guarded by a lock on the class, so
 * repeated calls send at most one intent each way. Each start command creates the channel, builds
 * the notification and calls startForeground. Tapping the notification opens EmptyActivity, and
 * onDestroy removes the notification.
 */
package com.coloros.healthcheck

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.coloros.healthcheck.diagnosis.EmptyActivity

/**
 * create a ForegroundService service,
 * display a message on the notice bar
 */
class ForegroundService : Service() {

    /**
     * running is read and written only inside synchronized blocks on the class object, so
     * concurrent start or stop calls see one consistent value.
     */
    companion object {
        /**
         * indicate whether this service is running
         */
        private var running = false

        /**
         * start this service
         * @param context the context to start
         */
        @JvmStatic
        fun start(context: Context?) {
            if (null == context) {
                return
            }
            // The flag is set before startService is called, so a second start that arrives while
            // the first is still pending returns early.
            synchronized(ForegroundService::class.java) {
                if (running) {
                    return
                }
                running = true
            }

            val startIntent = Intent(context, ForegroundService::class.java)
            context.startService(startIntent)
        }

        /**
         * stop this service
         * @param context the context to stop
         */
        @JvmStatic
        fun stop(context: Context?) {
            if (null == context) {
                return
            }
            // stopService is sent only after a start has set the flag; extra stop calls return
            // without touching the service.
            synchronized(ForegroundService::class.java) {
                if (!running) {
                    return
                }
                running = false
            }

            val startIntent = Intent(context, ForegroundService::class.java)
            context.stopService(startIntent)
        }
    }

    /**
     * show this service running message as an ongoing notification
     * and move the service to the foreground
     */
    private fun showNotification(context: Context) {
        val channel = "postmanservice_notification_channel"
        val channelName = "PostmanService"
        val notificationChannel = NotificationChannel(
                channel,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This runs on every start command, but creating a channel with an existing id does not
        // add a second channel.
        notificationManager.createNotificationChannel(notificationChannel)

        val intent = Intent()
        intent.component = ComponentName(
                context,
                EmptyActivity::class.java)
        // Uses request code 0 and FLAG_IMMUTABLE, so the system cannot alter the intent that opens
        // EmptyActivity.
        val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_healthcheck)
                .setContentTitle(resources.getString(R.string.notice_detecting))
                .setContentText(resources.getString(R.string.notice_click_to_progress))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build()
        // Notification id 1 is the one that stopForeground(true) in onDestroy removes.
        startForeground(1, notification)
        Log.e("ForegroundService", "show notification")
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Each start command rebuilds and reposts the notification, then returns the default start
        // mode from super.
        showNotification(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
