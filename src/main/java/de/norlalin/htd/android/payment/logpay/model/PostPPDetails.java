/*
 * Reads a single userId value from a DOM node, looking first for a postPP child and otherwise
 * using the node's own children. The setter lets the value be replaced later.
 */
package de.norlalin.htd.android.payment.logpay.model;

import de.norlalin.htd.android.lib.util.IXMLSerializer;
import de.norlalin.htd.android.lib.util.XMLSerializer;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PostPPDetails implements IXMLSerializer, Serializable {

	public String userId;

	/**
	 * Constructor
	 * 
	 * @param n
	 *            Node
	 */
	public PostPPDetails(Node n) {
		this.createFromNode(n);
	}

	@Override
	public void createFromNode(Node n) {
		NodeList ndlst;
		Node nd;

		// Previous results
		ndlst = n.getChildNodes();

		// Loop over results to find list
		for (int i = 0; i < ndlst.getLength(); i++) {
			nd = ndlst.item(i);

			// Result
			if (nd.getNodeName().equals("postPP")) {
				// Loop over childs
				ndlst = nd.getChildNodes();
				break;
			}
		}

		// Loop over result
		for (int i = 0; i < ndlst.getLength(); i++) {
			nd = ndlst.item(i);
			// Non-element children are skipped. userId stays null when no userId element is found,
			// and if several are present, the last one wins.
			if (nd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (nd.getNodeName().equals("userId")) {
				this.userId = XMLSerializer.getValueFromElementNode(nd);
			}
		}
	}

	@Override
	public String getAsXML(boolean withParentTag) {
		return null;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
