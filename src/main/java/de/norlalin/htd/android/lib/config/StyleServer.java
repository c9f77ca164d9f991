/*
 * Serves theme colours from a process-wide StyleInfoTable and applies them, or fixed white and
 * gray values, to views. The table is read from the database for the KVP stored under
 * "ACTIVE_KVP". reset reloads it, and getStyleColor loads it on first use. Fonts are swapped
 * app-wide by overwriting Typeface's static MONOSPACE field through reflection. The original
 * MONOSPACE is captured in defaultTypeface when this class is initialised, so rollbackFonts can
 * restore it.
 */
package de.norlalin.htd.android.lib.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.StyleInfoTable;

import java.lang.reflect.Field;

public class StyleServer {

	public static StyleInfoTable styleInfoTable = null;

	public static Typeface defaultTypeface = Typeface.MONOSPACE;
	public static String fontColor = null;
	
	public static void setFontColor(String color) {
		fontColor = color;
	}

	/**
	 * When "ACTIVE_KVP" is -1 or absent, the current table, possibly still null, is kept
	 * unchanged.
	 */
	public static void reset(Context pContext) {
		SharedPreferences prefs = EjcGlobal.getSharedPreferences();
		int activeKvp = prefs.getInt("ACTIVE_KVP", -1);
		if (activeKvp != -1)
			styleInfoTable = DBHandler.getInstance(pContext)
					.initFromDB(activeKvp);
	}

	public static int getStyleColor(Context pCtx, String item, int standard) {

		// Starting from an empty table means the lookup below still has a table to call when no
		// KVP is stored.
		if (styleInfoTable == null) {
			// not loaded yet, so load styles from db
			styleInfoTable = new StyleInfoTable();
			SharedPreferences prefs = EjcGlobal.getSharedPreferences();
			int activeKvp = prefs.getInt("ACTIVE_KVP", -1);
			if (activeKvp != -1)
				styleInfoTable = DBHandler.getInstance(pCtx).initFromDB(activeKvp);
		}
		return styleInfoTable.getColor(item, standard);
	}

	/**
	 * Returns false only for a null view. The context is not used, and the colour is always white.
	 */
	public static boolean applyBackgroundColorToView(Context pCtx,
			View contentView) {
		if (contentView == null)
			return false;
		else
			contentView.setBackgroundColor(Color.WHITE);
		return true;
	}

	public static void applyCustomBackgroundColorToView(Context pCtx,
			String attrForColor, View contentView) {
		if (contentView == null)
			return;
		else
			contentView.setBackgroundColor(getStyleColor(pCtx, attrForColor,
					Color.TRANSPARENT));
	}

	public static boolean applyTitleBackgroundColorToView(Context pCtx,
			View titleView) {
		if (titleView == null)
			return false;
		else
			titleView.setBackgroundColor(getStyleColor(pCtx, "buttonColor",Color.GRAY));
		return true;
	}

	public static void applyTitleTextColorToView(TextView titleView) {
		if (titleView == null)
			return;
		else
			titleView.setTextColor(Color.WHITE);
	}

	/**
	 * A set fontColor must be a string Color.parseColor accepts, such as "#FF0000", or it throws
	 * IllegalArgumentException. Without fontColor, the text becomes white.
	 */
	public static void applyFontForProduktReady(TextView titleView) {
		if (fontColor == null)
			applyTitleTextColorToView(titleView);
		else
			titleView.setTextColor(Color.parseColor(fontColor));
	}

	public static int getMainColor(Context pCtx) {
		return getStyleColor(pCtx, "buttonColor",Color.GRAY);
	}


	public static void applyUbuntuFont(Context pCtx) {

		replaceFont("MONOSPACE",
				Typeface.createFromAsset(pCtx.getAssets(), "Ubuntu-L.ttf"));
	}

	public static void rollbackFonts() {
		replaceFont("MONOSPACE", defaultTypeface);
	}


	/**
	 * Overwrites the named static Typeface field, so later reads of that field return newTypeface.
	 * Any failure is only printed to the stack trace.
	 */
	public static void replaceFont(String staticTypefaceFieldName,
			final Typeface newTypeface) {
		try {
			final Field staticField = Typeface.class
					.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			staticField.set(null, newTypeface);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
