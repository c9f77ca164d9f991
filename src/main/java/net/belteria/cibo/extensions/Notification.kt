/*
 * Rebuilds a Notification from Intent extras, returning null for a null intent, a missing marker
 * flag, or missing JSON.
 */
package net.belteria.cibo.extensions

import android.content.Intent
import net.belteria.cibo.Notification

fun Notification.Companion.fromIntent(intent: Intent?): Notification? {
    if (intent == null || !intent.getBooleanExtra("IS_CIBO_NOTIFICATION", false)) {
        return null
    }

    val notificationJson = intent.getStringExtra("NOTIFICATION") ?: return null
    return Notification.fromJson(notificationJson)
}
