/*
 * AboStatusContractResponse maps the getAboContractStatusProcessResponse XML into the contract
 * status fields that AboMenuFragment uses for routing. Every element is optional, so a missing
 * element leaves its field null.
 */
package de.norlalin.htd.android.lib.wswabo;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getAboContractStatusProcessResponse", strict = false)
public class AboStatusContractResponse extends BaseObjectXml {
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "message", required = false)
    private String message;

    @Element(name = "ticketType", required = false)
    private String ticketType;

    @Element(name = "subscriptionStatus", required = false)
    private String subscriptionStatus;

    @Element(name = "wswAboTicketId", required = false)
    private String wswAboTicketId;

    /**
     * Whether an abo ticket is present for the user.
     */
    @Element(name = "wswAboTicketPresent", required = false)
    private Boolean wswAboTicketPresent;

    public String getMessage() {
        return message;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Returns the wrapper as is, so the result can be null; AboMenuFragment checks it with
     * Boolean.TRUE.equals.
     */
    public Boolean isAboTicketPresent() {
        return wswAboTicketPresent;
    }

    /**
     * AboMenuFragment passes this raw string to AboTypeResolver before opening the cancel or
     * change screen.
     */
    public String getTicketType() {
        return ticketType;
    }

    public String getWswAboTicketId() {
        return wswAboTicketId;
    }
}
