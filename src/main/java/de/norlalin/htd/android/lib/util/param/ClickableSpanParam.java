/*
 * Holds the inputs for a clickable text span: the full text, the part of it that should react to
 * clicks, a click listener and a colour. Callers set values on the nested Builder in any order and
 * then call build(), which copies the builder's current fields into an instance that cannot be
 * changed afterwards. Object fields that were never set stay null, and the colour stays -1.
 */
package de.norlalin.htd.android.lib.util.param;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;

public final class ClickableSpanParam {
    private final Spanned fullString;
    private final LinkClickSpan.LinkClickListener listener;
    private final int brandedColor;
    private final String clickablePart;

    /**
     * Reads through the builder's private static accessors, so build() is the only way to obtain
     * an instance.
     */
    private ClickableSpanParam(Builder builder) {
        this.brandedColor = Builder.readBrandedColor(builder);
        this.clickablePart = Builder.readClickablePart(builder);
        this.fullString = Builder.readFullString(builder);
        this.listener = Builder.readListener(builder);
    }

    public final int getBrandedColor() {
        return this.brandedColor;
    }

    public final String getClickablePart() {
        return this.clickablePart;
    }

    public final Spanned getFullString() {
        return this.fullString;
    }

    public final LinkClickSpan.LinkClickListener getListener() {
        return this.listener;
    }

    /**
     * Returns true only while the colour is still -1, the builder's default. A caller that never
     * sets brandedColor gets true, and any other value, including 0, gives false.
     */
    public final boolean underline() {
        return this.getBrandedColor() == -1;
    }

    public static final class Builder {
        private String clickablePart;
        private Spanned fullString;
        private LinkClickSpan.LinkClickListener listener;
        private int brandedColor;

        /**
         * -1 marks that no colour was given; underline() depends on this default.
         */
        public Builder() {
            this.brandedColor = -1;
        }

        public Builder fullString(String value) {
            // Wraps plain text in a SpannableStringBuilder so that both overloads store a Spanned.
            // A later call to either overload replaces the earlier value.
            this.fullString = SpannableStringBuilder.valueOf(value);
            return this;
        }

        public Builder fullString(Spanned value) {
            this.fullString = value;
            return this;
        }

        private static Spanned readFullString(Builder builder) {
            return builder.fullString;
        }

        public Builder listener(LinkClickSpan.LinkClickListener value) {
            this.listener = value;
            return this;
        }

        private static LinkClickSpan.LinkClickListener readListener(Builder builder) {
            return builder.listener;
        }

        public Builder brandedColor(int value) {
            this.brandedColor = value;
            return this;
        }

        private static int readBrandedColor(Builder builder) {
            return builder.brandedColor;
        }

        public Builder clickablePart(String value) {
            this.clickablePart = value;
            return this;
        }

        private static String readClickablePart(Builder builder) {
            return builder.clickablePart;
        }

        public ClickableSpanParam build() {
            return new ClickableSpanParam(this);
        }
    }
}
