package de.norlalin.htd.android.lib.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;

import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;

/**
 * Static helpers for views, colours and styled text.
 */
public final class UiUtil {

    /**
     * Reads the text as HTML (legacy mode: block elements are separated by blank lines).
     */
    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The current text of the field, never null.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * The same colour at half opacity (alpha 0x80).
     */
    public static int getColorWithHalfAlpha(int color) {
        return Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Converts a length given in dp (as templates give it) into pixels of this display.
     */
    public static int getRealDisplayPixels(Activity activity, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics()));
    }

    public static void setBackgroundTint(View view, ColorStateList tintList) {
        ViewCompat.setBackgroundTintList(view, tintList);
    }

    /**
     * The whole text with the first occurrence of url made clickable; a click hands url to the
     * listener. Text without url stays plain.
     */
    public static SpannableStringBuilder getClickableSpan(String url, String text, LinkClickSpan.LinkClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(url);
        if (start >= 0) {
            builder.setSpan(new LinkClickSpan(url, listener), start, start + url.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Shows the full string with its first occurrence of the clickable part as a link that calls
     * the listener with that part. A branded colour colours the link; without one (-1) the link
     * keeps the view's link colour and is underlined.
     */
    public static void setClickableLinkWithColorSelect(TextView textView, ClickableSpanParam param) {
        SpannableStringBuilder builder = new SpannableStringBuilder(param.getFullString());
        String clickablePart = param.getClickablePart();
        int start = clickablePart == null ? -1 : builder.toString().indexOf(clickablePart);
        if (start >= 0) {
            builder.setSpan(new LinkClickSpan(clickablePart, param.underline(), param.getListener()),
                    start, start + clickablePart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!param.underline()) {
            textView.setLinkTextColor(param.getBrandedColor());
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
