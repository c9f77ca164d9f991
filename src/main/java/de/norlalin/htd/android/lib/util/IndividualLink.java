package de.norlalin.htd.android.lib.util;

/**
 * The region's own menu entry from the tariff's "infoEintrag": whether it is shown, its title
 * and the URL it opens.
 */
public class IndividualLink {

    public final boolean insertLink;
    public final String title;
    public final String url;

    public IndividualLink(boolean insertLink, String title, String url) {
        this.insertLink = insertLink;
        this.title = title;
        this.url = url;
    }

    public boolean isInsertLink() {
        return insertLink;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
