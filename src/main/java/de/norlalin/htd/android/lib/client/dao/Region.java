/*
 * Describes a region: id and name map to XML attributes. Group, icon, geofence and the active flag
 * carry no XML annotation and keep their defaults until assigned.
 */
package de.norlalin.htd.android.lib.client.dao;

import android.location.Location;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.Collection;

import org.simpleframework.xml.Attribute;

/**
 * Represents a Verkehrsverbund
 */
public class Region extends BaseObjectXml {
	@Attribute(name = "id", required = false)
	public int m_orgId = 0;
	@Attribute(name = "name", required = false)
	public String m_Name = "";
	/**
	 * Starts null, as does m_fence, so getGroup and getGeofence may return null.
	 */
	public Collection<String> m_Group = null;
	public String m_Icon = null;
	public Collection<Location> m_fence = null;
	public boolean m_isActive = false;

	public Collection<Location> getGeofence() {
		return this.m_fence;
	}

	public Collection<String> getGroup() {
		return this.m_Group;
	}

	public String getIcon() {
		return this.m_Icon;
	}

	public String getName() {
		return this.m_Name;
	}

	public int getOrgId() {
		return this.m_orgId;
	}

	public boolean isActive() {
		return this.m_isActive;
	}

}
