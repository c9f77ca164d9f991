package unnamed;

import de.norlalin.htd.android.lib.wswabo.AboTicket;

/**
 * Finds the subscription ticket name in a tariff title or a contract's ticket type, e.g.
 * "Abo Ticket1000 9 Uhr" gives "Ticket1000 9". The "9" names are checked first, since they contain
 * the base names. A text without a known name comes back unchanged.
 */
public final class AboTypeResolver {

    private AboTypeResolver() {
    }

    public static String resolve(String title) {
        if (title == null) {
            return null;
        }
        if (title.contains(AboTicket.Ticket1000_9)) {
            return AboTicket.Ticket1000_9;
        } else if (title.contains(AboTicket.Ticket2000_9)) {
            return AboTicket.Ticket2000_9;
        } else if (title.contains(AboTicket.Ticket1000)) {
            return AboTicket.Ticket1000;
        } else if (title.contains(AboTicket.Ticket2000)) {
            return AboTicket.Ticket2000;
        }
        return title;
    }

    /**
     * The ticket name for a contract's ticket type, as AboCancelFragment shows it.
     */
    public static String resolveAboType(String ticketType) {
        return resolve(ticketType);
    }
}
