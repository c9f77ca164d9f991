/*
 * Extends the shared dialog data with PIN handling: a callback for entering a PIN, one for
 * changing it, a storage option from PinStoreOptions and a dialog type. The Builder collects these
 * beside the inherited dialog values. build() passes it to the constructor, which lets DialogData
 * take its part before copying the four PIN fields.
 */
package de.norlalin.htd.android.lib.dialog.model.pin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.callback.ChangePinCallback;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.dialog.model.DialogData;

public class PinDialogData extends DialogData
{
    /**
     * Both callbacks may be null. The constructor copies whichever the Builder holds, without
     * checking that the one matching pinDialogType is set.
     */
    @Nullable
    public final PinCallback pinCallback;
    @Nullable
    public final ChangePinCallback changePinCallback;
    /**
     * Allows OPTIONAL (0), FORCED (1) or WITHOUT_SAVE (2), but only lint checks this because that
     * annotation has source retention. An unset Builder leaves 0, which is OPTIONAL.
     */
    @PinStoreOptions
    public final int pinStoreType;

    /**
     * Gibt an ob der Dialog zum Eingeben, oder zum Ändern der PIN ist
     */
    public int pinDialogType;


    public PinDialogData(@NonNull Builder theBuilder)
    {
        super(theBuilder);
        this.pinCallback = theBuilder.pinCallback;
        this.pinStoreType = theBuilder.storePinType;
        this.pinDialogType = theBuilder.pinDialogType;
        this.changePinCallback = theBuilder.changePinCallback;

    }

    @Nullable
    public ChangePinCallback getChangePinCallback()
    {
        return changePinCallback;
    }

    @Nullable
    public PinCallback getPinCallback()
    {
        return pinCallback;
    }

    public int getPinDialogType()
    {
        return pinDialogType;
    }

    @PinStoreOptions
    public int getPinStoreType()
    {
        return pinStoreType;
    }


    public static final class Builder extends DialogData.Builder
    {
        @Nullable
        public PinCallback pinCallback;

        @Nullable
        public ChangePinCallback changePinCallback;
        @PinStoreOptions
        public int storePinType;

        /**
         * Starts at 0. Unlike storePinType, no annotation limits which values this int may take.
         */
        public int pinDialogType = 0;

        public Builder()
        {
        }


        @Override
        public PinDialogData build()
        {
            return new PinDialogData(this);
        }

        public Builder changePinCallback(@Nullable ChangePinCallback theCallback)
        {
            this.changePinCallback = theCallback;
            return this;
        }

        public Builder pinCallback(@Nullable PinCallback theCallback)
        {
            this.pinCallback = theCallback;
            return this;
        }

        public Builder pinDialogType(int pinDialogType)
        {
            this.pinDialogType = pinDialogType;
            return this;
        }

        public Builder storePinType(@PinStoreOptions int theStorePinType)
        {
            this.storePinType = theStorePinType;
            return this;
        }
    }
}
