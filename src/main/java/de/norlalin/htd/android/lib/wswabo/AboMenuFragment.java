/*
 * AboMenuFragment shows a list of five abo actions and routes each tap to another fragment or
 * dialog, based on the last contract status loaded from the server. onCreate loads the feature
 * config asynchronously. If the feature is off it shows a dialog that goes back; if the user is
 * not logged in it opens web login; otherwise it starts the contract-status download. Both
 * downloads report to onDataAvailable, which reads the shared ProcessDataHandler state and stores
 * it in statusResponse. The adapter uses that same statusResponse, and the adapter exists only
 * after onViewCreated has run initList.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.TicketDetail;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

import java.util.ArrayList;

import unnamed.AboTypeResolver;
import unnamed.MenuListAdapter;

public class AboMenuFragment extends FragmentBase implements DownloadThreadListener {
    /**
     * Labels in display order; the click handler matches the tapped label's text, so this order
     * only decides layout.
     */
    public final ArrayList<String> menuItems = new ArrayList<>();
    /**
     * Stays null until a download finishes without error; after that it is replaced on every
     * successful download, whichever process it was.
     */
    public AboStatusContractResponse statusResponse;
    public ListView listView;
    public MenuListAdapter adapter;

    /**
     * Appends without clearing, so it is called once, from onCreate; a second call would list
     * every label twice.
     */
    public final void fillMenuItems() {
        menuItems.add(getString(R.string.lbl_show_my_tickets));
        menuItems.add(getString(R.string.lbl_new_abo));
        menuItems.add(getString(R.string.lbl_transfer_abo));
        menuItems.add(getString(R.string.lbl_change_abo));
        menuItems.add(getString(R.string.lbl_cancel_abo));
    }

    /**
     * Tries the local database first and downloads only when no ticket is found there; after the
     * download, onDataAvailable repeats the same lookup.
     */
    public final void loadTicketDetail() {
        Berechtigung berechtigung = null;
        // Boolean.TRUE.equals treats a missing (null) flag like false, so the database is skipped
        // and the download runs.
        if (Boolean.TRUE.equals(statusResponse.isAboTicketPresent())) {
            // The id is read from the response held by ProcessDataHandler rather than from the
            // statusResponse field.
            String ticketId = ProcessDataHandler.getAboStatusContractResponse().getWswAboTicketId();
            berechtigung = DBHandler.getInstance(getContext()).loadBerechtigungByTicketID(ticketId);
        }
        if (berechtigung != null) {
            showTicketDetail(berechtigung);
        } else {
            // onDataAvailable compares the result against this exact process name to choose its
            // branch.
            DownloadProcessData data = new DownloadProcessData.Builder()
                    .listener(this)
                    .processName("abo.LoadSubscriptionTicketProcess")
                    .pin(CredentialsUtils.getPinOrScode())
                    .build();
            DownloadProcess.getDataFromServer(data);
        }
    }

    /**
     * The result comes back through onDataAvailable under the name
     * "abo.GetAboContractStatusProcess".
     */
    public final void loadContractStatus() {
        DownloadProcessData data = new DownloadProcessData.Builder()
                .listener(this)
                .processName("abo.GetAboContractStatusProcess")
                .pin(CredentialsUtils.getPinOrScode())
                .build();
        DownloadProcess.getDataFromServer(data);
    }

    public final void showInfoDialog(String message) {
        HtdDialog.Info.showWithPositiveOnly(getContext(), message, null);
    }

    /**
     * A dialog appears only when the status is exactly TRANSFER_REJECTED and the server sent a
     * non-empty message; otherwise nothing is shown.
     */
    public final void checkTransferRejected() {
        if (statusResponse.getSubscriptionStatus().equals("TRANSFER_REJECTED")) {
            String transferRejectedMessage = statusResponse.getMessage();
            if (TextUtil.isFull(transferRejectedMessage)) {
                showInfoDialog(transferRejectedMessage);
            }
        }
    }

    /**
     * The detail screen gets both the Berechtigung object and its ticket id under the "ticketID"
     * argument key.
     */
    public final void showTicketDetail(Berechtigung berechtigung) {
        TicketDetail tickDetail = new TicketDetail();
        tickDetail.setBerechtitung(berechtigung);
        Bundle arguments = new Bundle();
        arguments.putString("ticketID", berechtigung.getTicketID());
        tickDetail.setArguments(arguments);
        switch2Next(tickDetail);
    }

    /**
     * Needs listView from onViewCreated and menuItems from onCreate. If the status already
     * arrived, for example when the view is rebuilt, it is handed to the new adapter at once.
     */
    public void initList() {
        adapter = new MenuListAdapter(getContext(), menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used only to find the label; the branches below compare labels
                // against the string resources.
                String selectedItem = menuItems.get(position);
                if (getString(R.string.lbl_show_my_tickets).equals(selectedItem)) {
                    loadTicketDetail();
                } else {
                    String subscriptionStatus = statusResponse.getSubscriptionStatus();
                    if (getString(R.string.lbl_new_abo).equals(selectedItem)) {
                        // For NEXT_MONTH_DISABLED with no presale open, the server message is
                        // shown. For the same status with presale open, or for any other status,
                        // the new-abo start screen opens.
                        if (subscriptionStatus.equals("NEXT_MONTH_DISABLED")
                                && !DateUtil.isAboPresaleAvailable()) {
                            showInfoDialog(statusResponse.getMessage());
                        } else {
                            switch2Next(new AboStartFragment());
                        }
                    } else if (getString(R.string.lbl_transfer_abo).equals(selectedItem)) {
                        // TRANSFER_REQUESTED opens AboTransmissionFragment; any other status,
                        // including an empty one, opens AboTransferFragment.
                        if (TextUtil.isFull(subscriptionStatus)
                                && subscriptionStatus.equals("TRANSFER_REQUESTED")) {
                            switch2Next(new AboTransmissionFragment());
                        } else {
                            switch2Next(new AboTransferFragment());
                        }
                    } else if (getString(R.string.lbl_cancel_abo).equals(selectedItem)) {
                        // Cancel and change both open AboCancelFragment with the resolved ticket
                        // type; change also passes true as a second argument.
                        switch2Next(AboCancelFragment.newInstance(
                                AboTypeResolver.resolveAboType(statusResponse.getTicketType())));
                    } else if (getString(R.string.lbl_change_abo).equals(selectedItem)) {
                        // CHANGE_DISABLED blocks the change flow and shows the server message
                        // instead.
                        if (subscriptionStatus.equals("CHANGE_DISABLED")) {
                            showInfoDialog(statusResponse.getMessage());
                        } else {
                            switch2Next(AboCancelFragment.newInstance(
                                    AboTypeResolver.resolveAboType(statusResponse.getTicketType()), true));
                        }
                    }
                }
            }
        });
        if (statusResponse != null) {
            adapter.setContractStatus(statusResponse);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback's Boolean is not read; the enabled flag is taken from
        // ProcessDataHandler.getFeatureConfig() once the callback fires.
        FeatureManager.getInstance().getFeatureConfig(getContext(), new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean param) {
                if (!ProcessDataHandler.getFeatureConfig().isWswAboEnabled()) {
                    HtdDialog.Error.showFeatureNotAvailable(getActivity(), R.string.msg_feature_not_available,
                            new DialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    BackButtonHandler backHandler = getBackButtonHandler();
                                    if (backHandler != null) {
                                        backHandler.onBackPressed();
                                    }
                                }
                            });
                } else {
                    // The contract status is requested only on this path, so a user who is not
                    // logged in sees no status until the fragment runs again after login.
                    if (!isLoggedIn()) {
                        LoginArguments loginArguments = new LoginArguments.Builder()
                                .messsage(getString(R.string.msg_login_with_pin))
                                .navigateTo("back")
                                .build();
                        Fragment loginFragment = WebLoginFragment.Companion.newInstance(loginArguments);
                        switch2Next(loginFragment, true);
                    } else {
                        loadContractStatus();
                    }
                }
            }
        });

        // Runs at once, without waiting for the feature callback, so the labels exist before
        // onViewCreated builds the adapter.
        fillMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_wsw_abo_management, container, false);
    }

    @Override
    public void onDataAvailable(String processName) {
        // Any error from either process shows one error dialog carrying the process name; its
        // positive button goes back.
        de.norlalin.htd.android.lib.network.Error error = ProcessDataHandler.getError();
        if (error == null) {
            statusResponse = ProcessDataHandler.getAboStatusContractResponse();
            if (processName.equals("abo.GetAboContractStatusProcess")) {
                // An empty subscription status counts as a failed status load: the
                // err_abo_status_error dialog is shown and the user is sent back.
                if (TextUtil.isFull(statusResponse.getSubscriptionStatus())) {
                    // Uses the adapter created in initList, so this relies on the view existing
                    // when the status arrives.
                    adapter.setContractStatus(statusResponse);
                    checkTransferRejected();
                } else {
                    HtdDialog.Error.showFeatureNotAvailable(getContext(), R.string.err_abo_status_error,
                            new DialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (getBackButtonHandler() != null) {
                                        getBackButtonHandler().onBackPressed();
                                    }
                                }
                            });
                }
            } else if (processName.equals("abo.LoadSubscriptionTicketProcess")) {
                // If the ticket is still not in the database after the download, nothing happens.
                String ticketId = statusResponse.getWswAboTicketId();
                Berechtigung berechtigung = DBHandler.getInstance(getContext()).loadBerechtigungByTicketID(ticketId);
                if (berechtigung != null) {
                    showTicketDetail(berechtigung);
                }
            }
        } else {
            ErrorData errorData = new ErrorData.Builder()
                    .context(getContext())
                    .msg(error.getMessage())
                    .processName(processName)
                    .clickListener(new DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            BackButtonHandler backHandler = getBackButtonHandler();
                            if (backHandler != null) {
                                backHandler.onBackPressed();
                            }
                        }
                    })
                    .build();
            HtdDialog.Error.show(errorData);
        }
    }

    @Override
    public String getTAG() {
        return "WSWAboMenu";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the header on every resume, so it returns when the user comes back from a
        // sub-screen.
        updateHeader(getString(R.string.lbl_abo));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initList, which attaches the adapter and click handler to this view.
        listView = (ListView) view.findViewById(R.id.main_listview);
        initList();
    }
}
