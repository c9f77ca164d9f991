package de.norlalin.htd.android.lib.client.dao;

/**
 * Balance holder with empty or zero defaults. Text and numeric amount are separate fields, and
 * neither is derived from the other here.
 */
public class Balance {	

	public String m_sBalance = "";
	public float m_fBalance = 0F;
	public String m_type = "";
	public String m_paymentTitle = "";
	public String m_sBalancePlainText = "";

	public float getBalanceAmount() {
		return m_fBalance;
	} // end of getBalanceAmount

	public String getBalancePlainText() {
		return m_sBalancePlainText;
	} // end of getBalancePlainText

	public String getBalanceText() {
		return m_sBalance;
	} // end of getBalanceText

	public String getPaymentTitle() {
		return m_paymentTitle;
	} // end of getPaymentTitle

	public String getType() {
		return m_type;
	} // end of getType
	
} // end of Balance
