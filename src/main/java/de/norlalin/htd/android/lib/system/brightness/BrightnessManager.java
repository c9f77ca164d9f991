/*
 * Computes a window brightness and applies it to an Activity. In auto mode it reads the system
 * brightness setting, divides it by 255, stores the result through EjcGlobal and returns full
 * brightness; otherwise it returns the stored value, defaulting to 0.5. updateBrigtness writes the
 * result into the window's layout parameters.
 */
package de.norlalin.htd.android.lib.system.brightness;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.Arrays;

public final class BrightnessManager {
    public static float readBrightness(Context context, boolean autoBrightness) {
        // Kept as the return value when reading the setting throws in auto mode.
        float brightness = 0.5F;
        if (autoBrightness) {
            try {
                float x = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);

                Logger.i("BrightnessManager", "brightness: " + x);

                // Example: a system setting of 255 is stored as 1.0.
                brightness = x / 255F;

                EjcGlobal.saveBrightness(brightness);

                // After a successful read the window gets 1.0; the saved system level is only
                // returned later, in the manual branch.
                brightness = 1F;
            } catch (Exception e) {
                // On failure nothing is saved and 0.5 is returned.
                Logger.e("BrightnessManager", "Error while loading brightness. " + Arrays.toString(e.getStackTrace()));
            }
        } else {
            brightness = EjcGlobal.getBrightness(0.5F);
        }

        return brightness;
    }

    public static void updateBrigtness(Activity activity, boolean autoBrightness) {
        // A null activity is ignored without error.
        if (activity != null) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.screenBrightness = readBrightness(activity, autoBrightness);

            // The modified parameters must be set back on the window for the new brightness to
            // take effect.
            activity.getWindow().setAttributes(layoutParams);
        }
    }
}
