/*
 * Wraps Firebase Cloud Messaging topic calls in reflection and catches and logs every exception,
 * so callers never see a failure. One shared instance, made on the first getInstance call, fetches
 * the messaging object once in its constructor. Subscribe and unsubscribe do nothing when that
 * object is null. subscribeUserForAllTopics subscribes a logged-in user to a built set of topics
 * and saves that set under "topics". unsubscribeUserFromAllTopics reads the saved set back, so it
 * only undoes what an earlier subscribe call recorded.
 */
package de.norlalin.htd.android.lib.messages;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import de.norlalin.htd.android.lib.analytics.Analytics;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Reflection API wrapper to offer call to Firebase Messaging methods that might not be available
 * because of missing Firebase dependencies. This makes calls should not throw any
 * ClassNotFoundExceptions.
 */
public class FirebaseTopicManager {
    public static FirebaseTopicManager instance;
    /**
     * Null when loadMessagingInstance failed; the topic methods check this before any reflective
     * call.
     */
    public Object messagingInstance;

    public FirebaseTopicManager() {
        messagingInstance = loadMessagingInstance();
    }

    public static FirebaseTopicManager getInstance() {
        if (instance == null) {
            instance = new FirebaseTopicManager();
        }
        return instance;
    }

    /**
     * Calls the static getInstance through reflection; the Class object passed as receiver is
     * ignored for a static method. Any exception is logged and gives null.
     */
    public final Object loadMessagingInstance() {
        try {
            final Class<FirebaseMessaging> messaging = FirebaseMessaging.class;
            final Method getInstance = FirebaseMessaging.class.getDeclaredMethod("getInstance");
            Logger.i(Analytics.TAG, "initFirebase: ");
            return getInstance.invoke(FirebaseMessaging.class);
        } catch (Exception e) {
            Logger.i(Analytics.TAG, e.toString());
            return null;
        }
    }

    public final void subscribeTopic(String topic) {
        if (messagingInstance == null) return;
        try {
            // getDeclaredMethod only finds methods declared on the runtime class itself, so an
            // inherited subscribeToTopic would throw here and be logged.
            final Method subscribeToTopic = messagingInstance.getClass().getDeclaredMethod("subscribeToTopic", String.class);
            subscribeToTopic.invoke(messagingInstance, topic);
        } catch (Exception e) {
            Logger.i(Analytics.TAG, e.toString());
        }
    }

    public final void unsubscribeTopic(String topic) {
        if (messagingInstance == null) return;
        try {
            final Method unsubscribeFromTopic = messagingInstance.getClass().getDeclaredMethod("unsubscribeFromTopic", String.class);
            unsubscribeFromTopic.invoke(messagingInstance, topic);
        } catch (Exception e) {
            Logger.i(Analytics.TAG, e.toString());
        }
    }

    /**
     * Unlike the topic methods, this does not use messagingInstance; it looks the instance-id
     * class up by name, and a missing class is caught and logged.
     */
    public void deleteInstanceId() {

        try {
            Class instanceIdClazz = Class.forName("com.google.firebase.iid.FirebaseInstanceId");

            Object instance = Class.forName("com.google.firebase.iid.FirebaseInstanceId").getDeclaredMethod("getInstance").invoke(instanceIdClazz);
            instance.getClass().getDeclaredMethod("deleteInstanceId").invoke(instance);

        } catch (Exception e) {
            Logger.i(Analytics.TAG, e.toString());
        }

    }

    public void subscribeUserForAllTopics() {
        final Context context = ContextHolder.get();
        // Without a stored context nothing is subscribed or saved.
        if (context == null) return;

        if (DBHandler.getInstance(context).isUserLoggedIn()) {
            final SharedPreferences prefs = EjcGlobal.getSharedPreferences();

            // A HashSet drops duplicate topics; a missing "REG_MOB" preference adds the empty
            // string as a topic.
            final Set<String> topics = new HashSet<>();
            topics.add("ALL");
            topics.add(prefs.getString("REG_MOB", ""));
            topics.add(DBHandler.getInstance(context).getConfigItem("pkvp"));

            for (final String topic : topics) {
                subscribeTopic(topic);
            }
            // The set is saved even if some subscriptions failed, because failures are only
            // logged; unsubscribeUserFromAllTopics later reads this key.
            prefs.edit().putStringSet("topics", topics).apply();
        }
    }

    public void unsubscribeUserFromAllTopics() {
        // Null when subscribeUserForAllTopics never saved a set, in which case nothing happens.
        final Set<String> topics = EjcGlobal.getSharedPreferences().getStringSet("topics", null);
        if (topics != null && !topics.isEmpty()) {
            for (final String topic : topics) {
                unsubscribeTopic(topic);
            }
            // The key is removed only after every topic has been passed to unsubscribeTopic.
            EjcGlobal.getSharedPreferences().edit().remove("topics").apply();
        }
    }
}
