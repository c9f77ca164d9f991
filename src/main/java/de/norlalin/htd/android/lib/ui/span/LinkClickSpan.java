/*
 * Clickable span that hands its url to a listener when tapped. It draws its text in the paint's
 * link colour, underlined unless the three-argument constructor turned that off.
 */
package de.norlalin.htd.android.lib.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickSpan extends ClickableSpan {
    private String url;
    private boolean underlineText;
    private LinkClickListener listener;

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    public LinkClickSpan(String url, LinkClickListener listener) {
        this(url, true, listener);
    }

    public LinkClickSpan(String url, boolean underlineText, LinkClickListener listener) {
        this.url = url;
        this.underlineText = underlineText;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onLinkClick(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        // With underlineText false, the underline is left as the paint already has it, not
        // cleared.
        if (underlineText) {
            ds.setUnderlineText(true);
        }
    }
}
