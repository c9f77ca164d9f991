/*
 * Shows the main menu as a list and handles the answer of the account-closing process.
 * onViewCreated looks up the list, and onActivityCreated then fills it with NavigationBuilder
 * entries through a MenuAdapter and a MainMenuItemClickListener. This order relies on
 * onViewCreated running before onActivityCreated, and it requires the activity to be a
 * NavigationHandler. onDataAvailable reacts only to "web.CloseAccountProcess". On success it
 * either logs the user out and goes home after an info dialog, or opens a redirect URL; an error
 * message is shown as a dialog.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NavigationBuilder;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment für das Hauptmenü
 */
public class MainMenuFragment extends FragmentBase implements DownloadThreadListener 
{

	public ListView listView;
	public Dialog progressDialog3;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		if(this.getActivity() != null)
		{
			if(this.listView != null)
			{
				ArrayList<HashMap<String, Object>> menuItems = NavigationBuilder.createNavigationListMainMenu(this.getActivity());
				
				MenuAdapter menuAdapter = new MenuAdapter(this.getContext(), menuItems);
				listView.setAdapter(menuAdapter);
				// No drawer or list is passed, so the listener never tries to close a drawer here.
				MainMenuItemClickListener itemListener = new MainMenuItemClickListener((NavigationHandler) this.getActivity(), menuItems, null, null);
				listView.setOnItemClickListener(itemListener);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_list, container, false);
	}

	@Override
	public void onDataAvailable(String process) 
	{
		// Answers of any other process are ignored.
		if (process.equals("web.CloseAccountProcess")){
			Context context = this.getContext();
			String errorMessage = ProcessDataHandler.getErrorMsg();
			if (TextUtil.isEmpty(errorMessage)){

				boolean result = ProcessDataHandler.getCloseAccountResult();
				if(result){
					HtdDialog.Info.showWithPositiveOnly(context, getString(R.string.ent_delete_success),
							new DialogClickListener() {
								@Override
								public void onPositiveClick() {
									// Logout happens only after the user confirms the success
									// dialog, and only then is the home function selected.
									EjcGlobal.logoutUser();
									//Navigate to Mainmenu
									NavigationHandler navigationHandler = getNavigationHandler();
									//switch to mainmenu (HOME):
									if(navigationHandler != null){
										navigationHandler.selectFunction(R.id.btn_Home);
									}
								}
							});
				} else{

					// Weiterleitung auf die Redirect-URL
					EjcGlobal.setKvbMigrationInfoShowDate(0L);
					NavigationHandler navigationHandler = getNavigationHandler();
					if(navigationHandler != null){
						// The server returns a path, which is prefixed with the base URL before it
						// is opened.
						navigationHandler.openUrl(Api.addBaseUrlToPath(ProcessDataHandler.getCloseAccountRedirectUrl()));
					}
				}
			} else{
				HtdDialog.Error.show(new ErrorData.Builder().
						context(context).msg(errorMessage).processName(process).build());
			}
		}

	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// The dialog is dismissed with the view so its window does not outlive the fragment, and
		// it is cleared so a second destroy does nothing.
		if(progressDialog3 != null){
			progressDialog3.dismiss();
			progressDialog3 = null;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		this.updateHeader(getString(R.string.title_HT));
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState){
		super.onViewCreated(v, savedInstanceState);
		listView = (ListView) v.findViewById(R.id.main_listview);
	}

	@Override
	public String getTAG() {
		return "MainMenu";
	}

	@Override
	public FragmentBase reset() {
		Logger.d("MainMenu","reset");
		// Holds no list state to reset and returns null instead of the fragment.
		return null;
	}		
}
