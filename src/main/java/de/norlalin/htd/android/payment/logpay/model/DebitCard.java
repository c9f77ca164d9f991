/*
 * Builds bank account details from a DOM node in the same way as the card models. It looks for a
 * bankDetails child first and otherwise reads holder, iban and bank from the node's own children.
 * Setters let the fields be changed afterwards.
 */
package de.norlalin.htd.android.payment.logpay.model;

import de.norlalin.htd.android.lib.util.IXMLSerializer;
import de.norlalin.htd.android.lib.util.XMLSerializer;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DebitCard implements IXMLSerializer, Serializable {

	public String holder;
	public String bank;
	public String iban;

	/**
	 * Constructor
	 * 
	 * @param n
	 *            Node
	 */
	public DebitCard(Node n) {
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
			if (nd.getNodeName().equals("bankDetails")) {
				// Loop over childs
				ndlst = nd.getChildNodes();
				break;
			}
		}

		// Loop over result
		for (int i = 0; i < ndlst.getLength(); i++) {
			nd = ndlst.item(i);
			if (nd.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}

			if (nd.getNodeName().equals("holder")) {
				this.holder = XMLSerializer.getValueFromElementNode(nd);
			} else if (nd.getNodeName().equals("iban")) {
				this.iban = XMLSerializer.getValueFromElementNode(nd);
			} else if (nd.getNodeName().equals("bank")) {
				this.bank = XMLSerializer.getValueFromElementNode(nd);
			}
		}
	}

	@Override
	public String getAsXML(boolean withParentTag) {
		return null;
	}

	public String getBank() {
		return bank;
	}

	public String getHolder() {
		return holder;
	}

	public String getIban() {
		return iban;
	}

	/**
	 * With bank "Bank A" and an iban ending in "3000", the result is "Bank A *3000". The iban must
	 * be non-null and hold at least four characters.
	 */
	public String getShortDescription() {
		return bank + " *" + iban.substring(iban.length() - 4);
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setHolder(String holder) {
		this.holder = holder;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

}
