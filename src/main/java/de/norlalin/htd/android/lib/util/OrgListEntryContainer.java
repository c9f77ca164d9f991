package de.norlalin.htd.android.lib.util;

import de.norlalin.htd.android.lib.client.dao.Region;

import java.io.Serializable;
import java.util.Vector;

/**
 * Groups entries under a title and sorts in the same list as OrgListEntry objects, comparing its
 * title with their names.
 */
public class OrgListEntryContainer<T> implements Comparable<T>, Serializable {

    public Vector<OrgListEntry<?>> orgListEntries = new Vector<>();
    public String title = ""; //$NON-NLS-1$
    /**
     * any other KVP than -1 means: this is the activeKVP! this will be sorted at the TOP of the list!
     */
    public int activeKVP = -1;

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(T arg0) {

        String name = ""; //$NON-NLS-1$
        if (arg0 instanceof OrgListEntry) {
            OrgListEntry<?> other = (OrgListEntry<?>) arg0;
            // An entry matching the active KVP sorts before this container. The container itself
            // never moves to the top.
            if (other.getOrgId() == activeKVP) {
                return 1;
            }
            name = other.getName();
        } else if (arg0 instanceof OrgListEntryContainer<?>) {
            OrgListEntryContainer<?> other = (OrgListEntryContainer<?>) arg0;
            name = other.getTitle();
        }

        // A null title throws. Any other argument type compares against "".
        return title.compareToIgnoreCase(name);
    }

    public void addOrgListEntry(OrgListEntry<?> orgListEntry) {
        orgListEntries.add(orgListEntry);
    }

    /**
     * @return the orgListEntries
     */
    public Vector<OrgListEntry<?>> getOrgListEntries() {
        return orgListEntries;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param activeKVP the activeKVP to set
     */
    public void setActiveKVP(int activeKVP) {
        this.activeKVP = activeKVP;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
