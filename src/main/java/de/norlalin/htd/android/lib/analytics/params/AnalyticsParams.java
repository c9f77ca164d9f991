/*
 * Builds the flat list of key-value params that goes with an analytics event or error. The Builder
 * collects entries from single values or from the sets of the other params classes.
 * FirebaseTracker turns them into a Bundle with getBundleParameters, and AppAnalytics appends the
 * navigation path with setNavigationStack before sending.
 */
package de.norlalin.htd.android.lib.analytics.params;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.analytics.ItemCategory;
import de.norlalin.htd.android.lib.analytics.ItemName;
import de.norlalin.htd.android.lib.analytics.util.ParamsPrepareUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.Param;

public final class AnalyticsParams extends BaseParams {

    public AnalyticsParams(@NonNull Builder builder) {
        super(builder.params);
    }

    /**
     * Each entry is written as "key = value;" followed by a newline; toString uses this output.
     */
    public final String joinParams(Collection<Param> params) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Param param : params)
            stringBuilder
                    .append(param.getKey())
                    .append(" = ")
                    .append(param.getValue())
                    .append(";\n");
        return stringBuilder.toString();
    }

    /**
     * Only String, Double and Long values reach the bundle, and Strings are shortened by
     * ParamsPrepareUtil first. Null values and any other type, such as Integer or Boolean, are
     * skipped without an error. This is why the builders store ints and booleans as Strings.
     */
    public final void putParam(@NonNull Bundle bundle, @NonNull Param<?> param) {
        Object value = param.getValue();
        if (value instanceof String)
            bundle.putString(param.getKey(), ParamsPrepareUtil.
                    limitFirebaseStringFromBeginning((String) value));
        else if (value instanceof Double)
            bundle.putDouble(param.getKey(), (Double) value);
        else if (value instanceof Long)
            bundle.putLong(param.getKey(), (Long) value);
    }

    public Bundle getBundleParameters() {
        Bundle parameters = new Bundle();
        for (Param<?> param : getParams())
            putParam(parameters, param);
        return parameters;
    }

    /**
     * Null values are left out, and the other values are put in unshortened.
     */
    public Map<String, Object> getMapParameters() {
        Map<String, Object> map = new HashMap<>();
        for (Param<?> param : getParams())
            if (param.getValue() != null) map.put(param.getKey(), param.getValue());
        return map;
    }

    /**
     * This changes the set this object holds. That set is the builder's own set, so a second build
     * from the same builder sees the added entry too.
     */
    public void setNavigationStack(String navigationStack) {
        getParams().add(new Param<>(Params.NAVIGATION_STACK, ParamsPrepareUtil.
                limitFirebaseStringFromEnd(navigationStack)));
    }

    @Override
    public String toString() {
        return joinParams(getParams());
    }

    public static final class Builder extends BaseParams.BaseBuilder {

        public Builder() {
        }

        public AnalyticsParams build() {
            return new AnalyticsParams(this);
        }

        public Builder itemCategory(@ItemCategory String value) {
            params.add(new Param<>(Params.ITEM_CATEGORY, value));
            return this;
        }

        public Builder itemName(@ItemName String value) {
            params.add(new Param<>(Params.ITEM_NAME, value));
            return this;
        }

        public Builder paymentMethod(String value) {
            params.add(new Param<>(Params.PAYMENT_METHOD, value));
            return this;
        }

        public Builder processName(String value) {
            params.add(new Param<>(Params.PROCESS_NAME, value));
            return this;
        }

        /**
         * The int is stored as its decimal String so that putParam keeps it; 42 becomes "42".
         */
        public Builder reigionKvpId(int value) {
            params.add(new Param<>(Params.REGION_KVP_ID, String.valueOf(value)));
            return this;
        }

        /**
         * Adds the entries of another params set, for example one from
         * ConnectionInfoParams.getParams(), straight into this set without nesting them.
         */
        public Builder routeInfo(Set<Param> routeInfoParams) {
            params.addAll(routeInfoParams);
            return this;
        }

        public Builder selectContent(Set<Param> selectContentParams) {
            params.addAll(selectContentParams);
            return this;
        }

        public Builder tariffPvId(int value) {
            params.add(new Param<>(Params.TARIFF_PV_ID, String.valueOf(value)));
            return this;
        }

        public Builder ticket(Set<Param> ticketParams) {
            params.addAll(ticketParams);
            return this;
        }

        public Builder userTelephoneNumber(String value) {
            params.add(new Param<>(Params.USER_TELEPHONE_NUMBER, value));
            return this;
        }
    }
}
