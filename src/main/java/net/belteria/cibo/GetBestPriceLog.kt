/*
 * Builds a getBestPrice log line showing both from and to.
 */
package net.belteria.cibo

internal class GetBestPriceLog(val from: String, val to: String) : () -> String {
    override fun invoke(): String {
        return "getBestPrice($from, $to)"
    }
}
