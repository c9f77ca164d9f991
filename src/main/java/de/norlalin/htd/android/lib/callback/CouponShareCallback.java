/*
 * Callback with one parameterless notification method, onShare, for a coupon share.
 */
package de.norlalin.htd.android.lib.callback;

public interface CouponShareCallback {

    public void onShare();
}
