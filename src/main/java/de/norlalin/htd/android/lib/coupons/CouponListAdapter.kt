/*
 * Binds a fixed list of coupons into RecyclerView rows. Each row shows the short description and a
 * validity line, and it is dimmed when the coupon is not valid. Tapping a row passes that coupon
 * to the OnCouponClickListener supplied by the owner. The ViewHolder keeps the two text views from
 * the item binding.
 */
package de.norlalin.htd.android.lib.coupons

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.databinding.ItemCouponBinding

class CouponListAdapter(val items : List<Coupon>, val context : Context, private val onCouponClickListener : OnCouponClickListener) : RecyclerView.Adapter<CouponListAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val coupon = items[position]

        holder.couponValueText.text = coupon.shortDescription

        // Both branches set the alpha and the text because holders are recycled. Otherwise a
        // reused row could keep the dimming of an earlier invalid coupon.
        if (!coupon.isValid()) {
            holder.itemView.alpha = 0.5f

            holder.validInRegion.text = context.getString(R.string.lbl_coupon_used)
        } else {
            holder.itemView.alpha = 1f

            // This produces the label, then ": ", then the region, e.g. label + ": " + "North".
            holder.validInRegion.text = context.getString(R.string.lbl_coupon_purchase_valid_in) + ": " + coupon.validRegionToUse
        }

         // A new listener is made on every bind so that it captures the coupon at this position.
         holder.itemView.setOnClickListener {
            onCouponClickListener.onCouponClicked(coupon)
         }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    class ViewHolder(binding: ItemCouponBinding) : RecyclerView.ViewHolder(binding.root) {
        val couponValueText: TextView = binding.textCouponValue
        val validInRegion: TextView = binding.textValidIn
    }

    interface OnCouponClickListener {
        fun onCouponClicked(coupon: Coupon)
    }
}
