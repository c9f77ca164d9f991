/*
 * Immutable set of common dialog settings filled from a fluent Builder: text or resource ids for
 * the title and message, button label ids, an icon id, a cancel flag and a click listener. The
 * constructor copies every builder field once. Subclasses reuse it through super(builder), with
 * their builders extending DialogData.Builder. Text and id variants are both kept, and the getters
 * return both without choosing between them.
 */
package de.norlalin.htd.android.lib.dialog.model;

import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;

public class DialogData {

    private final CharSequence title;
    private final CharSequence message;

    private final int titleId;
    private final int messageId;
    private final int negativeId;
    private final int positiveId;

    private final int iconId;

    private final boolean cancelable;

    private final DialogClickListener dialogClickListener;

    /**
     * Public and typed on Builder so subclass constructors can pass their own builder subtype;
     * changes made to the builder afterwards do not reach an instance already built.
     */
    public DialogData(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.titleId = builder.titleId;
        this.messageId = builder.messageId;
        this.negativeId = builder.negativeId;
        this.positiveId = builder.positiveId;
        this.iconId = builder.iconId;
        this.cancelable = builder.cancelable;
        this.dialogClickListener = builder.dialogClickListener;
    }

    public DialogClickListener getDialogClickListener() {
        return this.dialogClickListener;
    }

    public int getIconId() {
        return this.iconId;
    }

    public CharSequence getMessage() {
        return this.message;
    }

    public int getMessageId() {
        return this.messageId;
    }

    public int getNegativeId() {
        return this.negativeId;
    }

    public int getPositiveId() {
        return this.positiveId;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public int getTitleId() {
        return this.titleId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Fields are protected so subclass builders and their data classes can read them; each setter
     * returns this for chaining.
     */
    public static class Builder {

        protected CharSequence title;
        protected CharSequence message;

        protected int titleId;
        protected int messageId;
        protected int iconId;
        /**
         * Buttons default to the platform cancel and OK strings, while titleId, messageId and
         * iconId stay 0 and title, message and the listener stay null unless set.
         */
        protected int negativeId = android.R.string.cancel;
        protected int positiveId = android.R.string.ok;

        /**
         * Defaults to false, so a dialog is not cancelable unless cancelable(true) is called.
         */
        protected boolean cancelable;

        protected DialogClickListener dialogClickListener;

        public DialogData.Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogData.Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public DialogData.Builder message(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogData.Builder messageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public DialogData.Builder negativeId(int negativeId) {
            this.negativeId = negativeId;
            return this;
        }

        public DialogData.Builder positiveId(int positiveId) {
            this.positiveId = positiveId;
            return this;
        }

        public DialogData.Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public DialogData.Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogData.Builder dialogClickListener(DialogClickListener dialogClickListener) {
            this.dialogClickListener = dialogClickListener;
            return this;
        }

        public DialogData build() {
            return new DialogData(this);
        }

    }

}
