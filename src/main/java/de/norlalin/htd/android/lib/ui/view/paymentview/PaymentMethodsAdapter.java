/*
 * Shows a deduplicated list of a user's payment methods in a RecyclerView, one row per method with
 * an icon and a title built from its payment system. addPaymentMethods appends new methods and
 * redraws the whole list. onBindViewHolder reads the same list by position and wires each row to
 * report its method to the listener given at construction.
 */
package de.norlalin.htd.android.lib.ui.view.paymentview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.UserPaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodViewHolder> {

    /**
     * Grows only through addPaymentMethods and is never cleared or reordered here, so an item
     * keeps its position once added.
     */
    private List<UserPaymentMethod> paymentMethods;
    /**
     * May be null, in which case row taps do nothing.
     */
    private OnPaymentSelectedListener paymentSelectListener;

    public PaymentMethodsAdapter(OnPaymentSelectedListener paymentSelectListener) {
        this.paymentSelectListener = paymentSelectListener;
        this.paymentMethods = new ArrayList<>();
    }

    /**
     * Duplicates are judged by List.contains, so by UserPaymentMethod.equals, against everything
     * already stored, including items added earlier in this same call: passing [A, A] to an empty
     * adapter stores A once. notifyDataSetChanged runs even when nothing new was added, for
     * example for an empty input list.
     */
    public void addPaymentMethods(List<? extends UserPaymentMethod> paymentMethods) {
        for (UserPaymentMethod paymentMethod : paymentMethods) {
            if (!this.paymentMethods.contains(paymentMethod)) {
                this.paymentMethods.add(paymentMethod);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The title is the display-name string plus a space, then a suffix chosen by payment system.
     * LOGPAY appends the description only for types POSTCC, POSTDD and POSTPP. PAYPAL appends the
     * email only when TextUtil.isFull accepts it. COUPON always appends the description. Any other
     * system keeps just the name and the trailing space, as does PAYPAL with an empty email.
     */
    private String getTitle(Context context, UserPaymentMethod userPaymentMethod) {
        String title = context.getResources().getString(userPaymentMethod.getTypeDisplayName()) + " ";
        // Title e.g. Kreditkarte 1234-5678-9123-4567
        if (userPaymentMethod.getPaymentSystem().equals("LOGPAY")) {
            if (userPaymentMethod.getType().equals("POSTCC") || userPaymentMethod.getType().equals("POSTDD") || userPaymentMethod.getType().equals("POSTPP"))
                title += userPaymentMethod.getDescription();
        }
        // Title e.g. PayPal abcd@example.com
        else if (userPaymentMethod.getPaymentSystem().equals("PAYPAL")) {
            if (TextUtil.isFull(userPaymentMethod.getPaypalEmail())) {
                title += userPaymentMethod.getPaypalEmail();
            }
        }
        // Title e.g. Gutschein Gutscheincode
        else if (userPaymentMethod.getPaymentSystem().equals("COUPON")) {
            title += userPaymentMethod.getDescription();
        }

        return title;
    }


    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentMethodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
        final UserPaymentMethod userPaymentMethod = paymentMethods.get(position);
        holder.iconView.setImageResource(userPaymentMethod.getIconResId());
        holder.titleView.setText(getTitle(holder.itemView.getContext(), userPaymentMethod));
        // A fresh listener is set on every bind and captures this position's method, so a recycled
        // row reports the method it currently shows rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentSelectListener != null) {
                    paymentSelectListener.onPaymentMethodSelected(userPaymentMethod);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    /**
     * Looks up the icon and title views once at creation, so binding only sets their contents.
     */
    public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;


        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.payment_icon);
            titleView = (TextView) itemView.findViewById(R.id.payment_title);
        }
    }
}
