/*
 * Offers the user a choice between mobile-operator billing, login or registration, and direct
 * credit-card purchase. onCreate copies the options from the arguments into fields, and
 * onCreateView then hides the sections that are not allowed and fills or hides the mobile fee
 * hint. Each button builds the next fragment and hands it to switch2Next. The mobile path forwards
 * all received state, the login path only the network info, and the credit-card path nothing;
 * onFinished is a second way into the mobile path.
 */
package de.norlalin.htd.android.lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.DirektKaufKKDatenFragment;
import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.model.NetworkInfo;
import de.norlalin.htd.android.lib.task.ResolveDeviceInfoTask;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * zeigt dem User verschiedene zahlungsmethoden
 */
@Deprecated
public class SelectPaymentFragment extends FragmentBase implements ResolveDeviceInfoTask.ResolveDeviceListener {
    private ResolveDeviceInfoTask resolveDeviceInfoTask = null;
    private Button mnoButton;
    private Button loginRegisterButton;
    private Button ccdButton;
    private NetworkInfo networkInfo = null;
    /**
     * These defaults apply when the fragment gets no arguments, and onCreate falls back to the
     * same values for any single missing key.
     */
    private boolean isMnoAllowed = true;
    private boolean isCcdAllowed = true;
    private boolean isNumberRegistered = false;
    /**
     * "unknown" marks that no fee was passed, and onCreateView then leaves the fee text as the
     * layout defines it.
     */
    private String serviceFee = "unknown";
    private String currency = "EUR";

    public SelectPaymentFragment() {
    }

    /** Start einer MNO-Transaktion */
    private void openMobileBilling(){
        // Reached from the mobile button and from onFinished(true). The bundle uses the keys
        // onCreate reads, so the next fragment receives the state this one was given.
        Bundle networkInfoBundle = new Bundle();
        networkInfoBundle.putSerializable("networkInfo", networkInfo);
        networkInfoBundle.putBoolean("isNumberRegistered", isNumberRegistered);
        networkInfoBundle.putString("servicefee_mno",serviceFee);
        networkInfoBundle.putString("currency",currency);
        Fragment mobileBillingFragment = new MobileBillingFragment();
        mobileBillingFragment.setArguments(networkInfoBundle);
        switch2Next(mobileBillingFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // networkInfo keeps its null default when the key is absent.
            if (args.getSerializable("networkInfo") != null) {
                networkInfo = (NetworkInfo) args.getSerializable("networkInfo");
            }
            isMnoAllowed = args.getBoolean("isMnoAllowed",true);
            isCcdAllowed = args.getBoolean("isCcdAllowed",true);
            isNumberRegistered = args.getBoolean("isNumberRegistered",false);
            serviceFee = args.getString("servicefee_mno","unknown");
            currency = args.getString("currency","EUR");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        updateHeader(getString(R.string.frag_title_bez_waehlen));
        View rootView = inflater.inflate(
                R.layout.htd_frag_selectpayment, container, false);
        //Layout von nicht verfuegbaret PaymentMethode für Benutzer nicht anzeigen (MNO & CCD)
        if (!isMnoAllowed){
            rootView.findViewById(R.id.htd_frag_selectpayment_mno_layout).setVisibility(View.GONE);
        }else if (serviceFee.compareTo("unknown") != 0){
            // -1 survives a parse failure, and then neither branch below matches, so the fee text
            // keeps its layout value.
            double mnoServiceFee = -1;
            try{
                Logger.i(getTAG(),"serviceFee: "+serviceFee);
                // The comma is swapped for a dot because Double.parseDouble accepts only a dot as
                // decimal separator, so "1,99" parses to 1.99.
                mnoServiceFee = Double.parseDouble(serviceFee.replace(",","."));
            }catch (NumberFormatException numberFormatException){
                Logger.e(getTAG(),"cant parse serviceFee from String to Double: ",numberFormatException);
            }
            // Fees from 0.009 up are shown. Anything else within 0.01 of zero, such as "0" or
            // "-0,005", hides the text, and larger negative values like "-5" leave it untouched.
            if (mnoServiceFee >= 0.009) {
                // The hint shows the fee string as passed, not the parsed number, so "1,99" with
                // "EUR" reads "1,99 EUR".
                final String mno_service_fee_hint_determined = String.format(getString(R.string.mno_servicefee_hint_determined), serviceFee + " " + currency);
                TextView mnoFeeText = rootView.findViewById(R.id.htd_frag_selectpayment_mno_fee_text);
                mnoFeeText.setText(mno_service_fee_hint_determined);
            } else if (Math.abs(mnoServiceFee) < 0.01) {
                rootView.findViewById(R.id.htd_frag_selectpayment_mno_fee_text).setVisibility(View.GONE);
            }
        }
        // The buttons below are looked up and wired whether or not their section is hidden.
        if (!isCcdAllowed) rootView.findViewById(R.id.htd_frag_selectpayment_ccd_layout).setVisibility(View.GONE);

        mnoButton = rootView.findViewById(R.id.htd_frag_selectpayment_mno_btn);
        mnoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMobileBilling();
            }
        });

        loginRegisterButton = rootView.findViewById(R.id.htd_frag_selectpayment_loginregister_btn);
        loginRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the mobile path, only the network info is forwarded here, and it may be
                // null.
                Bundle networkInfoBundle = new Bundle();
                networkInfoBundle.putSerializable("networkInfo", networkInfo);
                Fragment fragment = new LoginRegisterKaufenFragment();
                fragment.setArguments(networkInfoBundle);
                switch2Next(fragment);
            }
        });

        ccdButton = rootView.findViewById(R.id.htd_frag_selectpayment_ccd_btn);
        ccdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Started without arguments, so none of the payment options read above reach it.
            Fragment fragmentBase = new DirektKaufKKDatenFragment();
            switch2Next(fragmentBase);
            }
        });

        return rootView;
    }

    @Override
    public void onFinished(boolean isAvailable) {
        // Callback of ResolveDeviceInfoTask. A positive result opens mobile billing; otherwise the
        // msg_mno_not_available text is shown as a long toast.
        if (isAvailable){
            openMobileBilling();
        }else {
            Toast.makeText(getContext(),getString(R.string.msg_mno_not_available), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getTAG() {
        return "SelectPayment";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }
}
