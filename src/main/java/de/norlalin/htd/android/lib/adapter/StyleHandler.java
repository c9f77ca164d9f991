package de.norlalin.htd.android.lib.adapter;

import android.content.Context;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.api.CachingBehaviour;
import de.norlalin.htd.android.lib.client.api.DataAccessListener;
import de.norlalin.htd.android.lib.client.dao.StyleInfo;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.StyleInfoTable;

import org.w3c.dom.Node;

/**
 * ASyncTask zum Abholen der Styleinfos
 * 
 */
public class StyleHandler extends DataAccessTask<String, Node> {

    /**
     * lokale Kennzeichnung des aktuell aktiven KVPs
     */
    public int kvpId = 0;
    /**
     * Wird das Caching der Styling Daten genutzt?
     */
    public CachingBehaviour cachingBehaviour;
    /**
     * StyleInfo bereit gestellt durch den StyleHandler
     */
    public StyleInfo styleInfo = null;

    /**
     * Konstruktor des {@link StyleHandler} s mit folgenden Parametern:
     * 
     * @param ctx
     *            derzeitiger Kontext
     * @param aKvpId
     *            Kennung des derzeitigen Ausgabeortes
     * @param cachingFlag
     *            Marker zur Auswahl des Cachings
     */
    public StyleHandler(DataAccessListener<StyleInfo> strategy, Context ctx,
            int aKvpId, CachingBehaviour cachingFlag) {
        // The two names and the flag are passed on to DataAccessTask unchanged.
        super(ctx, "generic.DownloadProzess", "downloadStyleInfo", true);

        // A kvpId of 0 means no region is set yet; doInBackground then uses the active KVP
        // instead.
        kvpId = aKvpId;
        // Any value other than GET_FRESH_DATA lets a cached entry be used without asking the
        // server.
        cachingBehaviour = cachingFlag;
    }

    /**
     * laedt die Styling-Informationen aus dem Cache oder vom Server
     * 
     * @return immer null
     */
    @Override
    public Node doInBackground(String... strUrl) {
        // Initialisierung
        styleInfo = null;

        // lokale Kennzeichnung des aktuell aktiven KVPs um diesen in die
        // Download-Strategie einzusetzen
        kvpId = (kvpId == 0) ? getActiveKvp() : kvpId;

        // Falls nicht gleich ein Update auf den Server ausgeloest werden soll
        // wird der letzte Eintrag aus dem Cache zurueck geliefert
        if (cachingBehaviour != CachingBehaviour.GET_FRESH_DATA) {

            // Suche nach cached Styling-Informationen anhand der Kennzeichnung
            // des Ausgabeortes
            styleInfo = DBHandler.getInstance(m_Ctx).initFromDB(kvpId);
            // Ueberpruefung, ob das Ergebnis gueltig ist
            if (new StyleInfo().equals(styleInfo)) {
                // keine Styling-Informationen vorhanden
                styleInfo = null;
            }
        }

        // Styling Informationen werden nur bei erzwungenem Reload oder zum
        // ersten Mal heruntergeladen
        if ((CachingBehaviour.GET_FRESH_DATA != cachingBehaviour)
                && (styleInfo != null)) {
            // A valid cached entry is used and no reload was forced, so the server is not asked.
            // The result is in styleInfo, not in the return value.
            return null;
        }

        // Nachricht fuer den Request des Stylings an den Server
        String infoRequestString = "<downloadStyleInfo kvpId=\"" + kvpId
                + "\" orgId=\"" + kvpId + "\"/>";

        // Herunterladen der Daten von remote
        Node styleNode = super.doInBackground(infoRequestString, null, null,
                null);

        // Kontrolle, ob ueberhaupt ein Styling-Node vom Server heruntergeladen
        // wurde
        if (styleNode != null) {
            // Erzeugen einer Objektinstanz mit dem heruntergeladenen
            // Styling-Node
            final StyleInfoTable tempInfo = new StyleInfoTable();
            // Order: parse the node, store it in the cache, reset StyleServer, and only then set
            // styleInfo. This way styleInfo is set only after the cache has been updated.
            tempInfo.createFromNode(styleNode);

            // Speichern der heruntergeladenen Styling-Informationen in dem
            // lokalen Cache
            DBHandler.getInstance(m_Ctx).saveStylingInfo(kvpId, tempInfo);

            // Zurücksetzen des StyleServers, um die aktuellen Daten auf Clientseite
            // in Benutzung zu nehmen
            StyleServer.reset(m_Ctx);

            // Übernehmen der neuen Styling-Informationen
            styleInfo = tempInfo;

        } else {
            // Here styleInfo is always null, because either a reload was forced or no cached entry
            // was found. Callers see the failure through the null styleInfo and this error text.
            m_strError = m_Ctx.getString(R.string.htapi_err_technical)
                    + ": empty style downloaded from background system.";
        }

        // The outcome is read from styleInfo and m_strError.
        return null;
    }

}
