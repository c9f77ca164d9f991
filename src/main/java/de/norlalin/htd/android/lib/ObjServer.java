/*
 * Holds process-wide static state: the application context, the tariff server, the ticket being
 * assembled and a splash drawable. It also turns numeric start functions, from an
 * ExternalConnector or from a caller, into work. performActionForResult runs actions and reports a
 * result code on the connector, using 1 for success and 2 for failure or an unknown function.
 * getFragmentForFunction maps functions to the fragment to show, and returns null for some of
 * them, including 60 and unlisted values. The static fields are filled lazily by their getters and
 * shared by every caller, so setTicket and setVfdDate change the ticket that later fragments read.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.abo.AboDTManagementFragment;
import de.norlalin.htd.android.lib.abo.AboManagementFragment;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.coupons.CouponsMenuFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.Screen1Auswahl;
import de.norlalin.htd.android.lib.pauswahl.SelectPv;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.TicketErwerb;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.system.LogFilesFragment;
import de.norlalin.htd.android.lib.task.TicketFavoritenTask;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.ArraysUtil;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.XMLHelper;
import de.norlalin.htd.android.lib.wswabo.AboMenuFragment;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Node;

import unnamed.BlobDecoder;

/**
 * Container class for shared data and objects. Also some helper-functions
 */
public class ObjServer {

	public static final boolean IS_DEBUG = false;

	public static final String PROPERTY_SERVER_LIST = "serverUrlList";
	public static final String PROPERTY_SERVER_URL = "serverUrl";

	/**
	 * Every other start choice reuses a main menu button view id as its value, and Android
	 * resource ids are never 0, so 0 cannot clash with them.
	 */
	public static final int START_WITH_LAST_SCREEN = 0;
	public static final int START_WITH_TICKETS = R.id.btn_GekaufteTickets;
	public static final int START_WITH_REGIONS = R.id.btn_Regionen;
	public static final int START_WITH_INFOMATIONS = R.id.btn_Auskunft;
	public static final int START_WITH_MESSAGES = R.id.btn_Mitteilungen;
	public static final int START_WITH_PURCHASE = R.id.btn_TicketKauf;
	public static final int START_WITH_FAVOURITES = R.id.btn_Favoriten;

	public static final String LOG_TAG = ObjServer.class.getName();

	/**
	 * Null until getAppContext fills it from ContextHolder or performActionForResult overwrites it
	 * with its caller's context.
	 */
	public static Context appContext = null;
	public static EjcTarifServer tarifServer = null;
	public static ObjTicket ticket = null;
	public static Drawable splashScreen = null;
	public static boolean temporaryTarife = false;

	public static Context getAppContext() {
		if(appContext == null) {
			appContext = ContextHolder.get();
		}
		return appContext;
	}

	/**
	 * Returns an empty string when the preference has never been stored.
	 */
	public static String getStringProp(String prop) {
		SharedPreferences prefs = EjcGlobal.getSharedPreferences();
		return prefs.getString(prop, "");
	}

	/**
	 * The context is only used on the first call; after that the cached instance is returned and
	 * the argument is ignored.
	 */
	public static EjcTarifServer getTarifServer(Context context) {
		if(tarifServer == null)
		{
			tarifServer = EjcTarifServer.getInstance(context);
		}
		return tarifServer;
	}

	/**
	 * Lazily creates an empty ticket; setTicket and the start functions 63 and 71 replace it.
	 */
	public static ObjTicket getTicket() {
		if(ticket == null)
			ticket = new ObjTicket();
		return ticket;
	}

