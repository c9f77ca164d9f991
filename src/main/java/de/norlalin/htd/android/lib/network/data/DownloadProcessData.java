/*
 * Holds the settings for one download process: listener, process name, an XML-style request body,
 * tag, pin, alias and three flags. Values are collected on the mutable Builder through chained
 * setters and copied once into final fields by the constructor, so changing the builder afterwards
 * does not alter an object already built.
 */
package de.norlalin.htd.android.lib.network.data;

import de.norlalin.htd.android.lib.network.DownloadThreadListener;

public final class DownloadProcessData {
    public final DownloadThreadListener listener;
    public final String processName;
    public final String body;
    public final String processTag;
    public final String pin;
    public final String aliasName;
    public final boolean showProgress;
    public final boolean anonymous;
    public final boolean cleanErr;


    /**
     * Copies every value from the builder without checks, so an unset string or listener stays
     * null and each flag keeps the builder default.
     */
    public DownloadProcessData(Builder builder) {
        listener = builder.listener;
        processName = builder.processName;
        body = builder.body;
        processTag = builder.processTag;
        pin = builder.pin;
        aliasName = builder.aliasName;
        showProgress = builder.showProgress;
        anonymous = builder.anonymous;
        cleanErr = builder.cleanErr;
    }


    public String getAliasName() {
        return aliasName;
    }


    public String getBody() {
        return body;
    }


    public DownloadThreadListener getListener() {
        return listener;
    }


    public String getPin() {
        return pin;
    }


    public String getProcessName() {
        return processName;
    }


    public String getProcessTag() {
        return processTag;
    }


    /**
     * Returns the flag that Builder.isAnonymous sets.
     */
    public boolean isAnonym() {
        return anonymous;
    }

    public boolean isCleanErr() {
        return this.cleanErr;
    }


    public boolean showProgress() {
        return showProgress;
    }


    /**
     * Every setter returns the same builder for chaining, and build may be called repeatedly, each
     * time producing a separate object from the current values.
     */
    public static final class Builder {

        public DownloadThreadListener listener = null;
        public String processName = null;
        public String body = null;
        public String processTag = null;
        public String pin = null;
        public String aliasName = null;
        /**
         * Progress starts shown and the other two flags start false; hideProgress, isAnonymous and
         * needCleanErr only flip these defaults and cannot reset them.
         */
        public boolean showProgress = true;
        public boolean anonymous = false;
        public boolean cleanErr = false;

        public DownloadProcessData build() {
            return new DownloadProcessData(this);
        }

        public Builder aliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder hideProgress() {
            this.showProgress = false;
            return this;
        }

        public Builder isAnonymous() {
            this.anonymous = true;
            return this;
        }

        public Builder listener(DownloadThreadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder needCleanErr() {
            this.cleanErr = true;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder processName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder processTag(String processTag) {
            this.processTag = processTag;
            return this;
        }

    }

}
