/*
 * Switches the app to the tariff organisation with a given kvpId, either from a local database
 * record or by sending a batch of XML download requests to the server. downloadOrgConfig resets
 * the shared counter and sends tariff, logo and template requests, plus a style request when
 * styling is enabled, all under one process name with this object as listener. onDataAvailable
 * counts those callbacks and, when the batch size is reached, rebuilds the header and notifies the
 * region listener. setShowDialog has to be called before a switch to affect its requests.
 */
package de.norlalin.htd.android.lib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.payment.logpay.FeatureManager;

public class ApplicationStateManager implements DownloadThreadListener
{
    public static final String logTag = ApplicationStateManager.class.getName();
    public Activity activity = null;
    public IHtdRegionChangedListener regionListener;

    /**
     * Static, so every instance shares one count, and batches from two instances running at once
     * add to the same counter.
     */
    public static int downloadCount = 0;
    /**
     * When false, each request built by downloadOrgConfig is told to hide its progress display.
     */
    public boolean showDialog = false;

    public ApplicationStateManager(final Activity activity,
            final IHtdRegionChangedListener regionListener)
    {
        this.activity = activity;
        this.regionListener = regionListener;
    }

    public final void downloadOrgConfig(final int kvpId, final String pvId)
    {
        // Reset here so the counting in onDataAvailable starts from zero for this batch.
        downloadCount = 0;

        String body = "<downloadTarife kvpId=\"" + kvpId + "\"";
        // pvId is optional: for kvpId 7 and pvId "A" the body is <downloadTarife kvpId="7"
        // pvId="A"/>, and otherwise the attribute is left out.
        if (TextUtil.isFull(pvId))
        {
            body += " pvId=\"" + pvId + "\"";
        }
        body += "/>";

        final DownloadProcessData.Builder dlpBuilder = new DownloadProcessData.Builder()
                .listener(this).processName("generic.DownloadProzess")
                .body(body);
        if(!this.showDialog) {
            dlpBuilder.hideProgress();
        }
        DownloadProcess.getDataFromServer(dlpBuilder.build());


        final DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // Logo and template size in pixels by screen density. Each pair keeps a 15:4 ratio, with
        // low, high and the default at 0.75, 1.5 and 2 times the medium 120x32, so any density
        // other than low, medium or high gets 240x64.
        int width = 240;
        int hight = 64;
        switch (metrics.densityDpi)
        {
            case DisplayMetrics.DENSITY_LOW:
                width = 90;
                hight = 24;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                width = 120;
                hight = 32;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                width = 180;
                hight = 48;
                break;
        }

        String bodyLogo = "<downloadLogo width=\"" + width + "\" height=\""
                + hight + "\" color=\"32\" kvpId=\"" + kvpId + "\"/>";

        CurrentData.setKvpId(kvpId);

        final DownloadProcessData.Builder downLoadLogoBuilder = new DownloadProcessData.Builder()
                .listener(this).processName("generic.DownloadProzess")
                .body(bodyLogo);
        if(!this.showDialog) {
            downLoadLogoBuilder.hideProgress();
        }
        DownloadProcess.getDataFromServer(downLoadLogoBuilder.build());

        String bodyTemplate = "<downloadTemplate width=\"" + width + "\" height=\""
                + hight + "\" color=\"32\" kvpId=\"" + kvpId + "\"/>";

        final DownloadProcessData.Builder downloadTemplateBuilder = new DownloadProcessData.Builder()
                .listener(this).processName("generic.DownloadProzess")
                .body(bodyTemplate);
        if(!this.showDialog) {
            downloadTemplateBuilder.hideProgress();
        }
        DownloadProcess.getDataFromServer(downloadTemplateBuilder.build());

        // The same flag is read again in onDataAvailable to choose a target count of 4, so it must
        // not change while a batch is running. The style body sends kvpId as both attributes:
        // kvpId 7 gives <downloadStyleInfo kvpId="7" orgId="7"/>.
        if (AppMetaData.getInstance(this.activity).downloadStyling())
        {
            final DownloadProcessData.Builder downloadStyleBuilder = new DownloadProcessData.Builder()
                    .listener(this).processName("generic.DownloadProzess")
                    .body("<downloadStyleInfo kvpId=\"" + kvpId + "\" orgId=\""
                            + kvpId + "\"/>");
            if(!this.showDialog) {
                downloadStyleBuilder.hideProgress();
            }
            DownloadProcess.getDataFromServer(downloadStyleBuilder.build());
        }
    }

