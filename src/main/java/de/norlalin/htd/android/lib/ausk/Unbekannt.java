package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.dao.Vehicle;

/**
 * Klasse fuer Fahrzeug bei <unbekannt> -> SOLL NICHT umsteigen (-2)
 */
public class Unbekannt extends Vehicle {

    public Unbekannt() {
        super();
        // Needs ObjServer's application context to be available when constructed. Code -2 marks
        // "do not change".
        typText = ObjServer.getAppContext().getString(R.string.msg_nicht_umsteigen);
        typCode = -2;
    }

    /**
     * Konstruktor
     * 
     * @param veh
     *            Vehicle mit Information, die nicht nur fuer das Unbekannt-Vehicle gedacht ist
     */
    public Unbekannt(Vehicle veh) {
        // Copies veh's data first, then overrides text and code so the leg always shows as "do not
        // change".
        super(veh);
        typText = ObjServer.getAppContext().getString(R.string.msg_nicht_umsteigen);
        typCode = -2;
    }

}
