package de.norlalin.htd.android.lib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.database.DBHandler;

import androidx.core.app.NotificationCompat;

/**
 * Posts and cancels the active tickets, unread messages and checkout notifications. Each kind has
 * a fixed id, so posting again replaces the earlier one and cancel removes it.
 */
public class NotificationHandler {


    public static String logTag = NotificationHandler.class.getSimpleName();

    /**
     * The first context passed to getInstance is kept for all later calls; later contexts are
     * ignored.
     */
    public static NotificationHandler instance;
    public Context context;

    /**
     * These ids must differ from each other, or one kind of notification would replace another.
     */
    private static final int NOTI_NUM_ACTIVE_TICKETS = 19690206;
    private static final int NOTI_NUM_UNREAD_MESSAGES = 19023406;
    private static final int NOTI_NUM_SUGGEST_CHECKOUT = 19035306;

    private static final String extraStartingTabKey = "startWithFragment";
    private static final String extraStartingTabUrl = "url";
    public final String channelId = "HTD";

    public static NotificationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHandler(context);
        }
        return instance;
    }

    public NotificationHandler(Context context) {
        this.context = context;
    }

    public void updateNotifications(String appName) {
        updateTicketNotifications(appName);
        updateMessagesNotifications(appName);
    }

    public void updateTicketNotifications(String appName) {
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();

        final SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getInt("NOTI_NUM_ACTIVE_TICKETS", -1) == -1) {
            editor.putInt("NOTI_NUM_ACTIVE_TICKETS", 0);
            editor.commit();
        }

        int activeTickets = DBHandler.getInstance(context).getIdsOfValidTickets().size();

        // commit() writes synchronously, so the stored count is current before the notification is
        // shown.
        editor.putInt("NOTI_NUM_ACTIVE_TICKETS", activeTickets);
        editor.commit();

        final String text;

        // One ticket uses the singular string; for example, 3 tickets give "3 " followed by the
        // plural string.
        if (activeTickets == 1) {
            text = context.getString(R.string.notify_ein_ticket);
        } else if (activeTickets > 0) {
            text = activeTickets + " " + context.getString(R.string.notify_aktuelle_tickets);
        } else {
            text = "";
        }

        if (activeTickets > 0) {
            Bundle extras = new Bundle();
            extras.putString(extraStartingTabUrl, Api.getDataPortalUrl());
            // The ticket notification starts with fragment 2; the message notification uses 6.
            extras.putInt(extraStartingTabKey, 2);
            showNotification(appName, extras, text, NOTI_NUM_ACTIVE_TICKETS);
        } else {
            // With no valid tickets, an earlier notification is removed instead of showing an
            // empty one.
            cancelTicketsNotif();
        }
    }

    public void updateMessagesNotifications(String appName) {
        SharedPreferences prefs = EjcGlobal.getSharedPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getInt("NOTI_NUM_UNREAD_MESSAGES", -1) == -1) {
            editor.putInt("NOTI_NUM_UNREAD_MESSAGES", 0);
            editor.commit();
        }

        int openNews = DBHandler.getInstance(context).loadMitteilungen(true).size();
        editor.putInt("NOTI_NUM_UNREAD_MESSAGES", openNews);
        editor.commit();

        final String text;

        if (openNews == 1) {
            text = context.getString(R.string.notify_eine_nachricht);
        } else if (openNews > 0) {
            text = openNews + " " + context.getString(R.string.notify_nachrichten);
        } else {
            text = "";
        }

        if (openNews > 0) {
            Bundle extras = new Bundle();
            extras.putString(extraStartingTabUrl, Api.getDataPortalUrl());
            extras.putInt(extraStartingTabKey, 6);
            showNotification(appName, extras, text, NOTI_NUM_UNREAD_MESSAGES);
        } else {
            cancelMessagesNotif();
        }
    }

    public final void showNotification(String tickerText, Bundle bundle, String text, int notificationID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        int icon = R.drawable.ic_notification_alfa;

        CharSequence contentTitle = context.getString(R.string.title_HT);
        CharSequence contentText = text;

        Intent intent = new Intent(context.getApplicationContext(), HTDActivity.class);
        intent.putExtras(bundle);
        // With CLEAR_TOP and SINGLE_TOP, an existing HTDActivity on top receives the intent again
        // instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // The notification id doubles as the request code, so each kind keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras. FLAG_IMMUTABLE supplies the
        // mutability flag Android requires from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationID, intent, flags);

        // priority 1 = high
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setTicker(tickerText)
                .setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setPriority(1)
                .setContentIntent(contentIntent);

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, importance);
        NotificationManager notificationManager2 = context.getSystemService(NotificationManager.class);
        notificationManager2.createNotificationChannel(notificationChannel);

        Notification notification = builder.build();

        notification.flags |= 0x0C000000;
        notificationManager.notify(notificationID, notification);
        Logger.d(logTag, "updated" + NOTI_NUM_ACTIVE_TICKETS);
    }

    /**
     * Removes all three notification kinds, including the checkout one.
     */
    public void cancelAllNotif() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTI_NUM_UNREAD_MESSAGES);
            notificationManager.cancel(NOTI_NUM_ACTIVE_TICKETS);
            notificationManager.cancel(NOTI_NUM_SUGGEST_CHECKOUT);
        }

    }

    public void cancelMessagesNotif() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTI_NUM_UNREAD_MESSAGES);
        }
    }

    public void cancelTicketsNotif() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTI_NUM_ACTIVE_TICKETS);
        }
    }

    public void cancelCiboNotif() {
        final NotificationManager notificationManager = (NotificationManager) ContextHolder.get().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NOTI_NUM_SUGGEST_CHECKOUT);
        }
    }

    /**
     * force switches both the text and the intent action. The action is part of PendingIntent
     * identity, so forced and suggested intents stay separate even though both use request code 0.
     */
    public void showCiboNotification(boolean force) {
        final Context context = ContextHolder.get();
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null)
            return;

        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
        mNotificationManager.createNotificationChannel(channel);

        int icon = R.drawable.ic_notification_alfa;

        CharSequence contentTitle = "eTarif NRW";
        String message = context.getString(R.string.text_cibo_suggested_checkout_short);

        Intent intent = new Intent(context, HTDActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (force) {
            message = context.getString(R.string.text_cibo_force_short);
            intent.setAction("action_show_checkout");
        } else {
            intent.setAction("action_suggest_checkout");
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setTicker(contentTitle)
                .setSmallIcon(icon)
                .setContentTitle(contentTitle)
                .setAutoCancel(true)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent);

        // The extra button opens the same intent as tapping the notification.
        mBuilder.addAction(icon, context.getString(R.string.lbl_more), contentIntent);

        Notification mNotification = mBuilder.build();
        mNotification.flags |= 0x08000000;

        mNotificationManager.notify(NOTI_NUM_SUGGEST_CHECKOUT, mNotification);
    }
}
