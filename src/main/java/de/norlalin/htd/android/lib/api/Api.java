/*
 * Resolves the app's server base URL and derives every backend, portal, help and account URL from
 * it. getCurrentServerUrl caches the chosen server in the static currentServerUrl and persists it
 * under the "serverUrl" preference. Builds whose metadata target URL is a dev or beta host keep a
 * previously stored choice, and all others overwrite it with the target URL. The nested classes
 * read that shared state through getCurrentServerUrl, isProduktivURL, isBeta and isDev, so their
 * results follow whichever server is selected. Extra servers are kept as one ';'-joined preference
 * string.
 */
package de.norlalin.htd.android.lib.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.ipsi.IpsiData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * All resource api urls
 *
 */
public final class Api {

	public static final String DEVICEID_HEADER_NAME = "deviceId";
	public static final String ECODE_HEADER_NAME = "E-CODE";
	public static final String API_KEY = "MTponKWiOXUtKjF0NSnLLnYqPwMdZNHhBEsvJ5TrD6hapjBhFmGtJk6Jg5oXHDB1A4Q5Z2ZCnBlqSx==";
	public static final String HTD_PROD_URL_REGEX = "http(s)?://(www\\.)?transitapp\\.example(/)?";
    public static final String TARIFF_CONDITIONS_GENERAL_URL = "https://www.transit-association.example/downloads/tariff_handbook.pdf";
	/**
	 * An in-memory cache of the selected server. While it is empty, the next getCurrentServerUrl
	 * call resolves it again.
	 */
	public static String currentServerUrl = "";
	/**
	 * Overwritten by each getServerList call.
	 */
	public static List<String> serverList;

	/**
	 * Resolves the URL only once per process, while the cache is empty; later calls return the
	 * cached value until changeServer replaces it.
	 */
	public static String getCurrentServerUrl() {
		if(TextUtil.isEmpty(currentServerUrl)) {
			String defaultUrl = getTargetUrl();
			if(defaultUrl == null) {
				defaultUrl = "https://www.transitapp.example";
			}
			// Dev and beta builds go through setUrl, which keeps a server the user picked earlier.
			// Any other build writes its target URL back to the preference at every first resolve,
			// so a stored choice does not survive there.
			if (isDevServerUrl(defaultUrl) || isBetaServerUrl(defaultUrl)) {
				setUrl(defaultUrl);
			} else {
				changeServer(defaultUrl);
			}
		}
		return currentServerUrl;
	}

	public static void addServer(String... names) {
		String servers = getPreference("serverUrlList");
		for (String loop : names) {
			String newInput = loop.replace(";", ":");
			if (!newInput.startsWith("http://") && !newInput.startsWith("https://")) {
				newInput = "http://" + newInput;
			}
			// Entries are separated by ';', with none before the first entry.
			servers = servers.isEmpty() ? newInput : new StringBuilder(servers).append(";").append(newInput).toString();
		}
		SharedPreferences settings = EjcGlobal.getSharedPreferences();
		// commit() writes synchronously, so the next getPreference call already sees the extended
		// list.
		settings.edit().putString("serverUrlList", servers).commit();
	}

	public static void changeServer(String newServerUrl) {
		SharedPreferences settings = EjcGlobal.getSharedPreferences();
		settings.edit().putString("serverUrl", newServerUrl).commit();
		// The preference and the cache are both updated, so the current process and later starts
		// agree on the server.
		currentServerUrl = newServerUrl;
	}

	public static String getPreference(String key) {
		SharedPreferences settings = EjcGlobal.getSharedPreferences();
		// A missing key gives "", which callers treat as "not set".
		return settings.getString(key, "");
	}

