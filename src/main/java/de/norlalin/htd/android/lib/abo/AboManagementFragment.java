/*
 * Shows a subscription management menu and opens each entry's web page or registration screen with
 * a token fetched from a service. onCreateView builds the list and the header view, then requests
 * the token either at once or, when EXTRA_CHECK_ABO_ENABLED is in the arguments, only after the
 * subscriptions feature is found enabled. GetTokenFromServiceTask gets this fragment as its
 * TokenReceiveListener, and the two callbacks hop to the UI thread to dismiss the progress dialog
 * and then either rebuild the list and header or show an error. The token, header text, dialog and
 * menu labels are fields shared by these steps, and taps before a token exists lead to an error
 * dialog that navigates back.
 */
package de.norlalin.htd.android.lib.abo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

import java.util.Arrays;

public class AboManagementFragment extends FragmentBase implements AdapterView.OnItemClickListener, TokenReceiveListener {

    /**
     * Only the presence of this argument key is tested in onCreateView; its value is never read.
     */
    public static final String EXTRA_CHECK_ABO_ENABLED = "check_abo_feature";
    /**
     * Labels in display order; onItemClick maps a list position back to its label through this
     * array.
     */
    public String[] menuItems = null;

    public RecyclerView recyclerView = null;
    public TextView headerView;
    public String headerText;

    /**
     * Stays null until OnTokenReceived; requestToken starts a request only while it is empty.
     */
    public String token;
    /**
     * Shown by requestToken and dismissed by whichever token callback runs, so a callback relies
     * on requestToken having set it first.
     */
    public Dialog progressDialog4;

