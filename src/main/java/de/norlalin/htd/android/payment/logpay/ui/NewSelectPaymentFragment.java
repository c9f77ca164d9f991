/*
 * Shows a list of ways to start paying or signing in and routes each tap to the matching next
 * screen. onCreate reads feature flags from the fragment arguments, and onCreateView then builds
 * the list through initList, which calls populateOptions for the labels. Taps are matched by their
 * display text, so populateOptions and the click handler must use the same string resources. For
 * mobile billing, a number-check screen reports back through a listener, which steps back once and
 * then opens either the PIN request or the web login for that number.
 */
package de.norlalin.htd.android.payment.logpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.DirektKaufKKDatenFragment;
import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.ui.RequestPinFragment;
import de.norlalin.htd.android.payment.logpay.OnNumberRegisterListener;

import java.util.ArrayList;

public class NewSelectPaymentFragment extends FragmentBase {
    public ListView              optionsList;
    /**
     * Defaults here match the fallbacks used in onCreate, so a missing key and a missing arguments
     * bundle give the same state.
     */
    public NetworkInfo           networkInfo            = null;
    public boolean               isMnoAllowed           = true;
    public boolean               isCcdAllowed           = true;
    public boolean               isNewLogPayEnabled     = true;
    public boolean               isNumberRegistered     = false;
    public String                servicefee_mno         = "unknown";
    public String                currency               = "EUR";
    public ArrayList<String>     adapterChoicesOfPayment = new ArrayList<>();

    /**
     * Rebuilds the label list from scratch, so repeated calls never duplicate entries. Login and
     * register are always present, in that order. The direct credit card label is added when
     * either isNewLogPayEnabled or isCcdAllowed is true, and mobile billing follows when
     * isMnoAllowed is true. With all flags false the list holds just two items.
     */
    public final void populateOptions() {
        adapterChoicesOfPayment = new ArrayList<>();

        adapterChoicesOfPayment.add(getString(R.string.btn_login));
        adapterChoicesOfPayment.add(getString(R.string.polish_command_registrieren));

        if (isNewLogPayEnabled) {
            adapterChoicesOfPayment.add(getString(R.string.lbl_kk_direct));
        } else if (isCcdAllowed) {
            adapterChoicesOfPayment.add(getString(R.string.lbl_kk_direct));
        }

        if (isMnoAllowed) {
            adapterChoicesOfPayment.add(getString(R.string.lbl_mobile_billing));
        }
    }

    /**
     * Unlike the plain login option in initList, this one pre-fills the mobile number that the
     * number-check screen reported as registered.
     */
    public final void openWebLogin(String mobileNumber){
        LoginArguments args = new LoginArguments.Builder()
                .messsage(getString(R.string.msg_login_with_pin))
                .mobileNumber(mobileNumber)
                .navigateTo("back")
                .build();
        Fragment loginFragment = WebLoginFragment.Companion.newInstance(args);
        switch2Next(loginFragment, true);
    }

    /**
     * Hands the number to RequestPinFragment under the "mobile_number" key, the name that screen
     * is expected to read.
     */
    public final void openPinRequest(String mobileNumber) {
        Bundle bundlePinRequest = new Bundle();
        bundlePinRequest.putString("mobile_number", mobileNumber);

        Fragment pinRequestFragment = new RequestPinFragment();
        pinRequestFragment.setArguments(bundlePinRequest);

        switch2Next(pinRequestFragment, true);
    }


