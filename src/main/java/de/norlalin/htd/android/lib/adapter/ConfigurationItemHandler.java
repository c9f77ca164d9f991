package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.ConfigItemType;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.ConfigItem;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.KVPConfig;
import de.norlalin.htd.android.lib.util.RegObject;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Retrieves configuration items of a given type, either from the KVP configuration or from the
 * tariff server, and hands them to the listener as a flat collection of ConfigItem objects.
 */
public class ConfigurationItemHandler extends DataAccessTask<String, Node> {

    public DataAccessListener<Collection<ConfigItem>> listener = null;
    public CachingBehaviour cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;
    public ConfigItemType itemType = null;
    public KVPConfig config = null;

    /**
     * Constructor of this class.
     * @param listener  the listener to be notified after the execution of this task 
     * @param ctx       the Activity context of the caller
     * @param itemType  the type of ConfigItem to be read 
     * @param cachingBehaviour  the prefered caching option
     */
    public ConfigurationItemHandler(DataAccessListener<Collection<ConfigItem>> listener, Context ctx,
            ConfigItemType itemType, CachingBehaviour cachingBehaviour) {
        // Sent anonymously.
        super(ctx, "web.RegisterProzess", "registerProzessResponse", true, ConfigurationItemHandler.class.getSimpleName());
        this.cachingBehaviour = cachingBehaviour;
        // DECIDE_AUTOMATICALLY is stored as GET_FRESH_DATA.
        if (cachingBehaviour == CachingBehaviour.DECIDE_AUTOMATICALLY) {
        	this.cachingBehaviour = CachingBehaviour.GET_FRESH_DATA;
        }
        this.itemType = itemType;
        this.listener = listener;
    }

    /**
     * Requests the KVP configuration for the item types that are based on it.
     */
    @Override
    public Node doInBackground(String... params) {

        // True for direct payment and URL. For those no request is sent and config stays null,
        // because their items come from EjcTarifServer in onPostExecute.
        boolean bItemTypeRequiresKVPRequest = (itemType == ConfigItemType.TYPE_DIRECT_PAYMENT || 
                itemType == ConfigItemType.TYPE_URL) ? true : false;
        Node mserviceResponse = null;
        if (bItemTypeRequiresKVPRequest == false) {
            // item types other than direct payment and URL are read from the KVP configuration
            RegObject oRegObject = new RegObject();
            oRegObject.KVP = CommonDataServer.getInstance().getActiveKVP(m_Ctx);
            oRegObject.MODE = RegObject.MODE_PREPARATION;
            oRegObject.AnzBoniPruefungen = 0;
            // The registration XML goes in the first parameter and the other three are null.
            mserviceResponse = super.doInBackground(oRegObject.getAsXML(true), null, null, null);
            if (TextUtil.isEmpty(m_strError)) {
	            if (mserviceResponse != null) {
	                // config is set only on success with a non-null node. The security question
	                // and payment cases depend on it.
	                config = new KVPConfig(mserviceResponse);
	            }
	            else {
	                m_strError = m_Ctx.getString(R.string.htapi_err_technical) + ": configuration could not be retrieved";
	            }
            }
        }
        return mserviceResponse;
    }

    @Override
    public void onPostExecute(Node mserviceResponse) {
        super.onPostExecute(mserviceResponse);
        if(TextUtil.isFull(m_strError)){
            listener.onError(m_ID, m_strError);
        }
        else{
            // Types without a case get an empty collection, not null.
            Collection<ConfigItem> itemList = new Vector<ConfigItem>();
            switch (itemType) {
                case TYPE_SECURITY_QUESTION:
                    Set<String> questionKeys = config.getKontrollFragen().keySet();
                    Iterator<String> iter = questionKeys.iterator();
                    // The order follows the key set's iteration.
                    itemList = new ArrayList<ConfigItem>();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        String value = config.getKontrollFragen().get(key);
                        itemList.add(new ConfigItem(key, value, "", ""));
                    }
                break;
                case TYPE_URL:
                    itemList = EjcTarifServer.getInstance(m_Ctx).getReferencedSites();
                break;
                case TYPE_DIRECT_PAYMENT:
                    itemList = EjcTarifServer.getInstance(m_Ctx).getDirectPaymentMethods();
                break;
                case TYPE_PAYMENT:
                    for (String paymentMethod : config.getBezahlVerfahren()) {
                        // The configuration names only the codes; the labels are the app's own.
                        String paymentMethodDesc = "BEZ_PREPAID".equals(paymentMethod) ? m_Ctx.getString(R.string.lbl_bez_prepaid)
                                : "BEZ_LEV".equals(paymentMethod) ? m_Ctx.getString(R.string.lbl_bez_lev)
                                : "BEZ_CREDITCARD".equals(paymentMethod) ? m_Ctx.getString(R.string.lbl_bez_kk) : "";
                        itemList.add(new ConfigItem(paymentMethod, paymentMethodDesc, "", ""));
                    }
                break;

                default:
                break;
            }
            listener.onDataAvailable(m_ID, itemList);
        }
    }
}