	public static String getRegistrationUrl() {
		Context ctx = ContextHolder.get();
		DBHandler handler = DBHandler.getInstance(ctx);
		SharedPreferences settings = EjcGlobal.getSharedPreferences();
		int aktKVP;
		String regURL;
		TarifMenueRecord rec;

		// A missing ACTIVE_KVP gives 0. If no record is found for that id, or it has no URL, the
		// default site is used.
		aktKVP = settings.getInt("ACTIVE_KVP", 0);
		rec = handler.loadOrgFromDB(aktKVP);
		if (rec != null && rec.getRegURL() != null) {
			regURL = rec.getRegURL();
		} else {
			regURL = "https://www.transitapp.example/";
		}
		// This check runs after the database lookup, so the resource URL replaces any record URL.
		// The server swap below still applies to it.
		if (IpsiData.isIpsi(ctx)) {
			regURL = ctx.getString(R.string.registration_url_ipsi);
		}
		// Only the scheme, host and port are swapped for the current server; the path is kept, so
		// registration follows the selected server.
		String serverPath = getSchemeAndHost(Uri.parse(regURL));
		String base = getCurrentServerUrl();
		if (!base.equals(serverPath)) {
			regURL = regURL.replace(serverPath, base);
		}

		return regURL;
	}

	public static List<String> getServerList() {
		String str = getPreference("serverUrlList");
		if(!str.equals("")) {
			// Arrays.asList gives a fixed-size view, so callers cannot add to or remove from the
			// returned list.
			serverList = Arrays.asList(str.split(";"));
		} else {
			str = "https://beta.transitapp.example;https://test.transitapp.example;https://dev.transitapp.example;https://devserver.example";
			String[] arr = str.split(";");
			serverList = Arrays.asList(arr);
			// Seeds the preference with the four defaults, so the next call reads them from
			// storage instead of rebuilding them.
			addServer(arr);
		}
		return serverList;
	}

	/**
	 * Judges the build's target URL, not the server currently selected, which is what isBeta and
	 * isDev look at.
	 */
	public static boolean isDevApp() {
		String str = getTargetUrl();
		return isBetaServerUrl(str) || isDevServerUrl(str);
	}

	public static boolean isProduktivURL() {
		return getCurrentServerUrl().startsWith("https://www.transitapp.example")
				|| getCurrentServerUrl().matches(HTD_PROD_URL_REGEX);
	}

	/**
	 * Called only for dev and beta builds. If "serverUrl" is already stored, that value becomes
	 * the cache and the default is ignored.
	 */
	public static void setUrl(String defaultUrl) {
		String currentDevServerUrl = getPreference("serverUrl");

		// On first run only the scheme, host and port of the default are stored; later runs reuse the
		// stored choice.
		if (TextUtil.isEmpty(currentDevServerUrl)) {
			currentDevServerUrl = getSchemeAndHost(Uri.parse(defaultUrl));
			changeServer(currentDevServerUrl);
		} else {
			currentServerUrl = getPreference("serverUrl");
		}
	}

	public static String addBaseUrlToPath(String path) {
		return getPortalsUrl() + path;
	}

	public static String getSchemeAndHost(Uri uri) {
		return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
	}


	public static String getPortalsUrl() {
		// The base for addBaseUrlToPath, the data portal, entitlement and the default AGB URL.
		return getCurrentServerUrl() + "/portals";
	}

	public static String getTargetUrl() {
		return AppMetaData.getInstance(ContextHolder.get()).getTargetUrl();
	}

	public static boolean isBetaServerUrl(String url) {
		// Plain substring checks, so any URL that contains one of these hosts counts, including
		// the "tvm." host, which counts as beta.
		return url != null && (url.contains("tvm.transitapp.example") || url.contains("beta.transitapp.example"));
	}

	public static boolean isDevServerUrl(String url) {
        return url != null && (url.contains("evm.transitapp.example") || url.contains("dev.transitapp.example"));
    }

	public static final class SunhillTechnologies {
		public static String getResolveDeviceInfoUrl () {
			return "http://services.sunhill-technologies.com/headerenrichment/api/ResolveDeviceInfo";
		}
	}

	public static final class Kvb {
		public static String getFacebookUrl() {
			return "http://facebook.com/transit.operator1";
		}

		public static String getTwitterUrl() {
			return "http://twitter.com/transit_operator1";
		}

		public static String getNightTrafficUrl() {
			return "http://www.transit-operator1.example/nachtverkehr";
		}

	}

	public static final class Google {

