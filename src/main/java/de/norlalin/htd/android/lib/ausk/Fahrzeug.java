/*
 * Extends the shared vehicle data with a duration in minutes or other units, mapped from an XML
 * "fahrzeug" element whose unknown children are ignored.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.client.dao.Vehicle;

import org.simpleframework.xml.Root;

@Root(name = "fahrzeug", strict = false)
public class Fahrzeug extends Vehicle {

        public int duration;

        /**
         * Lets the parent builder fill the base fields, then the private constructor passes them
         * up and copies the duration.
         */
        public static final class Builder extends Vehicle.Builder {
            private int duration;

            @Override
            public Fahrzeug build() {
                return new Fahrzeug(this);
            }

            public Builder duration(int duration) {
                this.duration = duration;
                return this;
            }
        }

        public Fahrzeug(){
            duration = 0;
        }

        private Fahrzeug(Builder builder) {
            super(builder);
            setDuration(builder.duration);
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
}
