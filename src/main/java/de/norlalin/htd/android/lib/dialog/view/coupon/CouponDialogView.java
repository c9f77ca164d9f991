/*
 * A dialog body with an icon, a title, a message and a sub-message. onViewCreated looks up those
 * four child views and tints the title and icon with the main color from StyleServer. The setters
 * dereference the looked-up fields, so they work only after onViewCreated has run.
 */
package de.norlalin.htd.android.lib.dialog.view.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.ui.view.base.InflatedFrameLayout;

public final class CouponDialogView extends InflatedFrameLayout {

    public TextView messageView;
    public TextView subMessageView;
    public ImageView iconView;
    public TextView titleView;

    public CouponDialogView(Context context) {
        super(context);
    }

    public CouponDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Uses one color for both the title text and the icon tint. onViewCreated calls this with the
     * main color, and a later call replaces that color.
     */
    public final void applyColor(@ColorInt int color) {
        titleView.setTextColor(color);
        iconView.setColorFilter(color);
    }

    @Override
    public void onViewCreated(View inflatedView, AttributeSet attrs) {
        iconView = inflatedView.findViewById(R.id.pcd_icon);
        titleView = inflatedView.findViewById(R.id.pcd_title);
        messageView = inflatedView.findViewById(R.id.pcd_message);
        subMessageView = inflatedView.findViewById(R.id.pcd_sub_message);

        // This runs after the lookups because applyColor dereferences titleView and iconView,
        // which are still null before them.
        applyColor(StyleServer.getMainColor(inflatedView.getContext()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_coupon_dialog;
    }

    public void setIcon(@DrawableRes int iconRes) {
        iconView.setImageDrawable(getResources().getDrawable(iconRes));
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Nothing in this class hides the message again, so once text is set here the view stays
     * visible.
     */
    public void setMessage(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Like setMessage, this makes the sub-message visible, and nothing here hides it again.
     */
    public void setSubMessage(String text) {
        subMessageView.setVisibility(View.VISIBLE);
        subMessageView.setText(text);
    }
}