	public static ExternalConnector performActionForResult(
			Context context, ExternalConnector ext) {
		// Assigned before dispatch because the branches below read appContext instead of the
		// parameter.
		ObjServer.appContext = context;
		switch(ext.getStartFunction()) {
		case 11: // ticket kaufen
			String tk = ext.getTicketkaufResponse();
			// The result is preset to failure, so an empty response, a non-XML decode or an
			// exception while parsing leaves 2 in place.
			ext.setResult(2);
			if(!TextUtil.isFull(tk))
				break;
			byte[] bResult = null;
			try {
				// The whole UTF-8 byte form of the response string is decoded, from offset 0 to
				// its full length.
				bResult = BlobDecoder.decode(
						tk.getBytes("UTF-8"), 
						0, tk.getBytes("UTF-8").length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// only XML responses are processed
			if(bResult[0] == '<') {
				try {
					Node tunedOutput = XMLHelper.createNodeFromXmlString(new String(bResult));
					TicketErwerb te = new TicketErwerb(tunedOutput);
					// Each entitlement is stored first; with confirmation enabled, a confirmation
					// task is also started per ticket ID and is not waited for.
					for (Berechtigung b : te.getBerechtigungen()) {
						DBHandler.getInstance(appContext).storeBerechtigung(b);
						if(ext.isConfirmTicket()) {
							new DownloadTask(
									null, 
									"generic.TicketBestaetigungProzess")
							.execute(new String[] {b.getTicketID(), "confirmTicket", null});
						} 

					}
					// Reached only after every entitlement is stored, so success is set only when
					// parsing and storing throw nothing.
					NotificationHandler.getInstance(appContext.getApplicationContext()).updateTicketNotifications(
							appContext.getString(R.string.notify_new_ticket));
					ext.setResult(1);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
			break;
		case 60: // Favoriten abfragen
			try {
				TicketFavoritenTask fTask = new TicketFavoritenTask(context, ext);
				// get() blocks the calling thread until the favourites task finishes; its
				// favourites and result code are then copied onto the caller's connector.
				ExternalConnector resp = fTask.execute().get();
				ext.setFavoriten(resp.getFavoriten());
				ext.setResult(resp.getResult());
				Logger.i(LOG_TAG, "response: " + ext.getResult());
			} catch (Exception e) {
				Logger.e(LOG_TAG, "Unexpected error: ", e);
				ext.setResult(2);
			} 
			break;
		case 31: // Aus Favoriten löschen
			int idx = ext.getFavorit();
			// The result mirrors the boolean returned by the delete, so an unknown index yields 2.
			if(DBHandler.getInstance(appContext).deleteFavorit(idx)) {
				ext.setResult(1);
			} else
				ext.setResult(2);
			break;
		case 80: // Installrestart
		{
			try {
				// Preserve TARIF_STRUKTUR_VERSION and ACTIVE_KVP across the reset
				SharedPreferences prefs = EjcGlobal.getSharedPreferences();
				// The defaults -1 and an empty string are used when the keys are missing, and
				// these defaults are written back below.
				int kvpId = prefs.getInt("ACTIVE_KVP", -1);
				String tarifStrukturVersion = prefs.getString("TARIF_STRUKTUR_VERSION", "");

				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously, so the preferences are empty before the app data
				// and database are removed.
				editor.clear();
				editor.commit();

				ApplicationEnvironment.deleteApplicationData(context);	
				DBHandler db = DBHandler.getInstance(context);
				db.deleteDatabase();

				// The two saved values are written back only after the data and database deletion
				// succeed; an exception before this point loses them and sets 2.
				editor = prefs.edit();
				editor.putString("TARIF_STRUKTUR_VERSION", tarifStrukturVersion);
				editor.putInt("ACTIVE_KVP", kvpId);
				editor.commit();					   

				ext.setResult(1);
			}
			catch(Exception e) {
				ext.setResult(2);
			}
		}
		break;
		case 99: // Freischalten
			try {
				// Both values are required; the early return skips the break and also skips
				// storing the uid.
				if(TextUtils.isEmpty(ext.getMsisdn()) || 
						TextUtils.isEmpty(ext.getPin())) {
					Logger.e(LOG_TAG, "Msisdn or Pin may not be NULL");
					ext.setResult(2);
					return ext;
				}

				// The MSISDN is stored under "uid" before the download task starts.
				DBHandler.getInstance(appContext).setConfigItem(
						"uid", ext.getMsisdn());
				AsyncTask<String, Integer, Void> fTask = new DownloadTask(
						null, 
						"generic.FreischaltenProzess");
				fTask.execute(
						new String[] {null, "nutzerFreischalten", ext.getPin()});
				// Waits for the task, and the result becomes 1 once it finishes without throwing.
				fTask.get();
				ext.setResult(1);
			}
			catch(Exception e) {
				Logger.e(LOG_TAG, "Unexpected error: ", e);
				ext.setResult(2);
			} 
			break;
		default:
			ext.setResult(2);
			break;
		}
		return ext;
	}

	public static void setVfdDate(Calendar calendar) {
		// Converts the calendar to epoch milliseconds.
		setVfdDate(calendar.getTime().getTime());
	}

	/**
	 * A null time leaves the ticket unchanged.
	 */
	public static void setVfdDate(Long time) {
		if (time == null) {
			return;
		}

		ObjTicket ticket = ObjServer.getTicket();

		// store type of param to correctly re-load the tariff
		int idx = EjcTarifServer.getVfdType(ticket.m_param[2]);
		ticket.m_param[6] = time;
		ticket.set[6] = true;
		ticket.setVfdType(idx);

		// Param 6 is taken out of the ticket's pending params once its value is set directly.
		ticket.setParams(
				removeVfdParam(ticket.getParams()));
		return;
	}

	public static int[] removeVfdParam(int[] params) {
		// Passes the params through ArraysUtil.filter with 6, the param index that setVfdDate
		// fills directly.
		return ArraysUtil.filter(params, 6);
	}

	public static Drawable getSplashScreen() {
		return splashScreen;
	}

	/**
	 * True only when 6 appears in the list; for example, [2, 6, 3] gives true, and null or [2, 3]
	 * gives false.
	 */
	public static boolean isNeedVfd(int[] nextParams) {
		if(nextParams == null)
			return false;
		for (int d : nextParams) {
			if(d == 6)
				return true;
		}
		return false;
	}

	public static boolean isTemporaryTarife() {
		return temporaryTarife;
	}

	public static void setSplashScreen(Drawable splashScreen) {
		ObjServer.splashScreen = splashScreen;
	}

	public static void setTarifServer(EjcTarifServer tarifServer) {
		ObjServer.tarifServer = tarifServer;
	}

	public static void setTicket(ObjTicket ticket) {
		ObjServer.ticket = ticket;
	}

	public static void applyVfdArguments(ExternalConnector ext, Fragment wf) {
		// A zero date leaves the fragment's arguments untouched; otherwise they are replaced by a
		// bundle holding the date and a needVfd flag of true.
		if(ext.getVfd() != 0) {
			wf.setArguments(ObjTicketArguments.toBundle(new ObjTicketArguments.Builder()
			.validFromDate(ext.getVfd())
			.needVfd(Boolean.TRUE)
			.build()));
		}
	}

	/**
	 * Returns the fragment to show for the given start function. If a connector is given,
	 * its start function is used instead.
	 *
	 * @param activity
	 * @param startFuction
	 * @param ext
	 * @return
	 */
	public static Fragment getFragmentForFunction(Activity activity, int startFuction, ExternalConnector ext) {
		Fragment ret = null;


		// A connector's start function overrides the value passed in, which is why
		// chooseNextFragment can pass 0.
		if(ext != null) {
			startFuction = ext.getStartFunction();
		}

		switch(startFuction) {
		case 10:
		case 22:
		case 24:
		case 110: // Mainmenu
			ret = new MainMenuFragment();
			break;
		case 12:
			ret = new SelectPv();
			break;
		case 100: { // AboFeaturesFragment
			// When not logged in, the login fragment navigates afterwards to the connector's
			// target or to "home"; when already logged in, a toast is shown and null is returned.
			if (!DBHandler.getInstance(activity).isUserLoggedIn()) {
				String navigationDestination = ext != null && TextUtil.isFull(ext.getNavigateTo()) ? ext.getNavigateTo() : "home";
				LoginArguments loginArgs = new LoginArguments.Builder()
						.messsage(activity.getString(R.string.msg_login_with))
						.navigateTo(navigationDestination)
						.build();
				ret = WebLoginFragment.Companion.newInstance(loginArgs);
			} else {
				Toast.makeText(activity, R.string.msg_already_loggedin, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 101:
			ret = new LogFilesFragment();
			break;
		case 99: // Freischalten
			// nop
			break;
		case 80: // Installrestart
			// nop
			break;
		case 7: // Hilfe
			ret = new HilfeFragment();
			break;
		case 66: // Gutscheinportal
			ret = new CouponsMenuFragment();
			break;
		case 65: // Abo
			ret = new AboMenuFragment();
			break;
		case 64: { // Abo
			if (DBHandler.getInstance(activity).isUserLoggedIn()) {
				// Check, if feature config was initialized or not
				if(FeatureManager.getInstance().isFeatureConfigInitialized()){
					if(FeatureManager.getInstance().isAboEnabled()){
						ret = new AboManagementFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean("check_abo_feature",true);
						ret.setArguments(bundle);
					}else if(FeatureManager.getInstance().isDTAboEnabled()){
						ret = new AboDTManagementFragment();
					}
				}else{
					ret = new WaitingFeaturesFragment();
				}
			} else {
				String navigateTo = "abo";
				LoginArguments loginArgs = new LoginArguments.Builder()
						.messsage(activity.getString(R.string.msg_login_with_pin))
						.navigateTo(navigateTo)
						.build();
				ret = WebLoginFragment.Companion.newInstance(loginArgs);
			}
		}
		break;
		case 6: // Mitteilungen
			ret = new MitteilungenFragment();
			break;
		case 5: // Einstellungen
			ret = SettingsFragment.newInstance(0);
			break;
		case 4: // Regionen
			ret = new RegionswahlFragment();
			break;
		case 3: // Favoriten
			ret = new FavoritesFragment();
			break;
		case 2: // Gekaufte Tickets
			ret = new GekaufteTickets();
			BaseTracker.trackItemCategory("bought_tickets_list");
			break;
		case 1: // Produktwahl
		case 40: // Shop
			// With no connector, plain product selection is used; otherwise a raw request, then a
			// request ID, and finally the tariff server's first screen decide the fragment.
			if (ext == null) {
				ret = new ProduktAuswahl();
			} else if (!TextUtils.isEmpty(ext.getAuskunftRequest())) {
				WaitingFragment wf = new WaitingFragment(ext);
				ret = wf;
				// The date arguments are applied to the waiting fragment before its download task
				// starts.
				applyVfdArguments(ext, wf);
				try {
					ProcessDataHandler.getErrorMsg();
					// The external request text is sent prefixed with an empty requestVbaResponse
					// element.
					new DownloadTask(wf, "ext.AuskunftsAnfrageProzess").execute(
							new String[]{
									"<requestVbaResponse />" +
											ext.getAuskunftRequest(), null, null});
				} catch (Exception e) {
					Logger.e(LOG_TAG, "Unexpected error: ", e);
				}
			} else if (!TextUtils.isEmpty(ext.getAuskunftRequestID())) { // Generisches AuskunftAnfrage
				ProcessDataHandler.getErrorMsg();
				WaitingFragment wf = new WaitingFragment(ext);
				ret = wf;
				BaseObjectXml xml = new AusknftProzessRequest.Builder()
						.rqp("ext")
						.ref(ext.getAuskunftRequestID())
						.build();
				applyVfdArguments(ext, wf);
				new DownloadTask(wf, "generic.AuskunftProzess").execute(new String[]{xml.toString(), null, null});
			} else {
				// Screen1Auswahl is used only when the tariff server defines a first screen.
				if (getTarifServer(appContext).getScreen1() != null)
					ret = new Screen1Auswahl();
				else
					ret = new ProduktAuswahl();
			}
			BaseTracker.trackItemCategory("catalog");
			break;
		case 30: // Favorit kaufen
			// Reads the favourite index from the connector; when no favourite is stored under it,
			// null is returned.
			int idx = ext.getFavorit();
			Favorite fav = DBHandler.getInstance(appContext).loadFavorit(idx);
			if(fav != null) {
				// A return of 0 means the saved XML loaded into the current ticket, and selection
				// resumes at its next params; any other value shows a new-tariff-version hint,
				// deletes the favourite and falls back to product selection.
				int ret1 = getTicket().fromSave(fav.getXMLData());
				if(ret1 == 0) {
					return ParamSelector.getNextFragment(
							ObjTicketArguments.toBundle(new ObjTicketArguments.Builder().nextParams(getTicket().getParams()).currTicket(getTicket().toSave()).build()),
							null);
				}
				HtdDialog.Hint.showCreateNewTarrifVersion(activity);
				DBHandler.getInstance(appContext).deleteFavorit(fav);
				ret = new ProduktAuswahl();
			}
			break;
		case 31: // Favorit löschen
			break;
		case 20: // Auskunft
			AuskunftResponseHandler.resetAll();
			ret = new AuskunftMainFragment();
			break;
		case 21: // Auskunft
			AuskunftResponseHandler.resetAll();
			ret = AuskunftResponseHandler.getFragment(10);
			break;
		case 23: // Auskunft
			AuskunftResponseHandler.resetAll();
			ret = AuskunftResponseHandler.getFragment(20);
			break;
		case 25:
			ret = new StoerungsMeldungenFragment();
			break;
		case 26:
			if(!TextUtils.isEmpty(ext.getWebViewTitle())&&(!TextUtils.isEmpty(ext.getWebViewUrl()))){
				WebViewFragment webview=new WebViewFragment();
				ret=webview;
				webview.setTitle(ext.getWebViewTitle());
				webview.setUrl(ext.getWebViewUrl());
			}else{
				ret = new MainMenuFragment();
			}
			break;
		case 63: {
			EjcTarifServer s = EjcTarifServer.getInstance(appContext);
			// Builds a clip ticket with params [2, 1, 3] and list results taken from fixed
			// positions, each only when the list is long enough; for example, a prop 2 list of 11
			// entries has no index 11 and is skipped.
			if((s!=null) && s.isInitialized()) {
				ObjTicket t = new ObjTicket();
				t.setParams(new int [] { 2, 1, 3 });
				t.setListResults(0, s.getTicketProp(0).get(0).getTitle());

				if(s.getTicketProp(2).size() > 11) {
					t.setListResults(2, s.getTicketProp(2).get(11).getTitle());
				}
				if(s.getTicketProp(1).size() > 16) {
					t.setListResults(1, s.getTicketProp(1).get(16).getTitle());
				}
				if(s.getTicketProp(3).size() > 8) {
					t.setListResults(3, s.getTicketProp(3).get(8).getTitle());
				}
				t.setTicketType(ObjTicket.Type.CLIP_TICKET);
				setTicket(t);
				ret = new ProduktReady();
			} else
				ret = new MainMenuFragment();
			break;
		}
		case 71: {
			// 0 means no topseller was requested, and null is returned.
			if (ext == null || ext.getTopseller() == 0) {
				break;
			}
			TopsellerListItem topsellerItem = null;
			List<TopsellerListItem> items = getTarifServer(appContext).getTopsellerItemList();
			for (TopsellerListItem i : items) {
				// The connector's value is one higher than the item id, so a topseller of 3
				// matches the item with id 2.
				if (i.getId() == (ext.getTopseller() - 1)) {
					topsellerItem = i;
					break;
				}
			}
			if (topsellerItem == null) {
				break;
			}

			int[] newParams = topsellerItem.getNextParams();

			setTicket(new ObjTicket());
			ObjTicket t = getTicket();
			t.setParams(newParams);
			// Applies the item's filters for params 0 through 5 to the fresh ticket, so the filter
			// array must hold at least six entries.
			for (int param = 0; param <= 5; param++) {
				t.filterParam(param, topsellerItem.getFilter()[param]);
			}

			int[] currentParams = new int[newParams.length - 1];
			// When the first param is already fixed by a filter it is skipped; for example, [2, 1,
			// 3] with 2 filtered becomes [1, 3].
			if (t.isFiltered(newParams[0])) {
				/*
				 * If the first param is filtered, we have to recreate the array of params without the first element.
				 */
				for (int i = 0; i < newParams.length - 1; i++) {
					currentParams[i] = newParams[i + 1];
				}
			} else {
				currentParams = newParams;
			}

			ret = ParamSelector.getNextFragment(ObjTicketArguments.toBundle(new ObjTicketArguments.Builder()
					.nextParams(currentParams)
					.currTicket(getTicket().toSave())
					.build()), null);
			break;
		}
		case 60:
		default: // To be handled by performActionForResult
			return null;
		}

		return ret;
	}

	public static Fragment chooseNextFragment(Activity activity, ExternalConnector ext) {
		// Passes 0 as a placeholder, since a non-null connector's start function replaces it.
		return getFragmentForFunction(activity, 0, ext);
	}

	public static Fragment chooseNextFragment(Activity context, int startFunction) {
		// Called without a connector, so functions 1 and 40 fall back to plain product selection.
		return getFragmentForFunction(context, startFunction, null);
	}
}
