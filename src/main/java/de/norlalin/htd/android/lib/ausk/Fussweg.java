/*
 * Represents a walking leg as a vehicle entry with type code -1, a localized label, and no line or
 * direction.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.dao.Vehicle;

import org.simpleframework.xml.Root;

@Root(name = "fussweg", strict = false)
public class Fussweg extends Vehicle {

        public Fussweg(){
            typCode = -1;
            typText = ObjServer.getAppContext().getString(R.string.ausk_Fussweg);
            linie = "";
            richtung = "";
        }

        /**
         * Keeps the given vehicle's base data but overrides type, label, line and direction, so
         * the copy always reads as a walk.
         */
        public Fussweg(Vehicle vehicle){
            super(vehicle);
            typCode = -1;
            typText = ObjServer.getAppContext().getString(R.string.ausk_Fussweg);
            linie = "";
            richtung = "";
        }
}
