/*
 * Declares one operation that changes screen brightness, with a choice of whether the light sensor
 * is used.
 */
package de.norlalin.htd.android.lib.system;

public interface BrightnessHandler {
    void changeBrightness(boolean useLightSensor);
}
