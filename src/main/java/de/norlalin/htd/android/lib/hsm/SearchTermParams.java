/*
 * Builds a readable search term of the form from <...> to <...> out of optional place and stop
 * names for each end of a trip. For each end, a place name with an optional stop suffix wins over
 * the combined field, and an empty string is used when neither is set. Each side is then cut to at
 * most 43 characters. The Builder gathers the six values, and getFormattedSearchTerm is the outer
 * class's only public method.
 */
package de.norlalin.htd.android.lib.hsm;

import android.text.TextUtils;

public final class SearchTermParams
{
    private String ortHstVon;
    private String ortHstNach;

    private String ortVon;
    private String hstVon;
    private String ortNach;
    private String hstNach;

    private SearchTermParams(Builder builder)
    {
        ortVon = builder.ortVon;
        hstVon = builder.hstVon;
        ortNach = builder.ortNach;
        hstNach = builder.hstNach;
        ortHstVon = builder.ortHstVon;
        ortHstNach = builder.ortHstNach;
    }

    /**
     * Never receives null, because both callers fall back to an empty string. A term of 50
     * characters comes back as its first 43; a term of 43 or fewer is returned unchanged.
     */
    private String truncate(String term)
    {
        int length = term.length();

        int maxLength = 43;

        return length >= maxLength ? term.substring(0, maxLength) : term;
    }

    private String getFrom()
    {
        String term;

        // TextUtils.isEmpty treats null and the empty string alike. hstVon is only consulted when
        // ortVon is set, so a stop given without a place is dropped; for example, ortVon Berlin
        // with hstVon Hbf gives Berlin, Hbf.
        if (!TextUtils.isEmpty(ortVon))
        {
            term = ortVon + hstVonSuffix();
        }
        else if (!TextUtils.isEmpty(ortHstVon))
        {
            term = ortHstVon;
        }
        else
        {
            term = "";
        }

        return truncate(term);
    }

    private String getTo()
    {
        String term;

        if (!TextUtils.isEmpty(ortNach))
        {
            term = ortNach + hstNachSuffix();
        }
        else if (!TextUtils.isEmpty(ortHstNach))
        {
            term = ortHstNach;
        }
        else
        {
            term = "";
        }

        return truncate(term);
    }

    private String hstNachSuffix()
    {
        return TextUtils.isEmpty(hstNach) ? "" : ", " + hstNach;
    }

    private String hstVonSuffix()
    {
        return TextUtils.isEmpty(hstVon) ? "" : ", " + hstVon;
    }

    public String getFormattedSearchTerm()
    {
        // Applies the rules to each end independently, so with nothing set the result is from <>
        // to <>.
        return String.format("from <%1$s> to <%2$s>", getFrom(), getTo());
    }

    public static final class Builder
    {
        private String ortHstVon;
        private String ortHstNach;

        private String ortVon;
        private String hstVon;
        private String ortNach;
        private String hstNach;

        public SearchTermParams build()
        {
            return new SearchTermParams(this);
        }

        public Builder hstNach(String val)
        {
            hstNach = val;
            return this;
        }

        public Builder hstVon(String val)
        {
            hstVon = val;
            return this;
        }

        public Builder ortHstNach(String val)
        {
            ortHstNach = val;
            return this;
        }

        public Builder ortHstVon(String val)
        {
            ortHstVon = val;
            return this;
        }

        public Builder ortNach(String val)
        {
            ortNach = val;
            return this;
        }

        public Builder ortVon(String val)
        {
            ortVon = val;
            return this;
        }
    }
}
