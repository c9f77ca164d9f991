/*
 * List adapter that renders a user's payment methods as payment_listitem rows and reuses recycled
 * rows through a ViewHolder kept in the view tag. For each row, getView first resets the icon and
 * the visibility of all fields to a common default. It then branches on the payment system
 * (PAYPAL, LOGPAY, MONHEIM_PASS, GOOGLE_PAY) and, within that, on the method type, to fill in or
 * hide the type, name, holder, number and expiry fields. Items are read straight from the list
 * passed to the constructor.
 */
package de.norlalin.htd.android.payment.logpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.payment.UserPaymentMethod;
import de.norlalin.htd.android.payment.logpay.model.CreditCard;
import de.norlalin.htd.android.payment.logpay.model.DebitCard;

import java.util.List;

public class UserPaymentMethodsAdapter extends BaseAdapter {

    private List<UserPaymentMethod> payments;
    private Context context;

    public UserPaymentMethodsAdapter(Context ctx, List<UserPaymentMethod> payments) {
        this.payments = payments;
        this.context = ctx;

    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position is the only way to tell items apart.
        return 0;
    }

    @Override
    public UserPaymentMethod getItem(int position) {
        return payments.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        final UserPaymentMethod userPaymentMethod = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            row = LayoutInflater.from(context).inflate(R.layout.payment_listitem, null);

            holder.type = row.findViewById(R.id.type);
            holder.methodName = row.findViewById(R.id.method_name);
            holder.userName = row.findViewById(R.id.user_name);
            holder.number = row.findViewById(R.id.number);
            holder.expiry = row.findViewById(R.id.expiry);
            holder.favButton = row.findViewById(R.id.fav_btn);
            holder.icon = row.findViewById(R.id.icon);
            // Storing the holder lets a recycled row skip the findViewById lookups on later calls.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These resets are needed because rows are recycled. Without them, a row that last showed
        // a credit card would keep its expiry visible when reused for a PayPal entry.
        holder.favButton.setVisibility(View.GONE);
        holder.icon.setImageResource(userPaymentMethod.getIconResId());
        holder.expiry.setVisibility(View.GONE);
        holder.methodName.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.number.setVisibility(View.VISIBLE);

        // getPaymentSystem() and getType() are dereferenced directly, so they must be non-null for
        // the branches reached.
        if (userPaymentMethod.getPaymentSystem().equals("PAYPAL")) {
            // Only the PAYPAL type shows the account email; other types under PayPal hide the
            // holder line.
            if (userPaymentMethod.getType().equals("PAYPAL")) {
                holder.userName.setText(userPaymentMethod.getPaypalEmail());
                holder.userName.setVisibility(View.VISIBLE);
            } else {
                holder.userName.setVisibility(View.GONE);
            }

            holder.methodName.setVisibility(View.GONE);
            holder.type.setText(userPaymentMethod.getTypeDisplayName());
            holder.number.setVisibility(View.GONE);
        } else if (userPaymentMethod.getPaymentSystem().equals("LOGPAY")) {

            holder.type.setText(userPaymentMethod.getTypeDisplayName());

            if (userPaymentMethod.getType().equals("POSTCC")) {
                CreditCard creditCardModel = userPaymentMethod.getCreditCard();
                String expYearMonth = creditCardModel.getExpiry();
                String expLabel = context.getResources().getString(R.string.lbl_GueltigBis);

                holder.methodName.setText(creditCardModel.getIssuer());
                holder.userName.setText(creditCardModel.getHolder());
                holder.number.setText(creditCardModel.getPan());
                holder.expiry.setVisibility(View.VISIBLE);
                // The expiry is read as year followed by month: the label, the first four
                // characters, a slash, then the rest. An expiry shorter than four characters
                // throws StringIndexOutOfBoundsException.
                holder.expiry.setText(String.format(String.format("%s %s/%s", expLabel, expYearMonth.substring(0, 4), expYearMonth.substring(4))));

            } else if (userPaymentMethod.getType().equals("POSTDD")) {
                DebitCard debitCardModel = userPaymentMethod.getDebitCard();
                holder.methodName.setText(debitCardModel.getBank());
                holder.userName.setText(debitCardModel.getHolder());
                holder.number.setText(debitCardModel.getIban());

            } else if (userPaymentMethod.getType().equals("PREPAY")){
                // A prepaid row shows the balance label and value in the name field, with holder
                // and number hidden.
                holder.methodName.setText(String.format("%s %s", context.getString(R.string.text_balance), userPaymentMethod.getAccountBalanceValue()));
                holder.userName.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
            } else if (userPaymentMethod.getType().equals("POSTPP")) {
                // A POSTPP row shows its description on the holder line and hides the name and
                // number.
                holder.userName.setText(userPaymentMethod.getDescription());
                holder.userName.setVisibility(View.VISIBLE);
                holder.methodName.setVisibility(View.GONE);
                holder.type.setText(userPaymentMethod.getTypeDisplayName());
                holder.number.setVisibility(View.GONE);
            }

        } else if(userPaymentMethod.getPaymentSystem().equals("MONHEIM_PASS")){
            // Only the MHP type is filled in, with just its display name shown.
            if (userPaymentMethod.getType().equals("MHP")) {
                holder.type.setText(userPaymentMethod.getTypeDisplayName());
                holder.methodName.setVisibility(View.GONE);
                holder.userName.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
            }
        } else if(userPaymentMethod.getPaymentSystem().equals("GOOGLE_PAY")){
            // A Google Pay row shows only the type's display name.
            holder.type.setText(userPaymentMethod.getTypeDisplayName());
            holder.methodName.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.number.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Holds the seven views of one inflated row, looked up once when the row is created.
     */
    class ViewHolder {
        TextView type;
        TextView methodName;
        TextView userName;
        TextView number;
        TextView expiry;
        ImageView favButton;
        ImageView icon;
    }
}
