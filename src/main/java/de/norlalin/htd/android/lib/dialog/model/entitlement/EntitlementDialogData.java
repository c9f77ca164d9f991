package de.norlalin.htd.android.lib.dialog.model.entitlement;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.dialog.model.DialogData;
import de.norlalin.htd.android.lib.util.TextUtil;

@SuppressWarnings({"checkstyle:all"})
public final class EntitlementDialogData extends DialogData
{

    // Title is always the information title. Message and both button labels are chosen from the
    // status, so one status value drives the whole dialog.
    public EntitlementDialogData(@NonNull Context theContext,
                                 @EntitlementStatus String theStatus)
    {
        super(Util.createDialogBuilder(theContext, theStatus));
    }

    public static final class Util
    {


        /**
         * Holt die Textnachricht je nach Status der Berechtigung
         *
         * @param theContext Der Context fuer die Verarbeitung
         * @param theStatus  Der aktuelle Status der Berechtigung
         * @return String Die zutreffende Nachricht anhand des Status
         */
        @NonNull
        public static String getStatusMessage(@NonNull Context theContext,
                                              @EntitlementStatus String theStatus)
        {
            // This is a switch on a String, so a null status throws NullPointerException. MISSING,
            // ACTIVE and any unknown value reach the default branch.
            switch (theStatus)
            {
                case EntitlementStatus.EXPIRING:
                    return theContext.getString(R.string.ent_expiring);
                case EntitlementStatus.EXPIRED:
                    return theContext.getString(R.string.ent_expired);

                // Both in-check states share one message. It is filled with the name from
                // TextUtil.getKvpNameById.
                case EntitlementStatus.EXPIRINGANDINCHECK:
                case EntitlementStatus.INCHECK:
                    return theContext.getString(R.string.ent_being_checked,
                                                TextUtil.getKvpNameById());

                case EntitlementStatus.AWAITING:
                    return theContext.getString(R.string.ent_not_valid_yet);
                case EntitlementStatus.REJECTED:
                    return theContext.getString(R.string.ent_rejected);
                default:
                    // Returns an empty string instead of null so the @NonNull contract holds for
                    // statuses that have no message.
                    return "";
            }
        }


        /**
         * Holt die Messagen-Id für den NegativButton
         *
         * @param theStatus Der Status der Berechtigung
         * @return Eine Messagen-Id für den zuständigen Button
         */
        @StringRes
        public static int getNegativeButtonId(@EntitlementStatus String theStatus)
        {
            // EXPIRED, AWAITING, REJECTED, MISSING and ACTIVE all get the platform cancel label.
            switch (theStatus)
            {
                case EntitlementStatus.EXPIRING:
                    return R.string.ent_upload_title;
                case EntitlementStatus.EXPIRINGANDINCHECK:
                case EntitlementStatus.INCHECK:
                    return R.string.ent_delete;

                default:
                    return android.R.string.cancel;
            }
        }


        /**
         * Holt die Messagen-Id für den PositivButton
         *
         * @param theStatus Der Status der Berechtigung
         * @return Eine Messagen-Id für den zuständigen Button
         */
        @StringRes
        public static int getPositiveButtonId(@EntitlementStatus String theStatus)
        {
            // INCHECK, AWAITING, MISSING and ACTIVE all get the platform OK label.
            switch (theStatus)
            {
                case EntitlementStatus.EXPIRED:
                case EntitlementStatus.REJECTED:
                    return R.string.ent_upload_again;

                case EntitlementStatus.EXPIRING:
                case EntitlementStatus.EXPIRINGANDINCHECK:
                    return R.string.btn_lbl_to_ticket_purchase;

                default:
                    return android.R.string.ok;
            }
        }

        /**
         * Initialisiert den Dialog anhand des jeweiligen Berechtigungs-Status
         *
         * @param theContext Der Context fuer die Verarbeitung
         * @param theStatus  Der aktuelle Status der Berechtigung
         * @return Der Dialog-Builder, welcher initialisiert worden ist
         */
        @NonNull
        public static DialogData.Builder createDialogBuilder(@NonNull Context theContext,
                                                             @EntitlementStatus String theStatus)
        {
            return new DialogData.Builder()
                    .titleId(R.string.title_Informations)
                    .message(getStatusMessage(theContext, theStatus))
                    .positiveId(getPositiveButtonId(theStatus))
                    .negativeId(getNegativeButtonId(theStatus));
        }
    }
}
