/*
 * Shows the subscription transfer screen and sets the transfer title in the header each time the
 * fragment resumes. Its accept button moves the flow on to the chip card input step through
 * switch2Next from the base class.
 */
package de.norlalin.htd.android.lib.wswabo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.norlalin.htd.android.lib.R;

public class AboTransferFragment extends AboFragmentBase {
    @Override
    public String getTAG() {
        return "AboTransferFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds no setup of its own and only defers to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_abo_transfer_subscription, container, false);
        // Unlike the time screen, this does not call the base onCreateView.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the header shows this title again after returning from a later
        // screen.
        updateHeader(getString(R.string.abo_title_transfer));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button continueTo = view.findViewById(R.id.btn_abo_subs_accept);
        continueTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch2Next(new AboChipCardInputFragment());
            }
        });
    }
}
