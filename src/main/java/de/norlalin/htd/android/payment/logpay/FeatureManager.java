/*
 * Central access to LogPay-related server lookups and to flags from the organisation feature
 * configuration. Each request goes through DownloadProcess.getDataFromServer. When the listener's
 * onDataAvailable fires, the outcome is read from ProcessDataHandler, where an empty error message
 * means success. Feature-config fetches are throttled per organisation id by an in-memory
 * timestamp map that lasts one hour. A positive LogPay registration is remembered in
 * SharedPreferences, so later checks skip the server. getInstance lazily creates one shared
 * instance, but the public constructor allows separate instances, each with its own fetch-time
 * cache.
 */
package de.norlalin.htd.android.payment.logpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.callback.ProgressCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DeutschlandTicketConfig;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.HashMap;

public class FeatureManager {
    private static FeatureManager instance;
    /**
     * 3600000 ms is one hour: a fetch made 30 minutes ago answers from cache, while one made 61
     * minutes ago triggers a new request.
     */
    private final long cacheTtlMillis = 3600000;
    /**
     * Keyed by the organisation id sent as userOrgId. The value is the System.currentTimeMillis()
     * of the last successful fetch.
     */
    private final HashMap<String, Long> lastFetchTimes = new HashMap<>();

    public FeatureManager() {
    }

    public static FeatureManager getInstance() {
        if (instance == null) {
            instance = new FeatureManager();
        }

        return instance;
    }

    public void getFeatureConfig(Context context) {
        getFeatureConfig(context, null, null);
    }

    /**
     * If a merchant id is already known, the listener is called at once, synchronously and without
     * a request, with the same process name a server response would report. Callers can therefore
     * handle both paths in one onDataAvailable.
     */
    public void getOrgMerchantId(DownloadThreadListener listener) {
        if (TextUtil.isFull(ProcessDataHandler.getMerchantId())) {
            listener.onDataAvailable("logpay.FetchMerchantIdProcess");
        } else {
            String qurtTagIn, qurtTagOut;

            qurtTagIn = "<orgId>";
            qurtTagOut = "</orgId>";

            // With a current kvp id of 42, the body becomes "<orgId>42</orgId>".
            String orgId = String.format("%s%s%s", qurtTagIn, CurrentData.getKvpId(), qurtTagOut);

            DownloadThreadListener listener1 = listener;

            DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                    .listener(listener1)
                    .processName("logpay.FetchMerchantIdProcess")
                    .pin(CredentialsUtils.getPinOrScode())
                    .body(orgId)
                    .build();

            DownloadProcess.getDataFromServer(downloadProcessData);
        }
    }

    /**
     * All three conditions must hold: a config object exists, it is enabled, and it has a
     * non-empty order link. Assumes getFeatureConfig() returns non-null.
     */
    public boolean isDTAboEnabled() {
        DeutschlandTicketConfig deutschlandTicketConfig = ProcessDataHandler.getFeatureConfig().getDeutschlandTicketConfig();

        if(deutschlandTicketConfig == null) return false;
        if(!deutschlandTicketConfig.isEnabled()) return false;
        return TextUtil.isFull(deutschlandTicketConfig.getOrderLink());
    }

    public void isUserRegisteredInLogPay(Context context, CallbackResult<ProcessDataHandler.LogPayUserRegStatus> resultCallback) {
        isUserRegisteredInLogPay(context, resultCallback, null);
    }

    public void getFeatureConfig(Context context, ResultCallback<Boolean> resultCallback) {
        getFeatureConfig(context, resultCallback, null);
    }

    /**
     * Checks in order: the in-memory status, then the persisted flag, then the server. Only
     * REGISTERED is cached, so any other status queries the server again on every call. The two
     * cached paths call resultCallback synchronously.
     */
    public void isUserRegisteredInLogPay(Context context, final CallbackResult<ProcessDataHandler.LogPayUserRegStatus> resultCallback, final ProgressCallback progressCallback) {
        ProcessDataHandler.LogPayUserRegStatus logPayUserRegStatus = ProcessDataHandler.getLogPayUserRegStatus();

        if (logPayUserRegStatus == ProcessDataHandler.LogPayUserRegStatus.REGISTERED) {
            resultCallback.onResult(ProcessDataHandler.LogPayUserRegStatus.REGISTERED);
        } else {
            SharedPreferences sharedPreferences = EjcGlobal.getSharedPreferences();
            boolean isUserChecked = sharedPreferences.getBoolean("LOGPAY_REGISTERED", false);
            if (isUserChecked) {
                resultCallback.onResult(ProcessDataHandler.LogPayUserRegStatus.REGISTERED);
            } else {
                String processName = "web.CheckCustomerRegisteredProcess";

                DownloadThreadListener listener = new DownloadThreadListener() {
                    @Override
                    public void hideProgress() {
                        if (progressCallback != null) {
                            progressCallback.hideProgress();
                        }
                    }

                    @Override
                    public void onDataAvailable(String processName) {
                        // When the server reported an error, resultCallback is never called; the
                        // caller only sees hideProgress.
                        if(!TextUtils.isEmpty(ProcessDataHandler.getErrorMsg()))
                            return;

                        // An UNKNOWN status also produces no callback. Only a definite answer is
                        // delivered.
                        if(ProcessDataHandler.getLogPayUserRegStatus() != ProcessDataHandler.LogPayUserRegStatus.UNKNOWN) {
                            boolean status = ProcessDataHandler.getLogPayUserRegStatus() == ProcessDataHandler.LogPayUserRegStatus.REGISTERED;

                            if (status) {
                                // Persisting the flag lets later calls, including those after a
                                // restart, return at the LOGPAY_REGISTERED check without a
                                // request.
                                sharedPreferences.edit().putBoolean("LOGPAY_REGISTERED", true).apply();
                            }

                            resultCallback.onResult(ProcessDataHandler.getLogPayUserRegStatus());
                        }
                    }

                    @Override
                    public void onProgress(String message) {
                        if (progressCallback != null) {
                            progressCallback.onProgress(message);
                        }
                    }
                };

                // No body is sent; the request is identified by the user's PIN or S-code.
                DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                        .listener(listener)
                        .processName(processName)
                        .pin(CredentialsUtils.getPinOrScode())
                        .build();

                DownloadProcess.getDataFromServer(downloadProcessData);
            }
        }
    }

