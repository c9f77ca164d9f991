/*
 * Holds the start options of an activity as an immutable value: the fragment to start with, two
 * int hide settings, a URL and an ExternalConnector. This class only reads, with no toBundle.
 * fromBundle pulls each field through ArgumentUtils, so a null or partial bundle still gives an
 * instance. Absent ints become 0, an absent URL becomes an empty string, and an absent connector
 * becomes null.
 */
package de.norlalin.htd.android.lib.navigation.bundledata;

import android.os.Bundle;

import de.norlalin.htd.android.lib.config.ExternalConnector;

import java.io.Serializable;

public final class HTDActivityArguments {
    /**
     * Comes from the bundle as an int and becomes 0 when the key is absent, as do the two hide
     * settings below.
     */
    private final int startWithFragment;

    private final int hideMainFragment;

    private final int hideHeader;

    private final String url;

    private final ExternalConnector connector;

    private HTDActivityArguments(Builder builder) {
        this.url = builder.url;
        this.startWithFragment = builder.startWithFragment;
        this.hideMainFragment = builder.hideMainFragment;
        this.hideHeader = builder.hideHeader;
        this.connector = builder.connector;
    }

    public ExternalConnector getConnector() {
        return connector;
    }

    public int getHideHeader() {
        return hideHeader;
    }

    public int getHideMainFragment() {
        return hideMainFragment;
    }

    public int getStartWithFragment() {
        return startWithFragment;
    }

    public String getUrl() {
        return url;
    }


    public static final class Builder {
        private String url;
        private int startWithFragment;
        private int hideMainFragment;
        private int hideHeader;
        private ExternalConnector connector;

        public Builder() {
        }

        public HTDActivityArguments build() {
            return new HTDActivityArguments(this);
        }

        public Builder connector(ExternalConnector connector) {
            this.connector = connector;
            return this;
        }

        public Builder hideHeader(int hideHeader) {
            this.hideHeader = hideHeader;
            return this;
        }

        public Builder hideMainFragment(int hideMainFragment) {
            this.hideMainFragment = hideMainFragment;
            return this;
        }

        public Builder startWithFragment(int startWithFragment) {
            this.startWithFragment = startWithFragment;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    public static HTDActivityArguments fromBundle(final Bundle data) {
        // The connector travels as a Serializable under "EXTERNAL_CONNECTOR"; if some other type
        // is stored under that key, the cast below throws ClassCastException.
        final Serializable externalConnector = ArgumentUtils.getSerializableIfExist("EXTERNAL_CONNECTOR", data);
        return new HTDActivityArguments.Builder()
                .startWithFragment(ArgumentUtils.getIntIfExist("startWithFragment", data))
                .hideMainFragment(ArgumentUtils.getIntIfExist("hideMainFragment", data))
                .hideHeader(ArgumentUtils.getIntIfExist("hideHeader", data))
                .url(ArgumentUtils.getStringIfExist("url", data))
                .connector(externalConnector == null ? null : (ExternalConnector) externalConnector)
                .build();
    }
}
