/*
 * Turns a click on a main menu or drawer entry into a navigation action. Each entry map carries a
 * "title" and an integer "action", and the switch picks the target by that action. Most codes go
 * through navigateTo, which selects a function by id and clears the back stack. A few push a
 * fragment directly, and code 21 switches the organization asynchronously behind a progress
 * dialog. After any action, the drawer is closed if one was given and it is open.
 */
package de.norlalin.htd.android.lib;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMenuItemClickListener implements AdapterView.OnItemClickListener{

	public static final String CLASS_NAME = MainMenuItemClickListener.class.getName();

	public DrawerLayout drawerLayout;
	public ListView listView;
	public NavigationHandler navigationHandler;
	public ArrayList<HashMap<String, Object>> items;

	public MainMenuItemClickListener(NavigationHandler navigationHandler, ArrayList<HashMap<String, Object>> items, DrawerLayout drawerLayout, ListView listView) {
		this.navigationHandler = navigationHandler;
		this.drawerLayout = drawerLayout;
		this.listView = listView;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, Object> item = items.get(position);
		String itemTitle = (String) item.get("title");
		// Every entry must hold an Integer under "action"; a missing value fails when it is
		// unboxed here.
		int itemAction = (int) item.get("action");
		// The analytics navigation stack is cleared on every click, including clicks with an
		// undefined action.
		AppAnalytics.getInstance().clearNavigationStack();
		switch (itemAction){
			case 0:
				navigateTo(R.id.btn_Home);
				break;
			case 1:
				navigateTo(R.id.btn_TicketKauf);
				break;
			case 2:
				navigateTo(R.id.btn_Favoriten);
				break;
			case 3:
				navigateTo(R.id.btn_GekaufteTickets);
				break;
			case 4:
				navigateTo(R.id.btn_Indiv);
				break;
			case 5:
				navigateTo(R.id.btn_Auskunft);
				break;
			case 6:
				navigateTo(R.id.btn_Regionen);
				break;
			case 7:
				navigateTo(R.id.btn_Konto);
				break;
			case 8:
				navigateTo(R.id.btn_Mitteilungen);
				break;
			case 9:
				navigateTo(R.id.btn_Hilfe);
				break;
			case 10:
				navigateTo(R.id.btn_ExtRegionen);
				break;
			case 11:
				// Pushes the plan list without clearing the back stack and marks the Auskunft
				// button as active.
				this.navigationHandler.switch2Next(new LinienPlanListFragment(),
						new NextFragmentsArgument.Builder().buttonToActivate(R.id.btn_Auskunft)
						.build());
				break;
				case 12:
					// selectFunction receives string resource ids here and plain numbers in cases
					// 22 and 23, not only view ids.
					navigateTo(R.string.menu_Facebook);
					break;
				case 13:
					navigateTo(R.string.menu_Twitter);
					break;
			case 14:
				navigateTo(R.id.btn_Mehr);
				break;
			case 15:
				navigateTo(R.id.btn_Finish);
				break;
			case 17:
				this.navigationHandler.switch2Next(new ServiceOverviewFragment());
				break;
			case 18:
				this.navigationHandler.switch2Next(new ChangeServerFragment(),
						new NextFragmentsArgument.Builder().buttonToActivate(R.string.menu_server_change)
								.build());
				break;
			case 19:
				navigateTo(R.string.lbl_abo);
				break;
			case 20:
				navigateTo(R.string.lbl_coupons);
				break;
			case 21:
				// Zwischen den Organisationen 38 und 6503 wechseln
				int currentKvpId = CurrentData.getKvpId();
				// Toggles between the two organizations: 38 becomes 6503, and any other id, for
				// example 6503 or 100, becomes 38.
				int newOrgId = currentKvpId == 38 ? 6503 : 38;
				// Requires navigationHandler to be an HTDActivity; any other handler causes a
				// ClassCastException.
				HTDActivity activity = (HTDActivity) navigationHandler;
				// The progress dialog stays open until the region-changed callback has updated the
				// menu bar and navigated home.
				final Dialog dialog = HtdDialog.Progress.showDefault(activity);
				new ApplicationStateManager(activity, new IHtdRegionChangedListener() {

					@Override
					public void onHtdRegionChanged() {
						activity.updateMenuBarItems();
						navigateTo(R.id.btn_Home);
						dialog.dismiss();
					}
				}).switchToOrg(newOrgId);
				break;
			case 22:
				navigateTo(660);
				break;
			case 23:
				navigateTo(882);
				break;
			// Any code without a case, including 16, is only logged together with the entry's
			// title.
			default:
				Logger.e(CLASS_NAME,"undefined action ("+itemTitle+"): " + itemAction);
		}
		// Both are needed because the list itself is the drawer view that isDrawerOpen and
		// closeDrawer check.
		if(this.drawerLayout != null && this.listView != null){
			if(this.drawerLayout.isDrawerOpen(this.listView)) this.drawerLayout.closeDrawer(this.listView);
		}
	}

	public final void navigateTo(int btnId) {
		// Each navigateTo call clears the back stack, so the selected function starts fresh.
		NextFragmentsArgument nextFragmentsArgument = new NextFragmentsArgument.Builder().needClearBackstack(true).build();
		navigationHandler.selectFunction(btnId, NextFragmentsArgument.toBundle(nextFragmentsArgument));
	}

}
