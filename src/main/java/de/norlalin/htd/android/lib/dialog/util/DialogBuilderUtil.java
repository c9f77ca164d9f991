package de.norlalin.htd.android.lib.dialog.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.dialog.model.DialogData;

public final class DialogBuilderUtil
{
    /**
     * Replaces a button's click handling after the dialog exists. AlertDialog only creates its
     * buttons once it is built, so the lookup is posted to the decor view to run on a later pass
     * of the UI thread.
     */
    public static void setButtonClickListener(@NonNull final AlertDialog theDialog,
                                              final int theButtonId,
                                              @Nullable final View.OnClickListener theListener)
    {
        final Window window = theDialog.getWindow();
        // Without a window nothing is posted, and the listener is never attached.
        if (window != null)
        {
            View decorView = window.getDecorView();
            if (decorView != null)
            {
                decorView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Setting the listener directly on the button bypasses the dialog's
                        // default handling. The dialog therefore stays open unless the listener
                        // dismisses it.
                        theDialog.getButton(theButtonId).setOnClickListener(theListener);
                    }
                });
            }
        }
    }

    /**
     * Applies the brand main color to the text of the positive, negative and neutral buttons.
     * @param theContext                Context
     * @param theDialog                 Dialog to change the button-view
     */
    public static void applyBrandForButtons(@NonNull Context theContext,
                                            @NonNull AlertDialog theDialog)
    {
        Window window = theDialog.getWindow();

        // A dialog without a window keeps the default button colors.
        if (window == null)
        {
            return;
        }

        final View decorView = window.getDecorView();

        // Deferred for the same reason as in setButtonClickListener. button1, button2 and button3
        // are the framework ids of the positive, negative and neutral buttons. A button that is
        // not present is skipped.
        decorView.post(new Runnable()
        {
            @Override
            public void run()
            {
                Button btn1 = decorView.findViewById(android.R.id.button1);

                if (btn1 != null)
                {
                    btn1.setTextColor(StyleServer.getMainColor(theContext));
                }

                Button btn2 = decorView.findViewById(android.R.id.button2);
                if (btn2 != null)
                {
                    btn2.setTextColor(StyleServer.getMainColor(theContext));
                }

                Button btn3 = decorView.findViewById(android.R.id.button3);
                if (btn3 != null)
                {
                    btn3.setTextColor(StyleServer.getMainColor(theContext));
                }
            }
        });
    }


    /**
     * Initialisiert eine noetige Nachricht und zeigt diese an.<br>
     *
     * @param theBuilder    Standard AlertDialog-Builder
     * @param theDialogData Basisdaten fuer ein Dialog
     */
    public static void applyMessage(@NonNull AlertDialog.Builder theBuilder, @NonNull DialogData theDialogData)
    {
        final CharSequence msg = theDialogData.getMessage();
        @StringRes final int msgId = theDialogData.getMessageId();
        // A resource id takes precedence over the text, and 0 means no id. If the id is 0 and the
        // text is null or empty, no message is set at all.
        if (msgId != 0)
        {
            theBuilder.setMessage(msgId);
        }
        else if (!TextUtils.isEmpty(msg))
        {
            theBuilder.setMessage(msg);
        }
    }

    /**
     * Initialisiert einen noetigen Titel und zeigt diesen an.<br>
     *
     * @param theBuilder    Standard AlertDialog-Builder
     * @param theDialogData Basisdaten fuer ein Dialog
     */
    public static void applyTitle(@NonNull AlertDialog.Builder theBuilder,
                                  @NonNull DialogData theDialogData)
    {
        final CharSequence title = theDialogData.getTitle();
        @StringRes final int titleId = theDialogData.getTitleId();
        // Same precedence as applyMessage: the id wins, and if the text is null or empty, no title
        // is set.
        if (titleId != 0)
        {
            theBuilder.setTitle(titleId);
        }
        else if (!TextUtils.isEmpty(title))
        {
            theBuilder.setTitle(title);
        }
    }

    /**
     * Bei Bedarf wird es möglich gemacht, dass eine Nachricht klickbar sein kann
     *
     * @param dialog Der Dialog, dessen Nachricht Links enthalten kann
     */
    public static void makeMessageLinkClickable(@NonNull final AlertDialog dialog)
    {
        Window window = dialog.getWindow();

        if (window != null)
        {
            // Posted so the message view exists. LinkMovementMethod makes link spans in the
            // message respond to taps; without it, links render but do nothing.
            window.getDecorView().post(new Runnable()
            {
                @Override
                public void run()
                {
                    TextView txtMsg = dialog.findViewById(android.R.id.message);
                    if (txtMsg != null)
                    {
                        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            });
        }
    }

    /**
     * Nimmt den Builder und setzt die Margin im geforderte Sinne
     *
     * @param theBuilder Der Builder, bei dem die horizontale Margin fuer die View gesetzt werden soll
     * @param view       Die View welche anschliessend der Builder setzen soll.
     * @return Der Builder mit der gesetzten View
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    public static AlertDialog.Builder setViewWithDefaultMargin(@NonNull AlertDialog.Builder theBuilder,
                                                               @NonNull View view)
    {
        // getDimensionPixelSize converts the dimension to whole pixels. For example, 24dp at
        // density 2.0 gives 48 px.
        int horizontalMargin = theBuilder.getContext()
                .getResources()
                .getDimensionPixelSize(R.dimen.dialog_horizontal_margin);

        // The same margin is used left and right, with no top or bottom spacing. This setView
        // overload is library-restricted, hence the RestrictedApi suppression.
        return theBuilder.setView(
            view, horizontalMargin, 0, horizontalMargin, 0);
    }

    /**
     * Setzen einen ClickListener auf den Neutral-Button, so dass der Dialog nicht beim Click geschlossen wird
     *
     * @param theDialog   Der Dialog welcher verarbeitet wird
     * @param theListener Der Listener der ausgefuehrt wird. Hauptlistener wird nicht ausgefuehrt oder beruehrt
     */
    public static void notClosingNeutralButtonClick(@NonNull AlertDialog theDialog,
                                                    final View.OnClickListener theListener)
    {
        // Because the neutral button's own listener is replaced, a click no longer closes the
        // dialog.
        setButtonClickListener(theDialog,
                               DialogInterface.BUTTON_NEUTRAL,
                               theListener);
    }

    /**
     * Setzen einen ClickListener auf den Positive-Button, so dass der Dialog nicht beim Click geschlossen wird
     *
     * @param theDialog   Der Dialog welcher verarbeitet wird
     * @param theListener Der Listener der ausgefuehrt wird. Hauptlistener wird nicht ausgefuehrt oder beruehrt
     */
    public static void notClosingPositiveButtonClick(@NonNull AlertDialog theDialog,
                                                     @Nullable final View.OnClickListener theListener)
    {
        // Same as the neutral case, but for the positive button. A null listener leaves the button
        // doing nothing on click.
        setButtonClickListener(theDialog,
                               DialogInterface.BUTTON_POSITIVE,
                               theListener);
    }
}
