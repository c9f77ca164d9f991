/*
 * Contract for user account data: PIN handling, login state, account balance, personal messages,
 * favorites, journey preferences and app data deletion. Methods taking a DataAccessListener return
 * a String and report through the listener. The others return booleans or values directly.
 */
package de.norlalin.htd.android.lib.client.api;

import android.content.Context;

import de.norlalin.htd.android.lib.client.dao.Balance;
import de.norlalin.htd.android.lib.client.dao.JourneyPreferences;
import de.norlalin.htd.android.lib.client.dao.PersonalMessage;
import de.norlalin.htd.android.lib.dbobj.Favorite;

import java.util.Collection;

public interface IUserDataHandler {

    /**
     * The change result arrives as a Boolean through the listener.
     */
    public String changePIN(DataAccessListener<Boolean> loader, Context ctx, String oldPin, String newPin);

    /**
     * Takes an email and a phone string and delivers the PIN string through the listener.
     */
    public String retrievePIN(DataAccessListener<String> loader, Context ctx, String email, String phone);

    /**
     * Login is given as one key and value string pair, and success arrives as a Boolean.
     */
    public String login(final DataAccessListener<Boolean> loader, final Context ctx, final String key, final String value);

    public boolean logout(Context context);

    public boolean isUserLoggedIn(Context context);

    public String getRegisteredNumber(final Context context);

    /**
     * Verification state is delivered as a Boolean and honours the CachingBehaviour.
     */
    public String getMobileNumberVerified(final DataAccessListener<Boolean> loader, final Context ctx, final CachingBehaviour caching);

    public String getAccountBalance(final DataAccessListener<Balance> loader, final Context ctx, final String accountNumber);

    /**
     * storePIN, unstorePIN and isPINStored together manage a stored PIN. The first two report
     * asynchronously, while isPINStored answers directly.
     */
    public String storePIN(final DataAccessListener<Boolean> loader, final Context ctx, final String pin);

    public String unstorePIN(final DataAccessListener<Boolean> loader, final Context ctx);

    public boolean isPINStored(final Context ctx);

    public String getMessages(final DataAccessListener<Collection<PersonalMessage>> loader, final Context ctx, final CachingBehaviour caching);

    /**
     * Messages are addressed by an int messageId for both marking as read and deletion.
     */
    public boolean markMessageRead(Context ctx, int messageId);

    /**
     * Filters by FavoriteType; the getAll flag is passed alongside.
     */
    public Collection<Favorite> getFavorites(Context ctx, FavoriteType favoriteType, boolean getAll);

    public boolean deleteMessage(Context ctx, int messageId);

    public boolean deleteAppData(Context ctx);

    public JourneyPreferences getJourneyPreferences(Context ctx);

    /**
     * The PreferenceType tells which part of the JourneyPreferences is saved.
     */
    public void saveJourneyPreferences(Context ctx, JourneyPreferences journeyPreferences,
            JourneyPreferences.PreferenceType preferenceType);
}