		public static String getMapsUrl(Teilstrecke ts) {
			// Builds a walking-directions link from the start location of the Teilstrecke to the
			// location returned by getZiel. A missing start, destination or location throws a
			// NullPointerException.
			return "http://maps.google.com/maps?saddr=" + ts.getStart().getLocation().getLatitude() + "," +
					ts.getStart().getLocation().getLongitude() + "" + "&daddr=" +
					ts.getZiel().getLocation().getLatitude() + "," +
					ts.getZiel().getLocation().getLongitude() + "&dirflg=w";
		}

		public static String getPlayHtdUrl() {
			return "https://play.google.com/store/apps/details?id=de.norlalin.htd.android";
		}

	}


	public static final class HApi {
		public static String getBaseUrl() {
			String server = "api";
			if (isBeta()) {
				server = "api-dev2";
			} else if (isDev()) {
				server = "api-dev3";
			}
			return String.format("https://%1$s.transitapp.example", server);
		}

		public static String getTokenUrl() {
			return getBaseUrl() + "/subscriptions/ABOToken";
		}

	}

	public static final class Abo {
		public static String baseUrl = "https://subscriptions.example/";

		public static String defaultAgbUrl = "https://secureapp.transit-operator2.example/app_abo_agb_wechsel.html";
		public static String busBahnAgbUrl = "http://www.transit-operator3.example/32707.html#55";

		public static String customAgbUrl;

		/**
		 * A URL set through setAboAGBUrl wins. Otherwise ids 44 and 57 each map to a fixed page,
		 * and any other id gives "".
		 */
		public static String getAGBUrl() {
			if(TextUtils.isEmpty(customAgbUrl)) {
				if (CurrentData.getKvpId() == 44) {
					return defaultAgbUrl;
				} else if (CurrentData.getKvpId() == 57) {
					return busBahnAgbUrl;
				}else
					return "";
			} else {
				return customAgbUrl;
			}
		}

		public static void setAboAGBUrl(final String url) {
			customAgbUrl = url;
		}

		public static void setBaseUrl(String baseUrl) {
			Abo.baseUrl = baseUrl;
		}

		public static String getSubscriptionUrl() {
			// baseUrl can be replaced at runtime by setBaseUrl, so each call reads the value
			// current at that moment.
			return baseUrl + "/api/oauth/web-view/" + getLanguagePath() + "subscriptions";
		}

		public static String getRegisterUrl() {
			return baseUrl + "/api/oauth/user/register";
		}

		public static String getLanguagePath() {
			// Only an "en" default locale gives English pages; every other language falls back to
			// "de/".
			return Locale.getDefault().getLanguage().equals("en") ? "en/" : "de/";
		}

		public static String getProfileUrl() {
			return baseUrl + "/api/oauth/web-view/" + getLanguagePath() + "profile";
		}

		public static String getOrderUrl() {
			return baseUrl + "/api/oauth/web-view/" + getLanguagePath() + "order";
		}

	}

	public static final class OAuth {

		public static String getAccountsUrl() {
			String accounts = isProduktivURL() ? "" : isBeta() ? ".beta" : isDev() ? ".dev" : ".test";
			return String.format("https://accounts%1$s.transitapp.example", accounts);
		}

		public static String getUrl() {

			// Every non-production server, including dev and test, shares the beta API host.
			return String.format("https://%1$s.transitapp-api.example", isProduktivURL() ? "api" : "api.beta");
		}

		public static String getAuthUrl() {
			return getTokenUrl() + "/auth";
		}

		public static String getTokenUrl() {
			return getAccountsUrl() + "/auth/realms/htd/protocol/openid-connect";
		}

		public static String getClientId() {
			return "YOUR_CLIENT_ID";
		}
	}

	public static final class Hilfe {

		public static String getAgbUrl() {
			// When getRegistrationBaseUrl had to fall back to the default site, the default site
			// is returned. Otherwise the path is the registration root plus "agb.html".
			return getRegistrationBaseUrl().equals("https://www.transitapp.example/")? "https://www.transitapp.example/" : getRegistrationRootUrl() + "agb.html";
		}

