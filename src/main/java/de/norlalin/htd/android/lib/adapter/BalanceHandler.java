/*
 * Background task that fetches the logged-in user's account balance and reports it or an error to
 * the listener under the task ID. It needs a login alias and a PIN, falling back to the stored
 * PIN, then parses the balance from the response node's first child.
 */
package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.Balance;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.KontostandInfo;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BalanceHandler extends DataAccessTask<String, Node> {

	public DataAccessListener<Balance> listener = null;
	public String pin;
	public Balance balance = null;

	public BalanceHandler(DataAccessListener<Balance> listener, Context ctx, String pin) {
		// Passing false makes the request non-anonymous, so the superclass loads the login alias
		// from preferences.
		super(ctx, "generic.GetKontostandProzess", "getKontostandProzessResponse", false,
		        BalanceHandler.class.getSimpleName());
		this.listener = listener;
		this.pin = pin;
	}

	@Override
	public Node doInBackground(String... params) {
		Node mserviceResponse = null;
		if (TextUtil.isFull(m_loginAlias)) {
			if (!TextUtil.isFull(pin)) {
				pin = EjcGlobal.getSharedPreferences().getString("STORED_PIN", "");
			}
			if (TextUtil.isFull(pin)) {
				// The configured uid and the PIN go as the third and fourth request parameters.
				mserviceResponse = super.doInBackground(null, m_sProcessTag, DBHandler.getInstance(m_Ctx)
				        .getConfigItem("uid"), pin);
				// If the expected tag was missing without a server error, the response is null and
				// the lookup below throws, which lands in the technical error branch.
				if (!TextUtil.isFull(m_strError)) {
					try {
						NodeList balanceAttrs = mserviceResponse.getChildNodes();
						KontostandInfo balanceInfo = new KontostandInfo(balanceAttrs.item(0).getNodeValue());
						balance = balanceInfo;
					}catch(Exception ex) {
						m_strError = m_Ctx.getString(R.string.htapi_err_technical);
						balance = new Balance();
					}					
				}
			}
			else {
				m_strError = m_Ctx.getString(R.string.htapi_err_no_pin_provided);
			}
		}
		else {
			m_strError = m_Ctx.getString(R.string.htapi_err_user_not_logged_in);
		}
		return mserviceResponse;
	}

	@Override
	public void onPostExecute(Node mserviceResponse) {
		super.onPostExecute(mserviceResponse);
		// Only one of the two listener callbacks runs, and an error wins even if a Balance was
		// built.
		if(TextUtil.isFull(m_strError)){
			listener.onError(m_ID, m_strError);
		}
		else{
			listener.onDataAvailable(m_ID, balance);
		}
	}

}
