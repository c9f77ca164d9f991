package net.belteria.cibo.service

import android.app.Notification
import android.content.Context

import net.belteria.cibo.CheckInData
import net.belteria.cibo.Ticket

/**
 * Receives a builder already set to the service category, the service channel and ongoing, and
 * returns the finished notification.
 */
interface ServiceNotificationBuilder {

    fun buildServiceStartedNotification(context: Context, builder: Notification.Builder): Notification

    fun buildUserCheckedInNotification(context: Context, checkInData: CheckInData, ticket: Ticket, builder: Notification.Builder): Notification
}
