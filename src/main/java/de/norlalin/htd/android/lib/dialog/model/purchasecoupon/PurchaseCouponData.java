/*
 * Extends the shared dialog data with a single CouponShareCallback. The Builder's
 * couponShareCallback() sets it, and build() passes the Builder to the constructor, which lets
 * DialogData copy the inherited values first.
 */
package de.norlalin.htd.android.lib.dialog.model.purchasecoupon;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.callback.CouponShareCallback;
import de.norlalin.htd.android.lib.dialog.model.DialogData;

@SuppressWarnings({"checkstyle:all","PMD"})
public class PurchaseCouponData extends DialogData
{
    // Not final and not enforced: NonNull is only an annotation, so this holds null if the Builder
    // setter is never called.
    @NonNull
    public CouponShareCallback couponShareCallback;

    public PurchaseCouponData(@NonNull final Builder theBuilder)
    {
        super(theBuilder);
        this.couponShareCallback = theBuilder.couponShareCallback;
    }

    @NonNull
    public CouponShareCallback getCouponShareCallback()
    {
        return couponShareCallback;
    }

    public static final class Builder extends DialogData.Builder
    {
        @NonNull
        public CouponShareCallback couponShareCallback;

        public Builder(){}

        @Override
        public PurchaseCouponData build()
        {
            return new PurchaseCouponData(this);
        }

        @NonNull
        public Builder couponShareCallback(@NonNull final CouponShareCallback theCallback)
        {
            this.couponShareCallback = theCallback;
            return this;
        }
    }
}
