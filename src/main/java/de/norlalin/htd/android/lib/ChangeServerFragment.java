/*
 * Lets the user add HTD server addresses, pick the one used for the data portal, and toggle the
 * request-encoding switch. onViewCreated binds the checkbox, then onStart looks up the other
 * views. finalizeList redraws the current URL and the server list from Api on start and after each
 * add or selection, so the screen follows Api's state.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedCheckBox;
import de.norlalin.htd.android.lib.util.EjcGlobal;

import java.util.List;

/**
 * Dieses Fragment dient dem Anlegen und Auswählen von HTD Servern für das Dataportal.
 */
public class ChangeServerFragment extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	public Button addServerButton;

	public EditText serverInput;

	public ListView serverListView;

	public TextView currentServerText;

	@Override
    public String getTAG() {

		return "ChangeServer";
	}

	@Override
    public FragmentBase reset() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		super.onCreateView(inflater, viewGroup, savedInstanceState);

		View view = inflater.inflate(R.layout.change_server_frag, viewGroup, false);
		return view;
	}

	/**
	 * Builds a fresh adapter from Api.getServerList on each call, so the list shows entries added
	 * through addServer without the fragment keeping its own copy.
	 */
	public final void finalizeList() {
		currentServerText.setText(Api.getDataPortalUrl());

		List<String> mylist = Api.getServerList();
		ArrayAdapter<String> serverListAdapter = new ArrayAdapter<String>(getActivity(), R.layout.change_server_row, mylist );
		this.serverListView.setAdapter(serverListAdapter);
		this.serverListView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// These fields are filled on every start, before finalizeList needs currentServerText and
		// serverListView.
		this.currentServerText = (TextView) this.findViewById(R.id.current_server);
		this.serverInput = (EditText) this.findViewById(R.id.server_input);
		this.addServerButton = (Button) this.findViewById(R.id.btn_add_server);
		this.addServerButton.setVisibility(View.VISIBLE);
		this.addServerButton.setOnClickListener(this);
		this.serverListView = (ListView) this.findViewById(R.id.server_list);

		finalizeList();
	}

	@Override
	public void onClick(View view) {
		if (view == this.addServerButton) {
			// The text goes to Api.addServer as typed, and the input field is not cleared.
			String serverAddress = this.serverInput.getText().toString();
			Api.addServer(serverAddress);
			finalizeList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's own text is the server address, because the rows come from an ArrayAdapter
		// over the server list strings.
		if(view instanceof TextView) {
			TextView textView = (TextView)view;
			Api.changeServer(textView.getText().toString());
			finalizeList();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		CheckBox checkBox = (BrandedCheckBox) view.findViewById(R.id.requests_encoding);
		// The checkbox starts from the stored state, and each toggle is saved at once through
		// EjcGlobal.
		checkBox.setChecked(EjcGlobal.getStateTurnOffRequestsEncoding());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EjcGlobal.saveStateTurnOffRequestsEncoding(isChecked);
			}
		});
	}
}
