/*
 * Mutable holder for one route's price-level details: title, detail, vias, via image, pv and
 * product parameters. Strings start empty and prodParams starts null, so the getters return ""
 * until set. viaImage has no setter and changes only through its public field.
 */
package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.ausk.produktParameter.ProduktParameter;

public class PriceLevelRouteInfo {
	public String title = "";
	public String detail = "";
	public String vias = "";
	public String viaImage = "";
	public String pv = "";
	public ProduktParameter prodParams = null;

	public String getDetail() {
		return detail;
	}

	public ProduktParameter getProdParams() {
		return prodParams;
	}

	public String getPv() {
		return pv;
	}

	public String getTitle() {
		return title;
	}

	public String getViaImage() {
		return viaImage;
	}

	public String getVias() {
		return vias;
	}

	public void setDetail(final String detail) {
		this.detail = detail;
	}

	public void setProdParams(final ProduktParameter prodParams) {
		this.prodParams = prodParams;
	}

	public void setPv(final String pv) {
		this.pv = pv;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setVias(final String vias) {
		this.vias = vias;
	}
}
