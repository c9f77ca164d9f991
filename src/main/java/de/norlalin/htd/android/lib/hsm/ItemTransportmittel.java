/*
 * Maps an XML item that carries a single int code, read by Simple XML through the private
 * constructor. getListByCodeArr wraps each code of an array in its own item, in the array's order.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * klasse modelliert {xsd:element ref="item"}
 */
@Root(name = "item", strict = false)
public class ItemTransportmittel extends BaseObjectXml {

	@Element(name = "code", required = false)
	private int code;

	// Konstruktor fuer Simple Xml Parser
	private ItemTransportmittel() {
		super();
	}

	/**
	 * An empty array gives an empty list, and duplicate codes are kept.
	 */
	public static List<ItemTransportmittel> getListByCodeArr(int[] codeArr) {
		List<ItemTransportmittel> tmlist = new ArrayList<ItemTransportmittel>();
		for (int code : codeArr) {
			tmlist.add(new ItemTransportmittel(code));
		}
		return tmlist;
	}

	public ItemTransportmittel(int code) {
		super();

		this.code = code;
	}

}
