/*
 * Builds a params set that describes selected content, holding its content type and item id.
 * getParams can be passed to AnalyticsParams.Builder.selectContent, which merges the entries into
 * the event's params.
 */
package de.norlalin.htd.android.lib.analytics.params;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.analytics.ContentType;

import unnamed.Param;

public final class SelectContentParams extends BaseParams {

    public SelectContentParams(@NonNull Builder builder) {
        super(builder.params);
    }

    public static final class Builder extends BaseParams.BaseBuilder {

        public Builder() {
        }

        public SelectContentParams build() {
            return new SelectContentParams(this);
        }

        /**
         * The value is meant to be a ContentType constant such as "region".
         */
        public Builder contentType(@ContentType String value) {
            params.add(new Param<>(Params.Content.CONTENT_TYPE, value));
            return this;
        }

        public Builder itemId(String value) {
            params.add(new Param<>(Params.Content.ITEM_ID, value));
            return this;
        }
    }
}
