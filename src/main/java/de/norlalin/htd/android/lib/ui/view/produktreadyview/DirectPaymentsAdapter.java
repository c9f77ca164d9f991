/*
 * Shows direct payment options as buttons. Methods of type DIRECT_PAYMENT_GOOGLE_PAY use a Google
 * Pay button layout, and every other type uses a text button. getItemViewType picks the type from
 * the method's type string, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * stores the method as the row view's tag. A tap reads that tag back and passes the method to the
 * DirectPaymentClickListener, so each holder sets its click listener once instead of on every
 * bind.
 */
package de.norlalin.htd.android.lib.ui.view.produktreadyview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.payment.logpay.model.DirectPaymentMethod;

import java.util.ArrayList;

public class DirectPaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; onCreateViewHolder treats any value other than
     * ViewTypeDefault as Google Pay.
     */
    public static final int ViewTypeDefault = 0;
    public static final int ViewTypeGooglePay = 1;

    /**
     * Kept by reference as passed in; changes made to it elsewhere show up only after the adapter
     * is notified.
     */
    private final ArrayList<DirectPaymentMethod> paymentMethods;
    private final DirectPaymentClickListener directPaymentClickListener;

    public DirectPaymentsAdapter(ArrayList<DirectPaymentMethod> paymentMethods, DirectPaymentClickListener clickListener) {
        this.paymentMethods = paymentMethods;
        this.directPaymentClickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder built this holder for the same view type that
        // getItemViewType returns for this position.
        if (getItemViewType(position) == ViewTypeDefault) {
            ((DirectPaymentViewHolder) holder).bind(paymentMethods.get(position));
        } else {
            ((GooglePayViewHolder) holder).bind(paymentMethods.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypeDefault)
            return new DirectPaymentViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_direct_payments, parent, false),
                    directPaymentClickListener);
        else {
            return new GooglePayViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.buy_with_googlepay_button,
                            parent, false), directPaymentClickListener);
        }

    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match on the type string; for example
        // "DIRECT_PAYMENT_PAYPAL_EXPRESS" yields ViewTypeDefault.
        if (paymentMethods.get(position).getType().equals("DIRECT_PAYMENT_GOOGLE_PAY"))
            return ViewTypeGooglePay;
        return ViewTypeDefault;
    }

    public interface DirectPaymentClickListener {
        void onDirectPaymentClick(DirectPaymentMethod paymentMethod);
    }

    public static final class GooglePayViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final DirectPaymentClickListener clickListener;

        public GooglePayViewHolder(View rootView, DirectPaymentClickListener clickListener) {
            super(rootView);
            this.rootView = rootView;
            this.clickListener = clickListener;
            // The tag holds the method bound most recently, so a recycled holder reports its
            // current item; taps are ignored when no listener was given.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GooglePayViewHolder.this.clickListener != null) {
                        GooglePayViewHolder.this.clickListener.onDirectPaymentClick(((DirectPaymentMethod) v.getTag()));
                    }
                }
            });
        }

        /**
         * Only stores the method as the tag; the button layout itself never changes.
         */
        public void bind(DirectPaymentMethod paymentMethod) {
            rootView.setTag(paymentMethod);
        }
    }

    public static final class DirectPaymentViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView button;
        public final DirectPaymentClickListener clickListener;

        public DirectPaymentViewHolder(View rootView, DirectPaymentClickListener clickListener) {
            super(rootView);
            this.rootView = rootView;
            this.button = (TextView) rootView.findViewById(R.id.direct_payment_button);
            this.clickListener = clickListener;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DirectPaymentViewHolder.this.clickListener != null) {
                        DirectPaymentViewHolder.this.clickListener.onDirectPaymentClick(((DirectPaymentMethod) v.getTag()));
                    }
                }
            });
        }

        public void bind(DirectPaymentMethod paymentMethod) {
            // Only DIRECT_PAYMENT_PAYPAL_EXPRESS gets the method's icon, placed in the end slot
            // (start, top, end, bottom order), so it follows right-to-left layouts.
            if (paymentMethod.getType().equals("DIRECT_PAYMENT_PAYPAL_EXPRESS")) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, paymentMethod.getIconResId(), 0);
            }
            button.setText(paymentMethod.getTypeDisplayName());
            // The tag read by the click listener in the constructor is set here, on every bind.
            rootView.setTag(paymentMethod);
        }
    }
}
