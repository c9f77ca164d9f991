/*
 * Contract for the ticket flow. Screen2ListItem entries from getTicketTypeList become an ObjTicket
 * through createObjTicket. That ObjTicket is then the argument for properties, word lists, price,
 * Agb handling and purchase. Price and purchase report through a DataAccessListener and return
 * void, while the other methods return their results directly.
 */
package de.norlalin.htd.android.lib.client.api;

import android.content.Context;

import de.norlalin.htd.android.lib.client.dao.TicketPropertyMessage;
import de.norlalin.htd.android.lib.client.dao.Wordlist;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.PreisAuskunft;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.util.Agb;
import de.norlalin.htd.android.lib.util.EjcTicketProp;

import java.util.List;

public interface ITicketprovider {

    public List<Screen2ListItem> getTicketTypeList(Context context);

    public ObjTicket createObjTicket(Screen2ListItem ticketListItem);

    /**
     * creationMode is an int also passed to getWordList.
     */
    public List<EjcTicketProp> getPropertyList(Context context, ObjTicket selectedBBTicket, int creationMode);

    public Wordlist getWordList(Context context, ObjTicket ticket, int creationMode);

    /**
     * The price arrives only through the listener, as a PreisAuskunft.
     */
    public void getTicketPrice(DataAccessListener<PreisAuskunft> loader, Context context, ObjTicket ticket);

    public Agb getAgb(Context context, ObjTicket ticket);

    /**
     * Agb acceptance is queried and stored per Context and ticket through this pair of methods.
     */
    public boolean isAcceptedAgb(Context context, ObjTicket ticket);

    public void setAgbAsAccepted(Context context, ObjTicket ticket);

    /**
     * The listener is a raw DataAccessListener, so its result type is unchecked. The PIN and an
     * extra payment parameter string are passed along.
     */
    public void purchaseTicket(DataAccessListener loader, Context context, ObjTicket ticket, String uiPin, String morePayParameter);

    public List<Berechtigung> getPurchasedTickets(Context context);

    public TicketPropertyMessage getTicketPropertyMessage(Context context, Screen2ListItem ticketListItem);

    /**
     * Stores whether the given TicketPropertyMessage should be visible.
     */
    public void saveTicketPropertyMessageVisibility(Context context, TicketPropertyMessage message, boolean visible);

}
