/*
 * Holds feature switches and two nested ticket configurations read from an XML element. The
 * no-argument constructor gives all switches false, default nested configs and initialized false.
 * The Node constructor sets the same defaults, then lets createFromNode overwrite whichever child
 * elements are present and marks the object initialized. Callers read the values through the
 * getters, where isCiBoAvailable may consult app metadata instead of the parsed switch.
 */
package de.norlalin.htd.android.lib.util;

import de.norlalin.htd.android.lib.config.AppMetaData;

import org.w3c.dom.Node;

public class FeatureConfig implements IXMLSerializer {

	public boolean logPayEnabled;
	public boolean subscriptionsEnabled;
	public boolean payPalEnabled;
	public boolean wswAboEnabled;
	public boolean couponsEnabled;
	public boolean monheimPassEnabled;
	public boolean sachsenMobilEnabled;
	public boolean flexTicketEnabled;
    public boolean ciBoEnabled;
	public DeutschlandTicketConfig deutschlandTicketConfig;
	public AdditionalTicketsConfig additionalTicketsConfig;

	/**
	 * True only after the Node constructor has parsed its element. Calling createFromNode directly
	 * does not change it.
	 */
	public boolean initialized;

	public FeatureConfig() {
		logPayEnabled = false;
		subscriptionsEnabled = false;
		payPalEnabled = false;
		wswAboEnabled = false;
		couponsEnabled = false;
		monheimPassEnabled = false;
		sachsenMobilEnabled = false;
		flexTicketEnabled = false;
        ciBoEnabled = false;
		deutschlandTicketConfig = new DeutschlandTicketConfig();
		additionalTicketsConfig = new AdditionalTicketsConfig();
		initialized = false;
	}

	public FeatureConfig(Node pNode) {
		logPayEnabled = false;
		subscriptionsEnabled = false;
		payPalEnabled = false;
		wswAboEnabled = false;
		couponsEnabled = false;
		monheimPassEnabled = false;
		sachsenMobilEnabled = false;
		flexTicketEnabled = false;
        ciBoEnabled = false;
		deutschlandTicketConfig = new DeutschlandTicketConfig();
		additionalTicketsConfig = new AdditionalTicketsConfig();
		// The defaults must be set first, because createFromNode only overwrites fields whose
		// child element exists.
		createFromNode(pNode);
		initialized = true;
	}

	public AdditionalTicketsConfig getAdditionalTicketsConfig() {
		return additionalTicketsConfig;
	}

	@Override
	public void createFromNode(Node pNode) {
		// Only direct children are examined, matched by exact, case-sensitive name. Unknown names
		// are skipped, and when a name repeats, the last occurrence wins.
		for (int i = 0; i < pNode.getChildNodes().getLength(); i++) {
			Node node = pNode.getChildNodes().item(i);
			if (node.getNodeName().equals("isLogpayEnabled")) {
				// Boolean.parseBoolean yields true only for the text "true" in any letter case.
				// Surrounding whitespace or any other text gives false, which silently switches
				// the feature off.
				logPayEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("subscriptionsEnabled")) {
				subscriptionsEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isPaypalEnabled")) {
				payPalEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isWswAboEnabled")) {
				wswAboEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isCouponEnabled")) {
				couponsEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isMonheimPassEnabled")) {
				monheimPassEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isSMAndroidEnabled")) {
				sachsenMobilEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isFlexTicketEnabled")) {
				flexTicketEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("isCiboAndroidEnabled")) {
				ciBoEnabled = Boolean.parseBoolean(node.getTextContent());
			} else if (node.getNodeName().equals("DeutschlandTicketConfig")) {
				// Replaces the default instance with one built from this child element. A later
				// element of the same name replaces it again.
				deutschlandTicketConfig = new DeutschlandTicketConfig(node);
			} else if (node.getNodeName().equals("AdditionalTicketsConfig")) {
				additionalTicketsConfig = new AdditionalTicketsConfig(node);
			}
		}
	}

	@Override
	public String getAsXML(boolean pCompress) {
		// Returns null; this class does not write itself back to XML.
		return null;
	}

	public DeutschlandTicketConfig getDeutschlandTicketConfig() {
		return deutschlandTicketConfig;
	}

	public boolean isCouponsEnabled() {
		return couponsEnabled;
	}

	public boolean isFlexTicketEnabled() {
		return flexTicketEnabled;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isLogPayEnabled() {
		return logPayEnabled;
	}

	public boolean isMonheimPassEnabled() {
		return monheimPassEnabled;
	}

	public boolean isPayPalEnabled() {
		return payPalEnabled;
	}

	public boolean isSachsenMobilEnabled() {
		return sachsenMobilEnabled;
	}

	public boolean isCiBoAvailable() {
		// In the lib environment the app metadata decides, and the parsed isCiboAndroidEnabled
		// value is ignored.
		if (ApplicationEnvironment.getInstance(ContextHolder.get()).isLib()) {
			return AppMetaData.getInstance(ContextHolder.get()).showCiboItem();
		}
		return ciBoEnabled;
	}

	public boolean isSubscriptionsEnabled() {
		return subscriptionsEnabled;
	}

	public boolean isWswAboEnabled() {
		return wswAboEnabled;
	}

}
