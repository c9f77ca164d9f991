package de.norlalin.htd.android.lib.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom names for content types
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
    /**
     * Value for SelectContentParams.contentType. The annotation is only checked in source.
     */
    String REGION = "region";
}
