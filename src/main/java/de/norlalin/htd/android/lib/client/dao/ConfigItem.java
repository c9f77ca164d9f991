package de.norlalin.htd.android.lib.client.dao;

/**
 * One configuration entry of a region handed to a DataAccessListener: its key (a type or code
 * such as "mno"), its value (a title, text or URL) and two further texts, often empty.
 */
public class ConfigItem {

    public final String key;
    public final String value;
    public final String info;
    public final String extra;

    public ConfigItem(final String key, final String value, final String info, final String extra) {
        this.key = key;
        this.value = value;
        this.info = info;
        this.extra = extra;
    }
}
