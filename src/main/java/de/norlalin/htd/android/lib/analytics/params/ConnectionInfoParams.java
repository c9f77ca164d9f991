/*
 * Builds a params set holding the search term of a connection search. Its getParams result can be
 * merged into an AnalyticsParams.Builder method that takes a Set<Param>.
 */
package de.norlalin.htd.android.lib.analytics.params;

import androidx.annotation.NonNull;

import unnamed.Param;

public final class ConnectionInfoParams extends BaseParams {

    public ConnectionInfoParams(@NonNull Builder builder) {
        super(builder.params);
    }

    public static final class Builder extends BaseParams.BaseBuilder {

        public Builder() {
        }

        public ConnectionInfoParams build() {
            return new ConnectionInfoParams(this);
        }

        public Builder searchTerm(String value) {
            params.add(new Param<>(Params.ConnectionInfo.SEARCH_TERM, value));
            return this;
        }
    }
}
