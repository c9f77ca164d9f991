package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.TextUtil;

import org.w3c.dom.Node;

import unnamed.PinEncoder;

/***
 * Process handler that stores, removes or changes the PIN
 * of the logged in user in the background.
 */
@Deprecated
public class PINHandler extends DataAccessTask<String, Node>{
	
	/***
	 * This refers to the function that needs to be performed on the PIN.
	 */
	public static enum ProcessType {
	    STORE_PIN, UNSTORE_PIN, CHANGE_PIN
	}

	// delegate to handle results of the calls in UI thread.
	public DataAccessListener<Boolean> listener = null;
	public String newPin = "";
	public String pin = "";
	public ProcessType processType;
	
	/**
	 * 
	 * @param listener delegate to call when reponse processing is completed.
	 * @param ctx tha application Context.
	 * @param oldPin the current PIN.
	 * @param newPin the new PIN.
	 * @param requestType the type of operation that will be performed to the PIN.
	 */
	public PINHandler(
			DataAccessListener<Boolean> listener, 
			Context ctx,
			String oldPin,
			String newPin,
			ProcessType requestType
	) {
		super(ctx, "generic.ChangePinProzess", "TODO", false);
		processType = requestType;
		this.listener = listener;
		this.newPin = newPin;
		this.pin = oldPin;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	public Node doInBackground(String... nothing) {
		SharedPreferences sPrefs = EjcGlobal.getSharedPreferences();
		SharedPreferences.Editor sEdit = sPrefs.edit();
		switch(processType){
			case STORE_PIN:
				if (!TextUtil.isFull(m_loginAlias)){
					m_strError = m_Ctx.getString(R.string.htapi_err_usage) + 
						   ": trial to store PIN with no user logged in";
					break;
				} 
				if (!isValidPin(pin)) {
					m_strError = m_Ctx.getString(R.string.msg_PINzuKurz);
					break;
				}
				// is a PIN already stored?
				if (TextUtil.isFull(sPrefs.getString("STORED_PIN", ""))) {
					m_strError = m_Ctx.getString(R.string.htapi_err_usage) + 
						   ": trial to store already stored PIN";
					break;
				}
				sEdit.putString("STORED_PIN", new PinEncoder(this.pin).encode());
				sEdit.commit();
				break;
			case UNSTORE_PIN:
				if (!TextUtil.isFull(m_loginAlias)){
					m_strError = m_Ctx.getString(R.string.htapi_err_usage) + 
						   ": trial to unstore PIN with no user logged in";
					break;
				}
				if (!TextUtil.isFull(sPrefs.getString("STORED_PIN", ""))) {
					m_strError = m_Ctx.getString(R.string.htapi_err_usage) + 
						   ": no PIN was previously stored";
					break;
				}
				sEdit.putString("STORED_PIN", "");
				sEdit.commit();
				break;
			case CHANGE_PIN:
				if (!TextUtil.isFull(m_loginAlias)){
					m_strError = m_Ctx.getString(R.string.htapi_err_usage) + 
						   ": trial to change PIN with no user logged in";
				} else if (!isValidPin(pin) || !isValidPin(newPin)) {
					m_strError = m_Ctx.getString(R.string.msg_PINzuKurz);
				} else if (newPin.equals(pin)) {
						m_strError = m_Ctx.getString(R.string.htapi_err_new_pin_equals_old_pin);
				}
				if (!TextUtil.isFull(m_strError)){
					// go ahead and change the pin in Backend.
					PinEncoder pinE = new PinEncoder(this.newPin);
					String xml = "<changePin>" + pinE.encode() + "</changePin>";
					StringBuilder sbRequest = new StringBuilder();
					sbRequest.append(xml);
					// call doInBackground implementation in super class
					Node response = super.doInBackground(sbRequest.toString(), m_sProcessTag, m_loginAlias, pin);
					if (!TextUtil.isFull(m_strError) && TextUtil
							.isFull(sPrefs.getString("STORED_PIN", ""))) {
						// replace the stored PIN only if one was stored before.
						sEdit.putString("STORED_PIN", pinE.getEncoded());
						sEdit.commit();
					}
					return response;
				}
				break;
			default:
				break;
		}
		
		return null;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	public void onPostExecute(Node response) {
		super.onPostExecute(response);
		if (TextUtil.isFull(m_strError)){
			listener.onError(m_ID, m_strError);
		} else {
			listener.onDataAvailable(m_ID, true);
		}
	}
	
	public final boolean isValidPin(String pin) {
		return TextUtil.isFull(pin) && pin.length() >= 4 && pin.length() <= 8;
	}
}
