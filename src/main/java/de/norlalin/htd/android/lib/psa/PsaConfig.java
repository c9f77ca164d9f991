/*
 * Configuration type for the PSA screens; it passes all seven constructor arguments unchanged to
 * its parent and adds nothing.
 */
package de.norlalin.htd.android.lib.psa;

import de.norlalin.htd.android.lib.client.dao.PriceLevelInformationConfiguration;

public class PsaConfig extends PriceLevelInformationConfiguration {

	public PsaConfig(String firstText, String secondText, String thirdText, int firstNumber, String fourthText, int secondNumber, String fifthText) {
		super(firstText, secondText, thirdText, firstNumber, fourthText, secondNumber, fifthText);
	}

}
