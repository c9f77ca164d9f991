/*
 * Holds the three OAuth grant_type parameter strings as constants on an annotation kept only in
 * source.
 */
package de.norlalin.htd.android.lib.api.oauth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GrantType
{
    String AUTHORIZATION_CODE = "authorization_code";
    String PASSWORD = "password";
    String REFRESH_TOKEN = "refresh_token";
}
