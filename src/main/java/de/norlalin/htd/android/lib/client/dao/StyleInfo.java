package de.norlalin.htd.android.lib.client.dao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.StyleInfoTable;

import java.util.HashMap;
import java.util.Set;

import unnamed.BlobDecoder;

/**
 * Daten für design relevante Daten in Form von Bildern und Farben.
 */

public class StyleInfo {
	/**
	 * Der Schlüssel BUTTON_COLOR 
	 */
	public static final String CT_BUTTON_COLOR = "buttonColor";
	/**
	 * Der Schlüssel IMG_BUTTON
	 */
	public static final String IMG_BUTTON = "buttonImage";
	/**
	 * Der Schlüssel SHADOW_COLOR
	 */
	public static final String CT_SHADOW_COLOR = "shadowColor";
	/**
	 * Der Schlüssel SELECTION_COLOR
	 */
	public static final String CT_SELECTION_COLOR = "selectionColor";
	/**
	 * Der Schlüssel TITLE_COLOR
	 */
	public static final String CT_TITLE_TEXT_COLOR = "titleTextColor";
	/**
	 * Der Schlüssel BACKGROUND_COLOR
	 */
	public static final String CT_BACKGROUND_COLOR= "bgColor";
	/**
	 * Der Schlüssel TEXT_COLOR
	 */
	public static final String CT_TEXT_COLOR = "textColor";
	/**
	 * Der Schlüssel CELL_BACKGROUND_COLOR
	 */
	public static final String CT_CELL_BACKGROUND_COLOR = "cellBgColor";
	/**
	 * Der Schlüssel TEXT_BACKGROUND_COLOR
	 */
	public static final String CT_TEXT_BACKGROUND_COLOR = "textBgColor";
	/**
	 * Der Schlüssel SELECTED_CELL_COLOR
	 */
	public static final String CT_SELECTED_CELL_COLOR = "selectedCellColor";

	/**
	 * Speichert alle StyleInfo Elemente ab.
	 */
	public HashMap<String, String> m_ImageOrColorTable = new HashMap<String, String>();

	/**
	 * Liefert zu einem Schlüssel key maximal ein Image, als Bitmap codiert,
	 * oder null, wenn kein solches Icon existiert.
	 * 
	 * @param key
	 *            Schlüssel für das Icon.
	 * @return Ein Drawable oder null, wenn kein solches Icon existiert.
	 */
	public Drawable getImage(final String key) {
		// Returns null when the key is missing, the data cannot be decoded as an image, or any
		// exception occurs. Exceptions are only logged.
		Drawable result = null;
		try {
			if ((m_ImageOrColorTable != null) && m_ImageOrColorTable.containsKey(key)) {
				final String imageString = m_ImageOrColorTable.get(key);
				// The stored value is text, so it must be turned into bytes before BitmapFactory
				// can read it.
				byte[] decodedByte = BlobDecoder.decode(imageString);
				Bitmap b = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
				if (b != null) {
					// DENSITY_NONE makes the bitmap draw at its pixel size, with no scaling for
					// screen density.
					b.setDensity(Bitmap.DENSITY_NONE);
					result = new BitmapDrawable(b);
				}
			}
		} catch (Exception e) {
			Logger.e(StyleInfoTable.class.getSimpleName(), "soirgendwas ging schief");
		}
		return result;
	}

	/**
	 * Liefert das decodierte Image für den Schlüssel.
	 *
	 * @param key
	 *          Schlüssel, der für das Holen des Bildes dient.
	 * @return Decodiertes Image oder null, wenn kein Bild zu <b>key</b> existiert.
	 */
	public Bitmap getImageBitmap(final String key) {
		Bitmap bitmap = null;
		try {
			if ((m_ImageOrColorTable != null)
					&& m_ImageOrColorTable.containsKey(key)) {
				final String imageString = m_ImageOrColorTable.get(key);
				byte[] decodedByte = BlobDecoder.decode(imageString);
				// Unlike getImage, this leaves the bitmap density unchanged. It is null when the
				// bytes are not a supported image.
				bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

			}
		} catch (Exception e) {
			Logger.e(StyleInfoTable.class.getSimpleName(), "irgendwas ging schief");
		}
		return bitmap;
	}

	/**
	 * Liefert zu einem Schlüssel key maximal einen bestimmten Farbton, oder die
	 * Standardfarbe, wenn keine solche Farbe existiert. 
	 * 
	 * @param key
	 *            Schlüssel für den Farbton
	 * @param defaultColor
	 *          Standardfarbe, die zurückgegeben wird, wenn ein key nicht definiert ist oder in der Liste nicht zu finden ist.
	 * @return Ein Farbton, der gespeichert wurde oder der Wert von <b>defaultColor</b>.
	 */
	public int getColor(final String key, final int defaultColor) {
		int color = defaultColor;
		final String value;
		if (m_ImageOrColorTable != null && m_ImageOrColorTable.containsKey(key)) {
			value = m_ImageOrColorTable.get(key);
		} else {
			value = null; // No color set
		}
		// A null value stored under the key is treated like a missing key.
		if (value != null) {
			try {
				// Accepts forms such as "#FF0000" (giving 0xFFFF0000), "#80FF0000" or a colour
				// name. Any other value is logged and defaultColor is kept.
				color = Color.parseColor(value);
			} catch (IllegalArgumentException e) {
				String classHandler = StyleInfoTable.class.getSimpleName();
				Logger.e(classHandler, "Invalid color name: " + key + " - " + value);
			}
		}
		return color;
	}

	/**
	 * Liefert eine Menge an Schlüssel für die Bilder und Farben.
	 *
	 * @return Ein Menge der Schlüssel für die beide Bilder und Farben.
	 */
	public Set<String> getColorOrImageNames() {
		// This is the live key set of the table. Removing a key from it also removes the entry
		// from the table.
		return m_ImageOrColorTable.keySet();
	}

}
