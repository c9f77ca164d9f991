/*
 * Pairs an error message with an int code, which the one-argument constructor sets to 0. The
 * nested Code annotation groups named int constants that callers can use as code values; the
 * annotation itself is kept only in source.
 */
package de.norlalin.htd.android.lib.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Error {

    private String message;
    private int errorCode;

    public Error(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public Error(String message) {
        this.message = message;
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
        int DEFAULT_CODE = 0;
        int CRITICAL_CODE = 10;
        int MHP_TOKEN_EXPIRED_CODE = 4001;
        int CHANGE_EMAIL_ERROR = 4002;
    }
}
