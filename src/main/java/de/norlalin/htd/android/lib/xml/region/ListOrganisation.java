/*
 * Maps listOrganisation XML onto a list of organisation entries. The entries appear inline as
 * repeated organisation elements with no wrapping list element. Instances are built either by the
 * XML reader, through the private no-arg constructor, or in code through Builder.
 */
package de.norlalin.htd.android.lib.xml.region;

import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "listOrganisation", strict = false)
public class ListOrganisation extends BaseObjectXml {

    @ElementList(required = false, inline = true, entry = "organisation", name = "organisation")
    private List<OrgListEntry> organisationList;

    public List<OrgListEntry> getOrganisationList() {
        // Replaces a missing list with an empty one and stores it, so callers never receive null
        // and later additions stay on this object.
        if (organisationList == null) {
            organisationList = new ArrayList<>();
        }
        return organisationList;
    }

    private ListOrganisation() {
    }

    private ListOrganisation(Builder builder) {
        // Keeps the builder's list as given, even when none was set.
        organisationList = builder.organisationList;
    }


    public static final class Builder {

        private List<OrgListEntry> organisationList;

        public Builder organisationList(List<OrgListEntry> val) {
            organisationList = val;
            return this;
        }


        public ListOrganisation build() {
            return new ListOrganisation(this);
        }
    }
}
