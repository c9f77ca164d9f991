/*
 * Extends the shared dialog data with what an info dialog needs beyond title, message and buttons:
 * a noMoreInfoId string, an optional NoMoreInfoCallback, a drawable resource and whether the
 * negative button is shown. The Builder inherits the base setters and adds four of its own.
 * build() passes it to the constructor, which first lets DialogData read the inherited values and
 * then copies the four extra fields.
 */
package de.norlalin.htd.android.lib.dialog.model.info;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.callback.NoMoreInfoCallback;
import de.norlalin.htd.android.lib.dialog.model.DialogData;

@SuppressWarnings({"checkstyle:all","PMD"})
public final class InfoDialogData extends DialogData
{
    // Marked NonNull, but the Builder does not require it; if noMoreInfoId() is never called, this
    // holds null.
    @NonNull
    public final String noMoreInfoId;
    @Nullable
    public final NoMoreInfoCallback noMoreInfoCallback;
    // Holds 0 when the Builder's drawableId() is never called, since an unset int field defaults
    // to 0.
    @DrawableRes
    public final int drawableId;
    public final boolean showNegativeBtn;

    public InfoDialogData(@NonNull final Builder theBuilder)
    {
        super(theBuilder);
        this.noMoreInfoId = theBuilder.noMoreInfoId;
        this.noMoreInfoCallback = theBuilder.noMoreInfoCallback;
        this.drawableId = theBuilder.drawableId;
        this.showNegativeBtn = theBuilder.showNegativeBtn;
    }

    @Nullable
    public NoMoreInfoCallback getCallback()
    {
        return noMoreInfoCallback;
    }

    @DrawableRes
    public int getDrawableId()
    {
        return drawableId;
    }

    @NonNull
    public String getNoMoreInfoId()
    {
        return noMoreInfoId;
    }

    public boolean isShowNegativeBtn()
    {
        return showNegativeBtn;
    }

    public static final class Builder extends DialogData.Builder
    {
        @NonNull
        public String noMoreInfoId;
        @Nullable
        public NoMoreInfoCallback noMoreInfoCallback;
        @DrawableRes
        public int drawableId;
        /**
         * Defaults to true, so the negative button is shown unless showNegative(false) is called.
         */
        public boolean showNegativeBtn = true;

        /**
         * Returns InfoDialogData rather than the base type, and each call creates a new object
         * from the current fields.
         */
        @Override
        public InfoDialogData build()
        {
            return new InfoDialogData(this);
        }

        @NonNull
        public Builder drawableId(@DrawableRes int theDrawableId)
        {
            this.drawableId = theDrawableId;
            return this;
        }

        @NonNull
        public Builder noMoreInfoCallback(@Nullable NoMoreInfoCallback theCallback)
        {
            this.noMoreInfoCallback = theCallback;
            return this;
        }

        @NonNull
        public Builder noMoreInfoId(@NonNull String theNoMoredInfoId)
        {
            this.noMoreInfoId = theNoMoredInfoId;
            return this;
        }

        /**
         * Soll der negativ Button angezeigt werden
         *
         * @param theShowNegativeBtn boolean
         * @return Builder Das Builder Interface
         */
        @NonNull
        public Builder showNegative(final boolean theShowNegativeBtn)
        {
            this.showNegativeBtn = theShowNegativeBtn;
            return this;
        }
    }
}