		public static String getRegistrationBaseUrl() {
			String registrationURL = getRegistrationUrl();

			if (!TextUtil.isEmpty(registrationURL)) {
				// Cuts right after "/x/" and appends the active id, so ".../web/x/register.flow"
				// with id 12 gives ".../web/x/12". If "/x/" is absent, the default URL is
				// returned.
				int index = registrationURL.indexOf("/x/");
				if (index < 0) {
					return "https://www.transitapp.example/";
				}
				String newString = registrationURL.substring(0, index + 3);
				newString += getActiveKvpId();
				return newString;
			} else {
				return "https://www.transitapp.example/";
			}
		}

		public static String getRegistrationRootUrl() {
			String registrationURL = getRegistrationUrl();
			if (!TextUtil.isEmpty(registrationURL)) {
				// Removes the page name, so ".../web/x/register.flow" gives ".../web/x/".
				return registrationURL.replace("register.flow", "");
			} else {
				return "https://www.transitapp.example/";
			}
		}

		public static String getPrivacyUrl() {
			String url;


			// Id 6013 has its own page. For other ids, the default registration base leads back to
			// the default site, and any other base leads to a language-specific page under that
			// base.
			if(CurrentData.getKvpId() == 6013){
				url = "https://transit-operator4.example/datenschutz";
			}else {
				if (getRegistrationBaseUrl().equals("https://www.transitapp.example/")) {
					url = "https://www.transitapp.example/";
				} else {
					url = getLanguageUrl() + "datenschutz.html";
				}
			}

			return url;
		}

		public static int getActiveKvpId() {

			int aktKVP;
			try {
				SharedPreferences settings = EjcGlobal.getSharedPreferences();
				aktKVP = settings.getInt("ACTIVE_KVP", 0);

			} catch (NumberFormatException e) {
				aktKVP = 0;
			}

			// A stored 0 or a missing id falls back to the database config item "pkvp".
			// Integer.parseInt throws NumberFormatException if that item is not numeric.
			if (aktKVP == 0) {
				Context ctx = ContextHolder.get();
				DBHandler handler = DBHandler.getInstance(ctx);
				aktKVP = Integer.parseInt(handler.getConfigItem("pkvp"));
			}
			return aktKVP;
		}

		public static String getHilfeUrl(String menuItemTitle) {
			String result = "";
			Context ctx = ContextHolder.get();

			// The menu title is compared with localized strings, so this matches only in the
			// current app language. An unmatched title gives "".
			if (ctx.getText(R.string.menu_FAQ).toString().equals(menuItemTitle)) {

				result = getFAQ();

			} else if (ctx.getText(R.string.menu_Kontakt).toString().equals(menuItemTitle)) {

				result = Support.getUrl();

			} else if (ctx.getText(R.string.menu_Impressum).toString().equals(menuItemTitle)) {

				result = getImpressum();

			} else if (ctx.getText(R.string.menu_DS).toString().equals(menuItemTitle)) {

				result = getPrivacyUrl();

			} else if (ctx.getText(R.string.menu_AGB).toString().equals(menuItemTitle)) {

				result = getAgbUrl();

			}

			return result;
		}

		public static String getHelpBaseUrl() {
			return getLanguageUrl();
		}

		public static String getLanguageUrl() {
			// Appends the device language, so base ".../web/x/12" with German gives
			// ".../web/x/12/de/".
			return getRegistrationBaseUrl() + "/" + Locale.getDefault().getLanguage() + "/";
		}

		public static String getFAQ() {
			String url = "https://www.transitapp.example/faq/";

			return url;
		}

		public static String getImpressum() {
			String url = "https://www.transitapp.example/impressum/";

			return url;
		}

		public static final class Support {
			/**
			 * Sources are tried in order: the tariff server's support reference, then the asset
			 * file keyed by the current id, then the contact page built from the help base URL.
			 */
			public static String getUrl() {
				String supportUrl = getSupportReference();
				if (!TextUtils.isEmpty(supportUrl)) {
					return supportUrl;
				}

				supportUrl = getSupportLinkFromAssets();
				if (!TextUtils.isEmpty(supportUrl)) {
					return supportUrl;
				}

				return getContactPageUrl();
			}

			public static String getContactPageUrl() {
				return getHelpBaseUrl() + "kontakt.html";
			}