    /**
     * The organisation id used both as the cache key and as userOrgId comes from the "pkvp" config
     * item and falls back to the current kvp id; orgId is always the current kvp id. With no pkvp
     * and a kvp of 42, the key is "42" and the body is
     * "<orgId>42</orgId><userOrgId>42</userOrgId>".
     */
    public void getFeatureConfig(Context context, final ResultCallback<Boolean> resultCallback, final ProgressCallback progressCallback) {
        String pKvpId = DBHandler.getInstance(context).getConfigItem("pkvp");
        final String orgId = String.valueOf(CurrentData.getKvpId());

        if (TextUtil.isEmpty(pKvpId))
            pKvpId = orgId;

        final String finalKvpId = pKvpId;
        // On a cache hit, onResult(true) runs synchronously and no progress callbacks are made.
        if (lastFetchTimes.containsKey(finalKvpId) && System.currentTimeMillis() - lastFetchTimes.get(finalKvpId) < cacheTtlMillis) {
            if (resultCallback != null) {
                resultCallback.onResult(true);
            }
        } else {

            String qurtTagIn, qurtTagOut;

            qurtTagIn = "<orgId>";
            qurtTagOut = "</orgId>";

            String orgIdTag = String.format("%s%s%s", qurtTagIn, orgId, qurtTagOut);

            qurtTagIn = "<userOrgId>";
            qurtTagOut = "</userOrgId>";

            String userOrgIdTag = String.format("%s%s%s", qurtTagIn, finalKvpId, qurtTagOut);

            String processName = "web.FetchOrganisationFeaturesProcess";
            DownloadThreadListener listener = new DownloadThreadListener() {

                @Override
                public void hideProgress() {
                    if (progressCallback != null) {
                        progressCallback.hideProgress();
                    }
                }

                @Override
                public void onDataAvailable(String processName) {
                    // The time is recorded only on success, so after a failed fetch the next call
                    // tries again instead of waiting out the hour.
                    if (TextUtils.isEmpty(ProcessDataHandler.getErrorMsg()))
                        lastFetchTimes.put(finalKvpId, System.currentTimeMillis());

                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(ProcessDataHandler.getErrorMsg())) {
                            resultCallback.onResult(true);
                        } else {
                            // ResultCallback.onError does nothing by default, so callers that do
                            // not override it get no signal on failure.
                            resultCallback.onError();
                        }
                    }
                }

                @Override
                public void onProgress(String message) {
                    if (progressCallback != null) {
                        progressCallback.onProgress(message);
                    }
                }
            };

            // Unlike the other two requests, this one is sent anonymously, without a PIN.
            DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                    .listener(listener)
                    .processName(processName)
                    .body(String.format("%s%s", orgIdTag, userOrgIdTag))
                    .isAnonymous()
                    .build();

            DownloadProcess.getDataFromServer(downloadProcessData);
        }
    }

    /**
     * Empties the fetch-time map, so the next getFeatureConfig call for any organisation goes to
     * the server.
     */
    public void clearCache() {
        lastFetchTimes.clear();
    }

    public boolean isAboEnabled() {
        return ProcessDataHandler.getFeatureConfig().isSubscriptionsEnabled();
    }

    public boolean isAdditionalTicketsEnabled() {
        // True when at least one additional ticket is configured. Requires the config, its
        // additional-tickets section and the tickets array to be non-null.
        return ProcessDataHandler.getFeatureConfig().getAdditionalTicketsConfig().getTickets().length > 0;
    }

    public boolean isFeatureConfigInitialized() {
        return ProcessDataHandler.getFeatureConfig().isInitialized();
    }

    public boolean isFlexEnabled() {
        return ProcessDataHandler.getFeatureConfig().isFlexTicketEnabled();
    }
}
