/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. For every
 * message it registers the channel, copies body text and title from the notification payload, and
 * posts the result under a fixed id.
 */
package de.norlalin.htd.android.lib.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.norlalin.htd.android.lib.R;

import androidx.core.app.NotificationCompat;

public class MessagingService extends FirebaseMessagingService {
    public final String channelName = "HTDChannel";
    public final String channelId = "HTDChannelId999";

    @Override
    public void onMessageReceived(RemoteMessage message) {


        Context appContext = this.getApplicationContext();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, channelId);
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //create the notification

        //set the notification properties
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_alfa);

        // Creating a channel that already exists adds no second one, so repeating this per message
        // leaves a single channel.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        RemoteMessage.Notification notification = message.getNotification();
        // Stays empty for a message without a notification payload, and the title is then left
        // unset too.
        String text = "";
        if ( notification != null) {

            text = notification.getBody();
        }
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_launcher));
        notificationBuilder.setContentText(text);
        if (notification != null) {
            notificationBuilder.setContentTitle(notification.getTitle());
        }

        //create the intent associated with the notification
        Intent notificationIntent = new Intent();
        notificationBuilder.setAutoCancel(true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0;
        // FLAG_IMMUTABLE keeps it from being altered.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(appContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        //trigger the notification and have it appear in the Notifications Area
        if (notificationManager != null) {

            // The id is always 990, so a new message replaces the one still shown.
            notificationManager.notify(990, notificationBuilder.build());
        }
    }
}
