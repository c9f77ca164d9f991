/*
 * Shows the transmission screen of the subscription flow. Its send button calls goToMainAboMenu
 * from the base class, which returns to the main subscription menu. No header update is made here.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.norlalin.htd.android.lib.R;

public class AboTransmissionFragment extends AboFragmentBase {
    @Override
    public String getTAG() {
        return "AboTransmissionFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_abo_subs_transmission, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button sendTransmission = view.findViewById(R.id.abo_subs_transmission_send);
        sendTransmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainAboMenu();
            }
        });
    }
}
