package de.norlalin.htd.android.lib.task;

import de.norlalin.htd.android.lib.util.RegisterProcessResponse;

/**
 * Receives the outcome of a registration request: either the parsed RegisterProcessResponse or an
 * error message.
 */
public interface OnRegisterNewUserListener {
    void onRegisterNewUser(final RegisterProcessResponse response);

    void onRegisterNewUserError(final String message);
}
