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

import unnamed.da1;

public class MessagingService extends FirebaseMessagingService {
    public final String channelName = "HTDChannel";
    public final String channelId = "HTDChannelId999";

    /**
     * Builds and shows a local notification for every received message.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {


        Context appContext = this.getApplicationContext();
        da1.e notificationBuilder = new da1.e(appContext, channelId);
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //create the notification

        //set the notification properties
        notificationBuilder.t(R.drawable.ic_notification_alfa);

        // This runs on every message. Calling it with an existing channel id does not create a
        // second channel.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        RemoteMessage.b notification = message.j();
        // Falls back to empty text when the message has no notification part, so null never
        // reaches the builder here.
        String text = "";
        if ( notification != null) {

            text = notification.a();
        }
        notificationBuilder.v(new da1.c().h(text));
        notificationBuilder.n(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_launcher));
        notificationBuilder.i(text);
        if (notification != null) {
            notificationBuilder.j(notification.c());
        }

        //create the intent associated with the notification
        Intent notificationIntent = new Intent();
        notificationBuilder.e(true);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before this
        // one is created.
        notificationBuilder.h(PendingIntent.getActivity(appContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT));

        //trigger the notification and have it appear in the Notifications Area
        if (notificationManager != null) {

            // The id is fixed, so a new message replaces a notification that is still shown
            // instead of adding another.
            notificationManager.notify(990, notificationBuilder.b());
        }
    }
}
