/*
 * Lists the Deutschland-Ticket subscription actions for which the feature config provides a link.
 * Choosing one opens its link in an AboWebViewFragment, together with the current access token.
 * onCreateView sets up the RecyclerView and either builds the list at once or, when the
 * "check_abo_feature" argument is present, first fetches the feature config through
 * FeatureManager. It then builds the list only if the feature is enabled; otherwise it shows an
 * error dialog that navigates back. Menu entries are matched to their links by comparing display
 * strings, so the labels must stay distinct.
 */
package de.norlalin.htd.android.lib.abo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.DeutschlandTicketConfig;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

import java.util.ArrayList;

public class AboDTManagementFragment extends FragmentBase implements AdapterView.OnItemClickListener {
    /**
     * Labels in display order, filled by initList; onItemClick indexes into this array by
     * position.
     */
    public String[] menuItems;
    public RecyclerView recyclerView = null;
    @Override
    public String getTAG() {
        return "AboDTManagement";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
    /**
     * Must run after onCreateView has assigned recyclerView, because it sets the adapter at the
     * end.
     */
    public void initList(){
        ArrayList<String> menuList = new ArrayList<>();
        DeutschlandTicketConfig config = ProcessDataHandler.getFeatureConfig().getDeutschlandTicketConfig();
        String orderLabel = "";
        // Each entry is added only when its link is non-empty, always in the order: order, manage,
        // personal data, link. With only a profile and a register link configured, the list has
        // two rows.
        if (TextUtil.isFull(config.getOrderLink())) {
            // The order label text depends on KvpUtils.isRegion(57L). The chosen text is kept in
            // orderLabel so the click handler matches against the same string.
            orderLabel = getString(KvpUtils.isRegion(57L) ?
                    R.string.lbl_dt_abo_order_subscription_dsw_21 : R.string.lbl_dt_abo_order_subscription);
            menuList.add(orderLabel);
        }
        if (TextUtil.isFull(config.getSubscriptionsLink())) {
            menuList.add(getString(R.string.lbl_dt_abo_manage_subscription));
        }
        if (TextUtil.isFull(config.getProfileLink())) {
            menuList.add(getString(R.string.lbl_dt_abo_personal_data));
        }
        if (TextUtil.isFull(config.getRegisterLink())) {
            menuList.add(getString(R.string.lbl_dt_abo_link_subscription));
        }
        menuItems = new String[menuList.size()];
        menuList.toArray(menuItems);
        // Copied to an effectively final local because the lambda below captures it.
        String finalOrderLabel = orderLabel;
        AboMenuListAdapter adapter =  new AboMenuListAdapter(menuList, -1, menuItem -> {
            // Without a token the click does nothing and the user stays on this list.
            Token token = EjcGlobal.getToken();
            if (token != null) {
                String user = token.getAccessToken();
                // If no label matches, url stays empty and the web view fragment still opens with
                // it.
                String url = "";
                if (menuItem.equals(getString(R.string.lbl_dt_abo_manage_subscription))) {
                    url = config.getSubscriptionsLink();
                } else if (menuItem.equals(getString(R.string.lbl_dt_abo_personal_data))) {
                    url = config.getProfileLink();
                } else if (menuItem.equals(getString(R.string.lbl_dt_abo_link_subscription))) {
                    url = config.getRegisterLink();
                } else if (menuItem.equals(finalOrderLabel)) {
                    url = config.getOrderLink();
                }
                // The clicked label is also passed on as the web view's title.
                switch2Next(AboWebViewFragment.newInstance(url, user, menuItem));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHeader(getString(R.string.title_dt_abo_management));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_dt_abo_management, container, false);

        recyclerView =  view.findViewById(R.id.main_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(),DividerItemDecoration.VERTICAL));
        // Without the argument the list is built right away; with it the list is built only once
        // the callback returns, so the screen starts empty.
        if(getArguments() != null && getArguments().containsKey("check_abo_feature")) {
            FeatureManager.getInstance().getFeatureConfig(getContext(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean aboActive) {
                    // After the fetch completes, the decision reads isDTAboEnabled from the
                    // FeatureManager singleton.
                    if (FeatureManager.getInstance().isDTAboEnabled()) {
                        initList();
                    } else {
                        HtdDialog.Error.showAboNotAvailable(getActivity(), new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                BackButtonHandler bbh = getBackButtonHandler();
                                // When no back handler is available, confirming the dialog
                                // triggers no navigation.
                                if(bbh != null) {
                                    bbh.onBackPressed();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            initList();
        }
        
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on initList having filled menuItems in the same order as the displayed rows; a
        // position beyond its length throws.
        final String menuItem = menuItems[position];
        String user;
        String url = "";
        Token token = EjcGlobal.getToken();
        // As in the adapter's click lambda, nothing happens without a token.
        if (token != null) {
            user = token.getAccessToken();
            DeutschlandTicketConfig config =  ProcessDataHandler.getFeatureConfig().getDeutschlandTicketConfig();
            if (menuItem.equals(getString(R.string.lbl_dt_abo_manage_subscription))) {
                url = config.getSubscriptionsLink();
            } else if (menuItem.equals(getString(R.string.lbl_dt_abo_personal_data))) {
                url = config.getProfileLink();
            } else if (menuItem.equals(getString(R.string.lbl_dt_abo_link_subscription))) {
                url = config.getRegisterLink();
            } else if (menuItem.equals(getString(R.string.lbl_dt_abo_order_subscription))) {
                url = config.getOrderLink();
            }
            switch2Next(AboWebViewFragment.newInstance(url, user, menuItem));
        } 
    }
}
