/*
 * Integer vehicle type codes compared against Vehicle.typCode. Because retention is SOURCE, the
 * annotation exists only at compile time and works as a holder for these constants.
 */
package de.norlalin.htd.android.lib.client.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VehnicleType {
    int WALK = -1;
    int SITZENBLEIBEN = -2;
    int UNKNOWN = 0;
    int BUS = 1;
    int UNDERGROUND = 2;
    int SUBURBAN_TRAIN = 3;
    int TRAM = 4;
    int HIGHSPEEDTRAIN = 10;
    int REGIONAL_BUS = 11;
    int REGIONAL_TRAIN = 19;
    int FERRY = 50;
    int ON_DEMAND = 51;

}
