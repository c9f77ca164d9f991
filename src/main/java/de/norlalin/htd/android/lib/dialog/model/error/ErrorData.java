/*
 * Carries the data needed to report an error: a Context, the name of the process where the error
 * arose, the error text, a fallback text and a click listener. Values are gathered on the mutable
 * Builder through chained setters. build() hands the Builder to the constructor, which copies each
 * field once into final fields.
 */
package de.norlalin.htd.android.lib.dialog.model.error;

import android.content.Context;

import androidx.annotation.NonNull;

import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;

@SuppressWarnings({"checkstyle:all","PMD"})
public final class ErrorData
{
    public final Context context;
    public final String processName;
    public final String errMessage;
    // Fallback text stored beside errMessage; this class only holds both, and choosing which one
    // to show is left to whoever reads the object.
    public final String msgIfNoErrAvailable;

    public final de.norlalin.htd.android.lib.dialog.listener.DialogClickListener clickListener;

    // Copies the Builder's fields as they stand at this moment, so later setter calls on the same
    // Builder do not change this object. No field is checked, so any value never set arrives as
    // null. The Builder's msg becomes errMessage here.
    public ErrorData(@NonNull Builder theBuilder)
    {
        this.context = theBuilder.context;
        this.processName = theBuilder.processName;
        this.errMessage = theBuilder.msg;
        this.msgIfNoErrAvailable = theBuilder.msgIfNoErrAvailable;
        this.clickListener = theBuilder.clickListener;
    }

    public Context getContext()
    {
        return context;
    }

    public String getErrMessage()
    {
        return errMessage;
    }

    public DialogClickListener getListener()
    {
        return clickListener;
    }

    public String getMsgIfNoErrAvailable()
    {
        return msgIfNoErrAvailable;
    }

    /**
     * Gibt den Prozessnamen wieder wo sich der Fehler ergeben hat
     * @return String
     */
    public String getProcessName()
    {
        return this.processName;
    }

    public static final class Builder
    {
        public Context context;
        public String processName;
        public String msg;
        public String msgIfNoErrAvailable;
        public DialogClickListener clickListener;

        public Builder()
        {
        }

        /**
         * Each call creates a new ErrorData from the current field values, so one Builder can
         * produce several objects.
         */
        public ErrorData build()
        {
            return new ErrorData(this);
        }

        public Builder clickListener(DialogClickListener theClickListener)
        {
            this.clickListener = theClickListener;
            return this;
        }

        public Builder context(Context theContext)
        {
            this.context = theContext;
            return this;
        }

        public Builder msg(String theMsg)
        {
            this.msg = theMsg;
            return this;

        }

        public Builder msgIfNoErrAvailable(String msgIfNoErrAvailable)
        {
            this.msgIfNoErrAvailable = msgIfNoErrAvailable;
            return this;
        }

        /**
         * Der Aufrufer wird hinterlegt um den Prozess in dem der Fehler aufgetreten ist zu erkennen
         *
         * @param theProcessName String
         * @return Builder
         */
        public ErrorData.Builder processName(final String theProcessName)
        {
            this.processName = theProcessName;
            return this;
        }
    }
}
