package de.norlalin.htd.android.lib.util;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: local part, "@", a domain with at least one dot and a
 * top level domain of two or more letters.
 */
public class EmailValidator {

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9_+-]+(\\.[A-Za-z0-9_+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * False for null.
     */
    public boolean validate(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
