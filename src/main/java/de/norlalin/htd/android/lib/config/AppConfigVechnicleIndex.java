/*
 * Zero-based indices 0 to 9 for vehicle kinds. These are a separate numbering from VehnicleType:
 * TRAM is 3 here but 4 there.
 */
package de.norlalin.htd.android.lib.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Fahrzeugtypen des KVP

@Retention(RetentionPolicy.SOURCE)
public @interface AppConfigVechnicleIndex {
    int BUS = 0;
    int UNDERGROUND = 1;
    int SUBURBAN_TRAIN = 2;
    int TRAM = 3;
    int HIGHSPEEDTRAIN = 4;
    int REGIONAL_BUS = 5;
    int REGIONAL_TRAIN = 6;
    int FERRY = 7;
    int ON_DEMAND = 8;
    int BICYCLE = 9;


}
