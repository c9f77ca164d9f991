/*
 * Contract for regional data: regions, configuration items, top sellers, external links and style
 * info. The listener-based methods take a DataAccessListener and a CachingBehaviour, return a
 * String, and deliver their data through the listener. getLogo and getStyleInfo(Context) return
 * their value directly instead.
 */
package de.norlalin.htd.android.lib.client.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;

import de.norlalin.htd.android.lib.client.dao.ConfigItem;
import de.norlalin.htd.android.lib.client.dao.ExternalLink;
import de.norlalin.htd.android.lib.client.dao.Region;
import de.norlalin.htd.android.lib.client.dao.StyleInfo;
import de.norlalin.htd.android.lib.client.dao.TopSeller;

import java.util.Collection;
import java.util.HashMap;

public interface IRegionalDataProvider {

    /**
     * The three getRegionList overloads differ only in their filter: none, a zip code string, or a
     * Location.
     */
    public String getRegionList(DataAccessListener<Collection<Region>> listener, Context context, CachingBehaviour caching);

    public String getRegionList(DataAccessListener<Collection<Region>> listener, Context context, String zipcode, CachingBehaviour caching);

    public String getRegionList(DataAccessListener<Collection<Region>> listener, Context context, Location location, CachingBehaviour caching);

    /**
     * Takes an Activity rather than a plain Context, and delivers the single Region for regionId.
     */
    public String activateRegion(DataAccessListener<Region> listener, Activity activity, CachingBehaviour caching, long regionId);

    /**
     * The ConfigItemType chooses which category of items the list holds.
     */
    public String getConfigurationItemList(DataAccessListener<Collection<ConfigItem>> listener, Context context, ConfigItemType type,
            CachingBehaviour caching);

    /**
     * Top sellers arrive keyed by Integer.
     */
    public String getTopSellers(DataAccessListener<HashMap<Integer, TopSeller>> listener, Context context, CachingBehaviour caching);

    public String getExternalLinks(DataAccessListener<HashMap<ExternalLinkType, ExternalLink>> listener, Context context,
            CachingBehaviour caching);

    /**
     * Listener-based overload selected by styleId; the two-argument overload below returns
     * StyleInfo synchronously.
     */
    public String getStyleInfo(DataAccessListener<StyleInfo> listener, Context context, int styleId, CachingBehaviour caching);

    public Drawable getLogo(Context context);

    public StyleInfo getStyleInfo(Context context);
}
