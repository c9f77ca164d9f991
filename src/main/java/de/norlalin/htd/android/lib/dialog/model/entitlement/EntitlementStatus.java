package de.norlalin.htd.android.lib.dialog.model.entitlement;

import androidx.annotation.StringDef;

/**
 * Mögliche Werte fuer den Berechtigungsstatus.
 */
@StringDef({EntitlementStatus.MISSING,
            EntitlementStatus.INCHECK,
            EntitlementStatus.EXPIRING,
            EntitlementStatus.EXPIRINGANDINCHECK,
            EntitlementStatus.EXPIRED,
            EntitlementStatus.ACTIVE,
            EntitlementStatus.AWAITING,
            EntitlementStatus.REJECTED})
public @interface EntitlementStatus
{
    /**
     * Berechtigung liegt nicht vor
     */
    String MISSING = "MISSING";
    /**
     * Berechtigung wird geprüft
     */
    String INCHECK = "INCHECK";
    /**
     * Berechtigung läuft ab
     */
    String EXPIRING = "EXPIRING";
    /**
     * Berechtigung läuft ab und wird geprüft
     */
    String EXPIRINGANDINCHECK = "EXPIRINGANDINCHECK";
    /**
     * Berechtigung ist abgelaufen
     */
    String EXPIRED = "EXPIRED";
    /**
     * Berechtigung ist gültig
     */
    String ACTIVE = "ACTIVE";
    /**
     * Berechtigung ist noch nicht gültig
     */
    String AWAITING = "AWAITING";
    /**
     * Berechtigung wurde abgelehnt
     */
    String REJECTED = "REJECTED";
}
