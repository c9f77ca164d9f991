package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

/**
 * Singleton giving access to data shared by multiple activities, read from the shared preferences.
 */
public class CommonDataServer {

	public final static String TAG = CommonDataServer.class.getName();

	/**
	 * The single instance of this class.
	 */
	public static CommonDataServer instance;

	// cache variable
	public static Location location = null;
	/**
	 * Filled on the first getPreferences call and reused afterwards.
	 */
	public static SharedPreferences sharedPreferences;

	/**
	 * Gets the single instance of CommonDataServer.
	 * This keyword is synchronized to avoid thread problems while trying to run the operation mentioned inside.
	 * @return the single instance
	 */
	public static synchronized CommonDataServer getInstance() {
		// Created lazily; synchronized so concurrent first calls share one instance.
		if (instance == null) {
			instance = new CommonDataServer();
		}
		return instance;
	}

	public final SharedPreferences getPreferences(Context c){
		if(sharedPreferences == null){
			sharedPreferences = EjcGlobal.getSharedPreferences();
			Logger.i(CommonDataServer.class.getName(), "initializing ...");
		}
		return sharedPreferences;
	}

	public Location getLocation(Context c) {
		Logger.d(TAG, "getLocation");
		// Returns the static cache, which is null until something assigns it.
		return location;
	}

	public int getActiveKVP(Context c) {
		// Returns -1 when no ACTIVE_KVP is stored.
		return this.getPreferences(c).getInt("ACTIVE_KVP", -1);
	}

	public String getRegisteredNumber(Context c) {
		return this.getPreferences(c).getString("REG_MOB", "");
	}

	public boolean isPINStored(Context c) {
		return TextUtil.isFull(this.getPreferences(c).getString("STORED_PIN", ""));
	}

	/**
	 * Logged in means a non-empty REG_MOB, the same key DataAccessTask reads as login alias.
	 */
	public boolean isUserLoggedIn(Context c) {
		return  TextUtil.isFull(this.getPreferences(c).getString("REG_MOB", ""));
	}

}