    @Override
    public void onDataAvailable(final String processName)
    {
        Logger.i(ApplicationStateManager.logTag, "onDataAvailable: "
                + processName);

        // processName must not be null, and only callbacks with the shared process name count.
        if (processName.compareTo("generic.DownloadProzess") == 0)
        {
            // The equality test below fires once per batch, since any further callback pushes the
            // count past the target and triggers nothing until the next reset.
            downloadCount++;

            // Three matches the tariff, logo and template requests, four with styling enabled.
            if (downloadCount == (AppMetaData.getInstance(this.activity).downloadStyling() ? 4 : 3))
            {
                Logger.i(ApplicationStateManager.logTag,
                        "downloadstate >= 3");

                // The header is rebuilt only if the activity implements HeaderHandler, and the
                // listener is notified afterwards, the reverse of the order used for a stored
                // organisation in switchToOrg.
                if (this.activity instanceof HeaderHandler)
                {
                    ((HeaderHandler) this.activity).initHeader();
                }

                if (this.regionListener != null)
                {
                    this.regionListener.onHtdRegionChanged();
                }
            }
        }
    }

    @Override
    public void onProgress(final String message)
    {

    }

    /**
     * Always downloads without looking in the database, and passes pvId on to the tariff request.
     */
    public void switchToOrg(final int kvpId, final String pvId)
    {
        downloadOrgConfig(kvpId, pvId);
    }

    /**
     * A database record with non-empty data feeds the tariff server directly and notifies at once.
     * Otherwise the download batch starts with an empty pvId, and notification waits for
     * onDataAvailable.
     */
    public void switchToOrg(final int kvpId)
    {
        Logger.i(ApplicationStateManager.logTag, "switchToOrg: " + kvpId);

        /** Set kvps Id to current data */
        CurrentData.setKvpId(kvpId);

        /*
         * Nach dem Wechsel der Organisation muessen die dazu notwendigen
         * Konfigurationen ermittelt werden!
         *
         * Features -> Muss der Cache fuer die Features der Organisationen
         * geloescht werden.
         */
        FeatureManager.getInstance().clearCache();
        FeatureManager.getInstance().getFeatureConfig(this.activity);

        /*
         * Organisation aus der Datenbank laden, sonst vom Server
         * herunterladen
         */

        final TarifMenueRecord orgRecord = DBHandler.getInstance(this.activity)
                .loadOrgFromDB(kvpId);
        if ((orgRecord != null) && TextUtil.isFull(orgRecord.getData()))
        {
            // The tariff server is replaced before it is read back, so initFromString runs on the
            // EjcTarifServer instance.
            ObjServer.setTarifServer(EjcTarifServer
                    .getInstance(this.activity));
            ObjServer.getTarifServer(this.activity).initFromString(
                    orgRecord.getData());
            // The active kvp comes from the record's id, not from the kvpId argument.
            EjcGlobal.setAktivKvp(this.activity, orgRecord.getId());

            if (this.regionListener != null)
            {
                this.regionListener.onHtdRegionChanged();
            }

            if (this.activity instanceof HeaderHandler)
            {
                ((HeaderHandler) this.activity).initHeader();
            }
        }
        else
        {
            downloadOrgConfig(kvpId, "");
        }
    }

    @Override
    public void hideProgress() {

    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