			public static String getSupportLinkFromAssets() {
				Properties properties = new Properties();
				try {
					try (InputStream in = ContextHolder.get().getAssets().open("support_links.properties")) {
						properties.load(in);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				String key = String.valueOf(CurrentData.getKvpId());
				return (String) properties.get(key);
			}

			public static String getSupportReference() {
				return EjcTarifServer.getInstance(ContextHolder.get()).getReferenceByName("REFTYPE_SUPPORT");
			}
		}
	}

	public static String getDataPortalUrl() {
		return getPortalsUrl() + "/dataportal";
	}

	public static String getDefaultAgbUrl(int selectedKvpId) {
        // Produces, for example, "<server>/portals/web/x/12/agb.html" for id 12.
        String endUrl = String.format("%1$s/web/x/%2$s/agb.html", getPortalsUrl(), selectedKvpId);
        return endUrl;
	}

	public static String getEntitlementUrl() {
		return getPortalsUrl() + "/entitlement";
	}

	public static final class Info {
		public static String getOverviewAvailablePaymentMethod() {
			return "https://app-pages.example/payment_info.html";
		}

		public static String getEmailExistsPopou(String language) {
			// The comparison ignores case, so "EN" also selects English. Any other value,
			// including null, gives the German page.
			if("en".equalsIgnoreCase(language)) {
				return "https://app-pages.example/change_email_error_already_exists_en.html";
			}

			return "https://app-pages.example/change_email_error_already_exists_de.html";
		}

		public static String getMonheimInfoPopup(String language) {
			if("en".equalsIgnoreCase(language)) {
				return "https://app-pages.example/pass_info_popup_en.html";
			}

			return "https://app-pages.example/pass_info_popup_de.html";
		}
	}

	public static String getPinResetUrl() {
		return getCurrentServerUrl() + "/pin-vergessen";
	}

	public static boolean isBeta() {
		// Only the "beta.transitapp" substring counts here. isBetaDefaultServer also accepts the
		// "tvm." host.
		return getCurrentServerUrl().contains("beta.transitapp");
	}

	public static boolean isBetaDefaultServer() {
		return isBetaServerUrl(getCurrentServerUrl());
	}

	public static boolean isDev() {
		// Matches any host containing "dev.transitapp". isEvmDefaultServer also accepts the "evm."
		// host.
		return getCurrentServerUrl().contains("dev.transitapp");
	}

	public static boolean isEvmDefaultServer() {
		return isDevServerUrl(getCurrentServerUrl());
	}

	public static final class CiBo {
		/**
		 * These are relative paths; callers append them to a base such as getUrl() or getLibUrl().
		 */
		public static final String CANCEL_ORDER_URL = "/api/v1/orders/cancelActive";
        public static final String RESERVE_MONEY_URL = "/api/v1/orders/reserve";
        public static final String LIMITED_TOKEN_URL = "/api/v1/jwt/limitedToken";

		public static String getUrl() {
		    String suffix = isProduktivURL() ? "" : "beta.";
			return String.format("https://cibo.%1$stransitapp.example", suffix);
		}

		public static String getLibUrl() {
			return isProduktivURL() ? "https://backend11.cibo.example/" : "https://backend11-test.cibo.example/";
		}

		public static String getSurveyUrl() {
			// Regions are checked in this order and the first match wins. A region with none of
			// these ids gives "".
			if(KvpUtils.isRegion(6079L)){
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=27&P_0002=OPERATOR_A";
			}
			else if(KvpUtils.isRegion(6015L)) {
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=51&P_0002=OPERATOR_B";
			}
			else if(KvpUtils.isRegion(40L)) {
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=20&P_0002=OPERATOR_C";
			}
			else if(KvpUtils.isRegion(6378L)) {
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=40&P_0002=OPERATOR_D";
			}
			else if(KvpUtils.isRegion(54L)) {
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=57&P_0002=OPERATOR_E";
			}
			else if(KvpUtils.isRegion(57L)) {
				return "https://online.nhi2.de/q1/SurveyServlet?action=startsurvey&survey=7901&idmode=m&respid=1234&P_0001=19&P_0002=OPERATOR_F";
			}
			else
				return "";


		}
		

	}
}