    /**
     * Picks the target by comparing the tapped label with the four string resources; a label
     * matching none of them does nothing. The check is for null only, so an empty token still
     * opens the target screen.
     */
    private void openMenuItem(String orderUrl, String registerUrl,
                              String subscriptionUrl, String profileUrl, String menuItem) {

        if (token != null) {
            if (menuItem.equals(getString(R.string.lbl_order_subscribtion)))
                switch2Next(AboWebViewFragment.newInstance(orderUrl, token,
                        getString(R.string.lbl_order_subscribtion)));
            else if (menuItem.equals(getString(R.string.lbl_activate_subscribtion)))
                switch2Next(RegisterAboUserFragment.newInstance(token, registerUrl));
            else if (menuItem.equals(getString(R.string.lbl_subscribtion_overview)))
                switch2Next(AboWebViewFragment.newInstance(subscriptionUrl, token,
                        getString(R.string.lbl_subscribtion_overview)));
            else if (menuItem.equals(getString(R.string.lbl_presonal_data)))
                switch2Next(AboWebViewFragment.newInstance(profileUrl, token,
                        getString(R.string.lbl_presonal_data)));
        } else {
            // The positive click goes back through the fragment's back button handler.
            HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName("ABOToken")
                    .msg(getString(R.string.err_msg_please_try_later))
                    .clickListener(new AboBackClickListener(this)).build());
        }
    }

    @Override
    public void OnTokenReceiveError(final String errorText) {

        // The callback can arrive after the fragment is detached, when getActivity() would be
        // null; nothing is shown then.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog4.dismiss();
                    HtdDialog.Error.show(new ErrorData.Builder().context(getActivity())
                            .processName("AboToken").msg(errorText)
                            .msgIfNoErrAvailable(getString(R.string.err_msg_please_try_later))
                            .clickListener(new DialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    BackButtonHandler handler = getBackButtonHandler();
                                    if (handler != null) {
                                        handler.onBackPressed();
                                    }
                                }
                            }).build());
                }
            });
        }
    }

    @Override
    public void OnTokenReceived(final GetTokenResponse response) {
        // Stored before the isAdded check, so the token is kept even when no UI update follows.
        token = response.getToken();

        if (!TextUtil.isEmpty(response.getAboURL())) {
            // The base URL changes only when the response carries one; otherwise the Api.Abo
            // values stay in use.
            Api.Abo.setBaseUrl(response.getAboURL());
        }

        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The header keeps its previous text unless the response brings screen text.
                    if (!TextUtils.isEmpty(response.getScreenText())) {
                        headerText = response.getScreenText();
                        showHeader();
                    }
                    // Rebuilds the menu so its items use the base URL current at this point.
                    initList();
                    progressDialog4.dismiss();
                }
            });
        }
    }

    public final void requestToken() {
        // A token that is already held skips the request, so the same instance creating its view
        // again does not fetch a second token.
        if (TextUtils.isEmpty(token)) {
            // The dialog is created before the task starts so that either callback has a dialog to
            // dismiss.
            progressDialog4 = HtdDialog.Progress.showDefault(getContext());
            GetTokenFromServiceTask getToken = new GetTokenFromServiceTask(this);
            getToken.execute();
        }
    }

    public final void showHeader() {
        // Needs headerView, which exists only after onCreateView has inflated the layout.
        headerView.setText(headerText);
        headerView.setVisibility(View.VISIBLE);
    }

    public void initList() {
        // These defaults are read from Api.Abo when the list is built, so OnTokenReceived builds
        // the list again after a base URL may have been set.
        var orderUrl = Api.Abo.getOrderUrl();
        var registerUrl = Api.Abo.getRegisterUrl();
        var profileUrl = Api.Abo.getProfileUrl();
        var subscriptionUrl = Api.Abo.getSubscriptionUrl();

        // The order of these labels is the order shown in the list.
        menuItems = new String[]{
                getString(R.string.lbl_order_subscribtion),
                getString(R.string.lbl_activate_subscribtion),
                getString(R.string.lbl_subscribtion_overview),
                getString(R.string.lbl_presonal_data)
        };

        // Each link is overridden on its own and only when the config link is non-empty. If, for
        // example, only the order link is set, the order entry uses that link and the other three
        // keep their Api.Abo URLs.
        var deutschlandTicketConfig = ProcessDataHandler.getFeatureConfig().getDeutschlandTicketConfig();
        if (deutschlandTicketConfig.isEnabled()) {
            if (TextUtil.isFull(deutschlandTicketConfig.getOrderLink())) {
                orderUrl = deutschlandTicketConfig.getOrderLink();
            }

            if (TextUtil.isFull(deutschlandTicketConfig.getRegisterLink())) {
                registerUrl = deutschlandTicketConfig.getRegisterLink();
            }

            if (TextUtil.isFull(deutschlandTicketConfig.getProfileLink())) {
                profileUrl = deutschlandTicketConfig.getProfileLink();
            }

            if (TextUtil.isFull(deutschlandTicketConfig.getSubscriptionsLink())) {
                subscriptionUrl = deutschlandTicketConfig.getSubscriptionsLink();
            }
        }

        // Final copies, because the lambda below can only capture effectively final locals.
        final String fOrderUrl = orderUrl;
        final String fRegisterUrl = registerUrl;
        final String fSubscriptionUrl = subscriptionUrl;
        final String fProfileUrl = profileUrl;

        // The click lambda receives the tapped label and routes it through openMenuItem with the
        // URLs fixed at build time.
        AboMenuListAdapter adapter = new AboMenuListAdapter(Arrays.asList(menuItems),
                0, item -> openMenuItem(fOrderUrl, fRegisterUrl, fSubscriptionUrl, fProfileUrl, item));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_dt_abo_management, container, false);

        // Must be assigned before initList, which calls setAdapter on it.
        recyclerView = v.findViewById(R.id.main_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.VERTICAL, false));

        var itemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        headerView = (TextView) v.findViewById(R.id.abo_header);

        // Builds the list before any token arrives; OnTokenReceived builds it again later.
        initList();

        // headerText is a field, so a header received earlier is shown again when the view is
        // recreated.
        if (!TextUtils.isEmpty(headerText)) {
            showHeader();
        }

        if (getArguments() != null && getArguments().containsKey(EXTRA_CHECK_ABO_ENABLED)) {
            if (ProcessDataHandler.getFeatureConfig().isSubscriptionsEnabled()) {
                requestToken();
            } else {
                // Refreshes the feature config and then reads the flag again; the isSuccess value
                // is not consulted, only the config as it stands afterwards.
                FeatureManager.getInstance().getFeatureConfig(getContext(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isSuccess) {
                        if (ProcessDataHandler.getFeatureConfig().isSubscriptionsEnabled()) {
                            requestToken();
                        } else {
                            showAboNotAvailable();
                        }
                    }
                });
            }
        } else {
            requestToken();
        }

        return v;
    }

    /**
     * The dialog's positive click leaves this screen through the back button handler, if one
     * exists.
     */
    public final void showAboNotAvailable() {
        HtdDialog.Error.showAboNotAvailable(getActivity(), new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                BackButtonHandler handler = getBackButtonHandler();
                if (handler != null) {
                    handler.onBackPressed();
                }
            }
        });
    }

    /**
     * Unlike the adapter path, this takes URLs straight from Api.Abo, without the
     * Deutschland-Ticket overrides, and treats an empty token like a missing one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TextUtil.isEmpty(token))

            HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName("ABOToken")
                    .msg(getString(R.string.err_msg_please_try_later)).clickListener(new DialogClickListener() {

                        @Override
                        public void onPositiveClick() {
                            BackButtonHandler handler = getBackButtonHandler();
                            if (handler != null) {
                                handler.onBackPressed();
                            }
                        }
                    }).build());

        else {
            if (menuItems[position].equals(getString(R.string.lbl_order_subscribtion)))
                switch2Next(AboWebViewFragment.newInstance(Api.Abo.getOrderUrl(), token,
                        getString(R.string.lbl_order_subscribtion)));
            else if (menuItems[position].equals(getString(R.string.lbl_activate_subscribtion)))
                switch2Next(RegisterAboUserFragment.newInstance(token, Api.Abo.getRegisterUrl()));
            else if (menuItems[position].equals(getString(R.string.lbl_subscribtion_overview)))
                switch2Next(AboWebViewFragment.newInstance(Api.Abo.getSubscriptionUrl(), token,
                        getString(R.string.lbl_subscribtion_overview)));
            else if (menuItems[position].equals(getString(R.string.lbl_presonal_data)))
                switch2Next(AboWebViewFragment.newInstance(Api.Abo.getProfileUrl(), token,
                        getString(R.string.lbl_presonal_data)));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The title string is chosen by a region check; both choices go through updateHeader on
        // every resume.
        int titleRes = KvpUtils.isRegion(57L) ? R.string.title_abo_management_dsw21 : R.string.title_abo_management;
        updateHeader(getString(titleRes));
    }

    @Override
    public String getTAG() {
        return "AboManagement";
    }

    /**
     * Returns null, so no replacement fragment is supplied on reset.
     */
    @Override
    public FragmentBase reset() {
        return null;
    }

    /**
     * A static nested class with an explicit fragment reference instead of an anonymous listener;
     * on a positive click it goes back through the fragment's handler.
     */
    private static class AboBackClickListener extends DialogClickListener {
        private final AboManagementFragment fragment;

        public AboBackClickListener(AboManagementFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPositiveClick() {
            BackButtonHandler handler = fragment.getBackButtonHandler();
            if (handler != null) {
                handler.onBackPressed();
            }
        }
    }
}
