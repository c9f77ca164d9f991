/*
 * Lets the user fetch a token through GSTActivity and shows the token currently stored. A button
 * click starts that activity for a result and opens an info dialog. onActivityResult then closes
 * the dialog, writes the returned "PAN" extra to shared preferences under ASSIGNED_TOKEN and puts
 * it in the text view. onCreateView reads the same key, so the stored value outlives the fragment
 * and is shown again on the next visit.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.gst.GSTActivity;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;

/**
 * Zuweisen eines Tokens über die GSTActivity. Die zurückgelieferte PAN wird als
 * zugewiesenes Token gespeichert und angezeigt.
 */
public class AssignTokenFragment extends FragmentBase implements View.OnClickListener {

	public TextView assignedTokenView = null;
	public Button assignTokenButton = null;
	public String assignedToken;

	/**
	 * Request code handed to startActivityForResult. onActivityResult only logs the code it gets
	 * back and never compares it with this one, so the extras alone decide what is stored.
	 */
	private static final int ASSIGN_TOKEN = 1;

	public Dialog progressDialog2;

	@Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent resultData) {
		// The dialog opened in onClick stays up until here and is cancelled whatever the outcome,
		// including when no data comes back.
		if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.cancel();
        }

		Logger.v(getTAG(), "requestCode: " + requestCode);
		Logger.v(getTAG(), "resultCode: " + resultCode);

		if (resultData != null) {

			Bundle extras = resultData.getExtras();
			if (extras != null) {
				String panStr = extras.getString("PAN");
				String tsiStr = extras.getString("TSI");
				String transactionReceiptStr = extras
						.getString("TxnReceipt");

				Logger.v(getTAG(), "PAN received");
				Logger.v(getTAG(), "TSI: " + tsiStr);
				Logger.v(getTAG(), "TxnReceipt received");

				SharedPreferences pref = EjcGlobal.getSharedPreferences();
				SharedPreferences.Editor prefsEditor = pref.edit();
				// putString with a null value acts like remove, so a result without a "PAN" extra
				// clears the key and the next onCreateView falls back to the none label.
				prefsEditor.putString("ASSIGNED_TOKEN", panStr);
				// commit writes synchronously on the calling thread, so the value is persisted
				// before the view changes.
				prefsEditor.commit();
				assignedTokenView.setText(panStr);
			}
		}
	}

	@Override
	public void onClick(View view) {
 		// call GST for AssignedToken
		Intent assignIntent = new Intent(getActivity(), GSTActivity.class);
        startActivityForResult(assignIntent, ASSIGN_TOKEN);
		progressDialog2 = HtdDialog.Info.showAssignToken(getActivity());
	}

	@Override
	public String getTAG() {
		return "AssignToken";
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, viewGroup, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_assign_token, viewGroup,
				false);

		assignedTokenView = (TextView) view
				.findViewById(R.id.txt_assigned_token);
		assignTokenButton = (Button) view.findViewById(R.id.btn_Assign_Token);
		assignTokenButton.setOnClickListener(this);

        SharedPreferences sharedPrefs = EjcGlobal.getSharedPreferences();
        assignedToken = sharedPrefs.getString("ASSIGNED_TOKEN", getString(R.string.lbl_assigned_token_none));

		assignedTokenView.setText(assignedToken);

		updateHeader(getString(R.string.title_assign_token));

		return view;
	}

}
