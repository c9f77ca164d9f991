/*
 * Reports battery charge as a percentage: start sends the current capacity once, then each
 * battery-changed broadcast sends a new value until stop unregisters the receiver. Updates are
 * launched in MainScope, so the callback runs on the main thread.
 */
package net.belteria.common.util

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BatteryInfoImpl(private val context: Context, val callback: (BatteryInfo.Update) -> Unit) {

    val scope = MainScope()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: android.content.Context?, intent: Intent?) {
            if (intent == null) { return }

            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            // Integer math scales level to the battery's own scale, so level 45 of scale 200 gives
            // 4500 / 200 = 22.
            val percentage = level * 100 / scale

            scope.launch { callback(BatteryInfo.Update(percentage)) }
        }
    }

    fun start() {
        context.ctx.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        val batteryManager = context.ctx.getSystemService(android.content.Context.BATTERY_SERVICE) as BatteryManager

        val percentage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        scope.launch { callback(BatteryInfo.Update(percentage)) }
    }

    fun stop() {
        context.ctx.unregisterReceiver(receiver)
    }
}
