package de.norlalin.htd.android.lib.adapter;

import android.content.Context;
import android.os.AsyncTask;

import de.norlalin.htd.android.lib.network.HttpsConnection;
import de.norlalin.htd.android.lib.network.HttpsRequestHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class representing a generic MService task, which fulfills all requirements mentioned inside the generic class
 * signature.
 * 
 * @param <Params>
 *            parameter list of arguments passed to the doInBackground method, defined by the concrete subclass
 * @param <Result>
 *            type of Object returned by onPostExecute method and its result called by doInBackground method, defined by the
 *            concrete subclass
 */
public abstract class DataAccessTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    // The class generic flag enabling or disabling anonymous request mode on mservice calls
    public boolean m_bAnonym = true;
    // Passes the error message to the caller if the request fails
    public String m_strError = "";
    // Generated unique ID assigned internally
    public String m_ID = "";
    // The Cloud service function reference Name as required by the HTTPS connection handler
    public String m_sProcessName;
    // The Cloud service orginal Tag Name as expected by the mserviceResponse XML root element
    public String m_sProcessTag;
    // The calling component Activity Context
    public Context m_Ctx;
    // An optional field of logged User Phone number
    public String m_loginAlias = "";

    /**
     * Replaced by the tag passed to the five-argument constructor, so log lines name the subclass.
     */
    public String TAG = DataAccessTask.class.getSimpleName(); 

    /**
     * Constructor. The request is sent anonymously.
     * 
     * @param Ctx
     *            Holds the Activity Context
     * @param service
     *            The Cloud service function reference Name as required by the HTTPS connection handler
     * @param processTag
     *            The Cloud service orginal Tag Name as expected by the mserviceResponse XML root element
     * @deprecated
     */
    @Deprecated
    public DataAccessTask(Context Ctx, String service, String processTag) {

        m_Ctx = Ctx;
        m_sProcessName = service;
        m_sProcessTag = processTag;
        // A random ID per task; listeners receive it so callers can match callbacks to requests.
        m_ID = UUID.randomUUID().toString();

    }

    /**
     * Constructor. Unless anonymous, the registered phone number is used as login alias.
     * 
     * @param Ctx
     *            Holds the Activity Context
     * @param service
     *            The Cloud service function reference Name as required by the HTTPS connection handler
     * @param processTag
     *            The Cloud service orginal Tag Name as expected by the mserviceResponse XML root element
     * @param anonym
     *            Determines if the request is sent anonymously
     * @deprecated
     */
    @Deprecated
    public DataAccessTask(Context Ctx, String service, String processTag, boolean anonym) {

        m_Ctx = Ctx;
        m_sProcessName = service;
        m_sProcessTag = processTag;
        m_ID = UUID.randomUUID().toString();
        m_bAnonym = anonym;
        // The alias is read once at construction and is empty if no number is registered.
        if(!anonym){
            m_loginAlias = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
        }

    }

    public DataAccessTask(Context Ctx, String service, String processTag, boolean anonym, String tag) {

        m_Ctx = Ctx;
        m_sProcessName = service;
        m_sProcessTag = processTag;
        m_ID = UUID.randomUUID().toString();
        m_bAnonym = anonym;
        TAG = tag;
        if(!anonym){
            m_loginAlias = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
        }

    }

    
    /**
     * @return the generated unique ID of this task
     */
    public String getID() {

        return m_ID;

    }

    /**
     * Generic implementation, sending the request and returning the node with the expected process tag.
     */
    @Override
    public Result doInBackground(Params... mserviceParams) {

        Node processNode = null;
        // calling HTTPS connection
        Element mserviceResponse = HttpsConnection.doRequest(new HttpsRequestHandler(m_sProcessName, (mserviceParams[0] == null) ? null : String
                .valueOf(mserviceParams[0]), (mserviceParams[1] == null) ? null : String.valueOf(mserviceParams[1]),
                (mserviceParams[2] == null) ? null : String.valueOf(mserviceParams[2]), (mserviceParams[3] == null) ? null : String
                        .valueOf(mserviceParams[3]), m_bAnonym));

        // A null response is only logged, so m_strError stays empty.
        if (mserviceResponse != null) {
            // The DOM returns "" for a missing attribute, so no error attribute counts as success.
            if (mserviceResponse.getAttribute("error").isEmpty()) {
                // Expected shape: the response's first child holds entries whose first child is
                // compared with m_sProcessTag; the first match wins.
                Node pocessNode = mserviceResponse.getFirstChild();
                NodeList nl = pocessNode.getChildNodes();
                for (int cnt = 0; cnt < nl.getLength(); cnt++) {
                    Node node = nl.item(cnt).getFirstChild();
                    if (node.getNodeName().equals(m_sProcessTag)) {
                        Logger.d(TAG, "Found root tag " + m_sProcessTag);
                        processNode = node;
                        break;
                    }
                }
                if( processNode == null){
                    Logger.w(
                            TAG,
                            "Expected root "+m_sProcessTag+" tag not found!");
                }
            }
            else {
                // The error text is the value of the first child's first child. A non-empty
                // m_strError marks the task as failed for subclasses.
                m_strError = mserviceResponse.getFirstChild().getFirstChild().getNodeValue();
                    Logger.w(
                            TAG,m_strError);
            }
        }
        else {
            Logger.w(
                    TAG,
                    "!! mserviceResponse = null");
        }
 
        // Null on error, on a null response or when the tag is missing. Only the error case sets
        // m_strError, so subclasses must check both.
        return (Result) processNode;
    }

    public final int getActiveKvp() {
        // Returns 0 when ACTIVE_KVP is unset.
        return EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", 0);

    }

}
