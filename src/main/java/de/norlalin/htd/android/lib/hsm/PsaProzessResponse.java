/*
 * Maps a psaProzessResponse XML document to a list of routes, read from route entries inside a
 * routen wrapper element. The root is not strict, so other elements are ignored when reading.
 * Instances come either from the XML reader, through the private no-argument constructor, or from
 * the Builder.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.ausk.Route;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "psaProzessResponse", strict = false)
public class PsaProzessResponse extends BaseObjectXml
{
    @ElementList(entry = "route", name = "routen", required = false)
    private List<Route> routeList;

    private PsaProzessResponse()
    {

    }

    private PsaProzessResponse(Builder builder)
    {
        this.routeList = builder.routes;
    }

    public List<Route> getRouteList()
    {
        // Returns null when the routen element was absent or the Builder never received a list.
        return this.routeList;
    }

    public static final class Builder
    {
        private List<Route> routes;

        public PsaProzessResponse build()
        {
            return new PsaProzessResponse(this);
        }

        public Builder routeList(List<Route> val)
        {
            routes = val;
            return this;
        }
    }
}
