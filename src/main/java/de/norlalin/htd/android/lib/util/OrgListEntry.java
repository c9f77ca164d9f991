/*
 * Holds one organisation entry for sortable lists, built by the Simple XML mapper from an
 * organisation element, from a TarifMenueRecord, or through the Builder, and extends Region so it
 * can serve as its own region. compareTo puts the entry whose orgId equals the value passed to
 * setActiveKVP ahead of the others and otherwise orders by name, ignoring case, against entries or
 * container titles. The '#'-separated showInList string feeds both getGroup, which splits it into
 * the inherited group on first use, and getListToShowInVector.
 */
package de.norlalin.htd.android.lib.util;

import android.location.Location;

import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.xml.region.RegionMatch;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "organisation", strict = false)
public class OrgListEntry<T> extends Region implements Comparable<T> {

    private static final String SHOW_IN_LIST_SEPARATOR = "#";

    /**
     * Collects values in public fields and passes itself to the private constructor in build;
     * version, data and bus stop keep their field defaults, and a string left unset stays null.
     */
    public static final class Builder {
        public int orgId;
        public String name;
        public String regURL;
        public boolean isExternal;
        public String showInList;
        public String assortmentDescr;

        public Builder() {
        }

        public Builder orgId(int val) {
            orgId = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder regURL(String val) {
            regURL = val;
            return this;
        }

        public Builder isExternal(boolean val) {
            isExternal = val;
            return this;
        }

        public Builder showInList(String val) {
            showInList = val;
            return this;
        }

        public Builder assortmentDescr(String val) {
            assortmentDescr = val;
            return this;
        }

        public OrgListEntry<?> build() {
            return new OrgListEntry<>(this);
        }
    }

    private static final long serialVersionUID = 1L;

    /**
     * Missing attributes keep the initial values below, and a missing matches list leaves that
     * field null.
     */
    @ElementList(entry = "match", name = "matches", required = false)
    private List<RegionMatch> matches;

    @Attribute(name = "urlregister", required = false)
    private String m_regURL = ""; //$NON-NLS-1$

    @Attribute(name = "listsToShowIn", required = false)
    private String m_showInList = ""; //$NON-NLS-1$

    @Attribute(name = "is_external", required = false)
    private boolean m_isExternal = false;

    @Attribute(name = "assortmentDescr", required = false)
    private String m_assortmentDescr = ""; //$NON-NLS-1$
    /**
     * Not annotated, so the XML mapping never fills these; only the TarifMenueRecord constructor
     * or setBusStop change them.
     */
    private String m_ver = "0"; //$NON-NLS-1$
    private String m_Data = ""; //$NON-NLS-1$
    private String m_busStop = ""; //$NON-NLS-1$

    /**
     * any other KVP than -1 means: this is the activeKVP! this will be sorted at the TOP
     * of the list!
     */
    private int m_activeKVP = -1;

    private OrgListEntry() {
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(T arg0) {

        // Checked first: when this entry's orgId equals m_activeKVP it reports itself as smaller,
        // so it sorts to the top whatever its name.
        if (m_orgId == m_activeKVP) {
            // dieser ist uebergeordnet!
            return -1;
        }

        String name = ""; //$NON-NLS-1$
        if (arg0 instanceof OrgListEntry) {
            OrgListEntry<?> other = (OrgListEntry<?>) arg0;
            name = other.getName();
            // The mirror case: the other entry is the active one, so this entry sorts after it.
            if (other.getOrgId() == m_activeKVP) {
                return 1;
            }
        } else if (arg0 instanceof OrgListEntryContainer<?>) {
            OrgListEntryContainer<?> other = (OrgListEntryContainer<?>) arg0;
            name = other.getTitle();
        }

        // An argument that is neither an entry nor a container leaves name empty, so any non-empty
        // m_Name compares greater; "Zug" against "abc" is also positive because case is ignored.
        return m_Name.compareToIgnoreCase(name);
    }

    /**
     * @return the group
     */
    @Override
    public Collection<String> getGroup() {
        String listToShowIn = getListToShowIn();

        // Splits only while no group is cached and the list is non-empty, so "1#3" becomes ["1",
        // "3"]; a later setListToShowIn does not replace a group already built here or set through
        // setGroup.
        if (m_Group == null && TextUtil.isEmpty(listToShowIn) == false) {
            String[] v_liste = listToShowIn.split(SHOW_IN_LIST_SEPARATOR);
            m_Group = Arrays.asList(v_liste);
        }

        return super.getGroup();
    }

    /**
     * @return the showInList
     */
    public String getListToShowIn() {

        // Replaces a null, which the record constructor or an unset Builder value can store, with
        // an empty string in the field itself.
        if (m_showInList == null) {
            m_showInList = ""; //$NON-NLS-1$
        }

        return m_showInList;
    }

    public OrgListEntry(TarifMenueRecord tm) {
        m_Name = tm.getName();
        m_regURL = tm.getRegURL();
        m_orgId = tm.getId();
        m_ver = tm.getVersion();
        m_Data = tm.getData();
        m_showInList = tm.getAssignedTo();
        m_assortmentDescr = tm.getAssortmentDescr();
        // True only when the record returns exactly "true"; null, "TRUE" or any other text gives
        // false.
        m_isExternal = tm.isExternal() != null && Boolean.TRUE.toString().equals(tm.isExternal());
    }

    private OrgListEntry(Builder builder) {
        m_orgId = builder.orgId;
        m_Name = builder.name;
        m_regURL = builder.regURL;
        m_showInList = builder.showInList;
        m_isExternal = builder.isExternal;
        m_assortmentDescr = builder.assortmentDescr;
    }


    public String getAssortmentDescr() {
        return m_assortmentDescr;
    }

    public String getBusStop() {
        return m_busStop;
    }

    public String getData() {
        return m_Data;
    }

    public Vector<String> getListToShowInVector() {
        // Reads the field directly, unlike getGroup, so a null list is passed to TextUtil as is.
        return TextUtil.getVectorFromString(m_showInList, SHOW_IN_LIST_SEPARATOR);
    }

    public String getRegURL() {
        return m_regURL;
    }

    public Region getRegion() {
        return this;
    }

    /**
     * @return the ver
     */
    public String getVersion() {
        return m_ver;
    }

    public boolean isDataOfflineAvailable() {
        return TextUtil.isFull(getData());
    }

    public boolean isExternal() {
        return m_isExternal;
    }

    public String isExternalStr() {
        return Boolean.toString(m_isExternal);
    }

    public void setActiveKVP(int mActiveKVP) {
        m_activeKVP = mActiveKVP;
    }

    public void setBusStop(String mBusStop) {

        m_busStop = mBusStop;
    }

    /**
     * @param mGeofence the geofence to set
     */
    @Deprecated
    public void setGeofence(Collection<Location> mGeofence) {
        m_fence = mGeofence;
    }

    /**
     * @param mGroup the group to set
     */
    @Deprecated
    public void setGroup(Collection<String> mGroup) {
        m_Group = mGroup;
    }

    @Deprecated
    public void setIcon(String icon) {
        m_Icon = icon;
    }

    public void setIsActive(boolean mIsActive) {
        m_isActive = mIsActive;
    }

    /**
     * @param showInList the showInList to set
     */
    public void setListToShowIn(String showInList) {
        m_showInList = showInList;
    }

    @Deprecated
    public void setName(String mName) {
        m_Name = mName;
    }

    @Deprecated
    public void setOrgId(int mOrgId) {
        m_orgId = mOrgId;
    }

}
