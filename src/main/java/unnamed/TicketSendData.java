package unnamed;

/**
 * What ObjTicket.toSend() gives: the analytics params of the ticket and the XML body (the
 * content of the &lt;fbe&gt; element) of the purchase or price request.
 */
public class TicketSendData<A, B> {

    public final A params;
    public final B body;

    public TicketSendData(A params, B body) {
        this.params = params;
        this.body = body;
    }
}