    /**
     * Needs optionsList to be assigned and a context to be available, so it is called from
     * onCreateView after the layout is inflated.
     */
    public final void initList() {
        populateOptions();

        // The adapter gets a fixed array snapshot, so later changes to adapterChoicesOfPayment do
        // not reach the list unless initList runs again.
        final String[] optionsArray = adapterChoicesOfPayment.toArray(new String[adapterChoicesOfPayment.size()]);


        ArrayAdapter<String> adapterOptions = new ArrayAdapter<String>(getContext(), R.layout.item_payment_option, R.id.txt_title, optionsArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                String item = getItem(position);
                // The "powered by" badge is only shown on the direct credit card option of the new LogPay flow
                if(!isNewLogPayEnabled || (item != null && !item.equals(getString(R.string.lbl_kk_direct)))) {
                    view.findViewById(R.id.image_powered).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.image_powered).setVisibility(View.VISIBLE);
                }

                return view;
            }
        };
        optionsList.setAdapter(adapterOptions);
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is identified by its label rather than by position, because which
                // options exist and in what order depends on the flags.
                String selectedItem = (String) adapterView.getItemAtPosition(position);

                if (selectedItem.equals(getString(R.string.btn_login))) {
                    LoginArguments args = new LoginArguments.Builder()
                            .messsage(getString(R.string.msg_login_with_pin))
                            .navigateTo("back")
                            .build();
                    Fragment loginFragment = WebLoginFragment.Companion.newInstance(args);
                    switch2Next(loginFragment, true);
                } else if (selectedItem.equals(getString(R.string.polish_command_registrieren))) {
                    NavigationHandler navigationHandler = getNavigationHandler();
                    if(navigationHandler != null) {
                        navigationHandler.selectFunction(880);
                    }
                } else if (selectedItem.equals(getString(R.string.lbl_kk_direct))) {
                    // Both payment screens receive this fragment's own arguments, so they see the
                    // same flags, currency and fee values that were passed in here.
                    Fragment fragment;
                    if(isNewLogPayEnabled) {
                        fragment = new DirectPaymentFragment();
                    } else {
                        fragment = new DirektKaufKKDatenFragment();
                    }

                    fragment.setArguments(getArguments());
                    switch2Next(fragment);
                } else if (selectedItem.equals(getString(R.string.lbl_mobile_billing))) {
                    CheckMobileNumberFragment fragment = new CheckMobileNumberFragment();
                    // Each callback first asks the back-button handler to go back once, then opens
                    // the next screen with the number that was checked.
                    fragment.setListener(new OnNumberRegisterListener() {
                        @Override
                        public void OnNumberNotRegistered(String mobileNumber) {
                            BackButtonHandler handler = getBackButtonHandler();

                            if (handler != null) {
                                handler.onBackPressed();
                            }

                            openPinRequest(mobileNumber);
                        }

                        @Override
                        public void OnNumberRegistered(String mobileNumber) {
                            BackButtonHandler handler = getBackButtonHandler();

                            if (handler != null) {
                                handler.onBackPressed();
                            }

                            openWebLogin(mobileNumber);
                        }
                    });
                    switch2Next(fragment);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field is only overwritten when an arguments bundle exists; otherwise the field
        // initializers stay in effect.
        final Bundle arguments = getArguments();

        if (arguments != null) {
            if (arguments.getSerializable("networkInfo") != null) {
                networkInfo = (NetworkInfo) arguments.getSerializable("networkInfo");
            }

            isMnoAllowed = arguments.getBoolean("isMnoAllowed", true);
            isCcdAllowed = arguments.getBoolean("isCcdAllowed", true);
            isNewLogPayEnabled = arguments.getBoolean("isNewLogPayEnabled", true);
            isNumberRegistered = arguments.getBoolean("isNumberRegistered", false);
            servicefee_mno = arguments.getString("servicefee_mno", "unknown");
            currency = arguments.getString("currency", "EUR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        updateHeader(getString(R.string.frag_title_bez_waehlen));

        // The view is inflated before initList so that optionsList is set when the adapter is
        // attached.
        final View rootView = inflater.inflate(R.layout.frag_list, container, false);
        optionsList = (ListView) rootView.findViewById(R.id.main_listview);

        initList();



        return rootView;
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public String getTAG() {
        return "NewSelectPayment";
    }
}
