/*
 * Implements Controller.Delegate with an object whose callbacks only write one info-level line
 * each through a logger named "CiBo". Each message names the callback and its parameter names but
 * not their values. The log therefore shows which callbacks fired and in what order, not the data
 * they carried.
 */
package net.belteria.cibo.util

import net.belteria.cibo.CheckInData
import net.belteria.cibo.CheckOutData
import net.belteria.cibo.Controller
import net.belteria.cibo.Error
import net.belteria.cibo.Notification
import net.belteria.cibo.Ticket
import net.belteria.common.logger.Logging

internal object LoggingDelegate : Controller.Delegate {

    private val logger = Logging.logger("CiBo")
    /**
     * Shared tag passed to logger.info by each of the eight callbacks below.
     */
    private const val tag = "Delegate:"

    override fun onCheckInFailed(error: Error) {
        logger.info(tag) { "onCheckInFailed(error)" }
    }

    override fun onCheckOutFailed(error: Error) {
        logger.info(tag) { "onCheckOutFailed(error)" }
    }

    override fun onDidCheckIn(forRequest: CheckInData, ticket: Ticket) {
        logger.info(tag) { "onDidCheckIn(forRequest, ticket)" }
    }

    override fun onDidCheckOut(data: CheckOutData, checkInData: CheckInData) {
        logger.info(tag) { "onDidCheckOut(data, checkInData)" }
    }

    override fun onDidLogin() {
        logger.info(tag) { "onDidLogin()" }
    }

    override fun onDidLogout() {
        logger.info(tag) { "onDidLogout()" }
    }

    override fun onDisplayNotification(notification: Notification) {
        logger.info(tag) { "onDisplayNotification(notification)" }
    }

    override fun onLoginFailed(error: Error) {
        logger.info(tag) { "onLoginFailed(error)" }
    }

}
