/*
 * Describes one network plan: an id, a date, a raw name, a file type and an organization id.
 * getDisplayName cleans the raw name, getFileName adds a short organization name taken from the
 * database list and the type as extension, and getFile resolves that name through FileUtil. Each
 * call to isAvailable or getFile therefore reads the organization list again, and isAvailable
 * stores its result in m_bIsAvailableOffline.
 */
package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.OrgListEntry;

import java.io.File;
import java.util.Date;
import java.util.Iterator;

public class NetworkPlan {

	public static final int PLAN_TYPE_PNG = 1;
	public static final int PLAN_TYPE_PDF = 2;
	public static final int PLAN_TYPE_HTML = 3;

	public int m_Id = 0;
	public java.util.Date m_Date = new Date();
	public String m_Name = "";
	/**
	 * Used unchanged as the file extension in getFileName, e.g. "pdf".
	 */
	public String m_Typ = "";
	public boolean m_bIsAvailableOffline = false;
	/**
	 * Matched against getOrgId of the organization list entries in getFileName.
	 */
	public int m_KVP = 0;

	/**
	 * Example: "01_Gro__ssraum_Nord" becomes "Großraum Nord": the numeric prefix is removed, then
	 * the umlaut placeholders are replaced, then the remaining underscores become spaces.
	 */
	public String getDisplayName() {
		String cleanName = m_Name;
		// strip a two-digit sort prefix such as "01_"
		if (cleanName.length() > 2 && cleanName.charAt(2) == '_') {
			try {
				// The parse only tests whether the first two characters form an integer; on
				// failure the name keeps its prefix.
				@SuppressWarnings("unused")
				int x = java.lang.Integer.parseInt(cleanName.substring(0, 2));
				cleanName = cleanName.substring(3);
			} catch (NumberFormatException ignored) {
			}
		}

		// Placeholders must be replaced before single underscores become spaces, otherwise "__ae"
		// would turn into "  ae".
		return cleanName.replaceAll("__ae", "ä")
				.replaceAll("__oe", "ö").replaceAll("__ue", "ü")
				.replaceAll("__Ae", "Ä").replaceAll("__Oe", "Ö")
				.replaceAll("__Ue", "Ü").replaceAll("__ss", "ß")
				.replaceAll("_", " ").trim();
	}

	public String getFileName() {
		Iterator<OrgListEntry<?>> kvpListIterator = DBHandler.getInstance(
				ObjServer.getAppContext()).getOrgListFromDB().iterator();
		String kvpName = "";
		String kvpNameShort = "";

		// The loop does not stop at a match, so if several entries share the id the last one wins;
		// with no match kvpName stays empty.
		while (kvpListIterator.hasNext()) {
			OrgListEntry onwardElement = (OrgListEntry) kvpListIterator.next();
			if (onwardElement.getOrgId() == m_KVP)
				kvpName = onwardElement.getName();
		}

		// Example: "Verbund (A/B)" gives "(AB)"; slashes are removed only when a parenthesis is
		// present.
		if (kvpName.indexOf('(') != -1)
			kvpNameShort = kvpName.substring(kvpName.indexOf('(')).replace("/", "");
		else
			kvpNameShort = kvpName;

		// Example: "Großraum Nord", "(AB)" and "pdf" give "Großraum Nord (AB).pdf"; an empty short
		// name leaves a trailing space before the dot.
		String filename = this.getDisplayName() + " " + kvpNameShort + "."
				+ m_Typ;

		return filename;
	}

	public boolean isAvailable() {
		File plan = getFile();
		// A null file counts as not available offline.
		if (plan == null)
			m_bIsAvailableOffline = false;
		else
			m_bIsAvailableOffline = plan.exists();
		return m_bIsAvailableOffline;
	}

	public java.util.Date getDate() {
		return m_Date;
	}

	public File getFile() {
		return FileUtil.getFile(ObjServer.getAppContext(), getFileName());
	}

	public int getId() {
		return m_Id;
	}

	public String getName() {
		return m_Name;
	}

	public String getTyp() {
		return m_Typ;
	}

}
