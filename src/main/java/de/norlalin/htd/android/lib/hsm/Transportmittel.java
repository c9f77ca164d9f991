/*
 * Maps a transportmittel XML element whose item children appear directly inside it, with no
 * wrapper element, because the list is inline. The list can be supplied through the public
 * constructor or the Builder, and both store the given list itself rather than a copy. The private
 * no-argument constructor serves the XML reader.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "transportmittel", strict = false)
public class Transportmittel extends BaseObjectXml
{
    @ElementList(entry = "item", name = "item", inline = true, required = false)
    private List<ItemTransportmittel> itemsList;

    private Transportmittel()
    {

    }

    public Transportmittel(List<ItemTransportmittel> items)
    {
        this.itemsList = items;
    }

    private Transportmittel(Builder builder)
    {
        this.itemsList = builder.items;
    }

    public List<ItemTransportmittel> getItemsList()
    {
        return this.itemsList;
    }

    public static final class Builder
    {
        private List<ItemTransportmittel> items;

        public Transportmittel build()
        {
            return new Transportmittel(this);
        }

        public Builder itemsList(List<ItemTransportmittel> val)
        {
            items = val;
            return this;
        }
    }
}
