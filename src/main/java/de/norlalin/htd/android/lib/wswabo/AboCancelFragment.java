/*
 * Confirms ending a subscription or, in the change flow, leads on to changing it. newInstance puts
 * the ticket name and change flag into the arguments. onCreate reads the name back and
 * isChangeFlow reads the flag, and together they drive the labels, the image and what the confirm
 * button does. The button stays disabled until the accept checkbox is ticked. In the plain flow a
 * click sends the cancel process to the server, and onDataAvailable either shows a done message
 * with the end date and returns to the subscription menu, or shows the error.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedTextView;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.param.ClickableSpanParam;

import java.util.Calendar;

public class AboCancelFragment
        extends AboFragmentBase
        implements DownloadThreadListener
{
    /**
     * This is null when the fragment was created without arguments or without a name. The view
     * then leaves the name label and image as the layout defines them.
     */
    public String ticketName;
    /**
     * This argument key is shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String ABO_TICKET_NAME = "aboTicketName";

    /**
     * The flag is stored under the base class's CHANGE_FLOW key, which isChangeFlow reads back.
     */
    public static AboCancelFragment newInstance(String ticketName, final boolean changeFlow)
    {
        Bundle bundle = new Bundle();
        bundle.putString(ABO_TICKET_NAME, ticketName);
        bundle.putBoolean(CHANGE_FLOW, changeFlow);
        AboCancelFragment frag = new AboCancelFragment();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The month moves forward (into the next year from December), and the day is then set to that
     * month's last day. For example, 15 March gives 30 April, and 14 December gives 31 January of
     * the next year.
     */
    public final String getEndOfMonthText()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return DateUtil.getGermanTextDate(calendar);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            // Read in onCreate so the name is set before onViewCreated uses it.
            ticketName = getArguments().getString(ABO_TICKET_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_abo_cancel_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final boolean isChangeFlow = isChangeFlow();

        final CheckBox cbAccept = view.findViewById(R.id.cb_accept_agb);
        final Button terminateButton = view.findViewById(R.id.btn_terminate);
        // The button is synced with the checkbox now, and the listener below keeps it in step on
        // each later change.
        terminateButton.setEnabled(cbAccept.isChecked());

        terminateButton.setText(isChangeFlow ? R.string.lbl_abo_change : R.string.lbl_abo_terminate);

        final TextView tvCancelHeader = view.findViewById(R.id.cancel_header);
        tvCancelHeader.setText(isChangeFlow ? R.string.lbl_terminate_change : R.string.title_subs_selected);

        final ImageView ticketImage = view.findViewById(R.id.ticket_image);
        final TextView tvTickeName = view.findViewById(R.id.ticket_name);
        if (TextUtil.isFull(ticketName))
        {
            tvTickeName.setText(ticketName);
            // Only exact names match here, unlike the substring test on the area screen. Any other
            // name keeps the layout's default image.
            if (ticketName.equals("Ticket1000") || ticketName.equals("Ticket1000 9"))
            {
                ticketImage.setImageResource(R.drawable.ic_ticket1000);
            }
            else if (ticketName.equals("Ticket2000") || ticketName.equals("Ticket2000 9"))
            {
                ticketImage.setImageResource(R.drawable.ic_ticket2000);
            }
        }

        cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                terminateButton.setEnabled(isChecked);
            }
        });

        final BrandedTextView tvAgbText = view.findViewById(R.id.cancel_abo_text);
        // The message text differs by flow, but the same clickable part is linked in both
        // variants. Tapping it opens the URL resource when a navigation handler is attached.
        UiUtil.setClickableLinkWithColorSelect(tvAgbText,
                new ClickableSpanParam.Builder()
                        .clickablePart(getString(R.string.abo_wsw_agb_clickable_part))
                        .fullString(getContext().getString(isChangeFlow ? R.string.msg_cancel_subs_change : R.string.msg_cancel_subs))
                        .brandedColor(StyleServer.getMainColor(getContext()))
                        .listener(new LinkClickSpan.LinkClickListener()
                        {
                            @Override
                            public void onLinkClick(final String linkData)
                            {
                                final NavigationHandler handler = getNavigationHandler();
                                if (handler != null)
                                {
                                    handler.openUrl(getString(R.string.abo_wsw_agb_url));
                                }
                            }
                        })
                        .build());

        terminateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (isChangeFlow())
                {
                    // In the change flow nothing is sent to the server. The start screen is opened
                    // through newInstance(true) instead.
                    switch2Next(AboStartFragment.newInstance(true), true);
                    return;
                }
                // The listener is this fragment, so the server's answer arrives in
                // onDataAvailable.
                final DownloadProcessData data = new DownloadProcessData.Builder()
                        .listener(AboCancelFragment.this)
                        .processName("abo.CancelAboContractProcess")
                        .pin(CredentialsUtils.getPinOrScode())
                        .build();
                DownloadProcess.getDataFromServer(data);
            }
        });
    }


    @Override
    public void onResume()
    {
        super.onResume();
        updateHeader(getString(isChangeFlow() ? R.string.lbl_terminate_change : R.string.lbl_abo_terminate));
    }

    @Override
    public String getTAG()
    {
        return "AboCancelFragment";
    }

    @Override
    public void onDataAvailable(final String processName)
    {
        // The outcome is read from ProcessDataHandler rather than passed in, and an empty message
        // means success.
        final String msg = ProcessDataHandler.getErrorMsg();

        if (TextUtil.isEmpty(msg))
        {
            // The end date is computed when the answer arrives, so it follows the device's date at
            // that moment.
            HtdDialog.Info.showWithPositiveOnly(getContext(), getString(R.string.msg_abo_cancel_done, getEndOfMonthText()), new DialogClickListener()
            {
                @Override
                public void onPositiveClick()
                {
                    // Switches to the subscription menu with the back stack cleared, so back does
                    // not return to this screen.
                    goToMainAboMenu();
                }
            });
        }
        else
        {
            HtdDialog.Error.show(new ErrorData.Builder()
                    .context(getContext())
                    .processName(processName)
                    .msg(msg)
                    .build());
        }
    }

    /**
     * Shorthand for the plain cancel flow, with the change flag false.
     */
    public static AboCancelFragment newInstance(final String ticketName)
    {
        return newInstance(ticketName, false);
    }
}
