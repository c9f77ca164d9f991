/*
 * Groups the contract status names as string constants. The annotation is kept only in source and
 * dropped from class files, so it can only mark declarations for tools.
 */
package de.norlalin.htd.android.lib.wswabo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContractStatus {
    /**
     * Fields in an annotation type are implicitly public static final, and each value equals its
     * own name.
     */
    String ACTIVE = "ACTIVE";
    String NOT_ACTIVE = "NOT_ACTIVE";
    String CANCELLED = "CANCELLED";
    String TRANSFER_REQUESTED = "TRANSFER_REQUESTED";
    String TRANSFER_REJECTED = "TRANSFER_REJECTED";
    String NEXT_MONTH_DISABLED = "NEXT_MONTH_DISABLED";
    String CHANGE_DISABLED = "CHANGE_DISABLED";
}
