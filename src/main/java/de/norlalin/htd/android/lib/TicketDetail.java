/*
 * Shows one purchased ticket as an HTML page in a WebView, filling a locally stored template with
 * data from a Berechtigung record loaded by ticket ID. onCreate loads the record.
 * onActivityCreated decides whether the barcode is valid and whether device time is set
 * automatically, starting an SNTP check if it is not. It then renders the stored template, or
 * requests it from the server and renders it later in onDataAvailable. Rendering parses the
 * template as XML, prunes unused spans and barcode blocks, replaces ##…## placeholders and reads
 * CTRL_ markers that configure an on-screen counter, which onPing updates from the purchase time
 * through a one-shot Timer task.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.system.BrightnessHandler;
import de.norlalin.htd.android.lib.task.SntpClientTask;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.lib.util.ConnectionUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NumberUtil;
import de.norlalin.htd.android.lib.util.PingTask;
import de.norlalin.htd.android.lib.util.PingThreadListener;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.SntpClientTaskListener;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.TicketCountUpdateTimerTask;
import de.norlalin.htd.android.lib.util.UiUtil;
import de.norlalin.htd.android.lib.util.XMLHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The fields below are shared between the lifecycle callbacks, the rendering path and onPing. Most
 * of them are only meaningful after onActivityCreated has run with a non-null berechtigung.
 */
public class TicketDetail extends FragmentBase implements PingThreadListener, SntpClientTaskListener, DownloadThreadListener {

    /**
     * Counter behaviour once uptimeMinutes has passed. In onPing, SHOW keeps the counter frozen at
     * the limit, ANIMATE does the same and also starts an animation, and HIDE stops updating it.
     */
    public static final int COUNTER_BEHAVIOUR_AFTER_ANIMATE = 3;
    public static final int COUNTER_BEHAVIOUR_AFTER_HIDE = 2;
    public static final int COUNTER_BEHAVIOUR_AFTER_SHOW = 1;
    /**
     * Set in onActivityCreated and possibly recomputed in renderTicketHtml. It decides whether the
     * barcode, signature and control code are filled in, and which DOM blocks removeEmptyNodes
     * removes.
     */
    public boolean barcodeValid = false;
    public boolean uptimeShown = false;
    public Berechtigung berechtigung = null;
    public TextView countdownView = null;
    public Timer countdownTimer = null;
    public TicketCountUpdateTimerTask countdownTask = null;
    /**
     * Default limit of 2 minutes, kept unless applyUptimeSettings reads a value from the template.
     */
    public int uptimeMinutes = 2;
    public int uptimeBehaviour = COUNTER_BEHAVIOUR_AFTER_SHOW;
    /**
     * A value of -1 (tag missing) or 0 leaves barcodeValid exactly as onActivityCreated computed
     * it.
     */
    public int barcodeExtensionMinutes = 0;
    /**
     * True when the device uses automatic time, or when the SNTP check reports success through
     * onTimeSynchroAvailable. While false, the counter is shown red and onPing stops the timer.
     */
    public boolean timeSynced;
    public FrameLayout counterContainer;

    /**
     * Stores the ID under the key "ticketID", which getTicketIdArgument reads back in onCreate to
     * load the record.
     */
    public static TicketDetail newInstance(final String ticketID) {
        final Bundle args = new Bundle();
        args.putString("ticketID", ticketID);
        final TicketDetail fragment = new TicketDetail();
        fragment.setArguments(args);
        return fragment;    //NOSONAR
    }

    /**
     * Finds the first occurrence of tagName, then parses the text between the next ">" and the
     * next "</span>" after it. For example, <span id="CTRL_UPTIME_MINUTES">5</span> gives 5. A
     * missing tag, non-numeric text or a bad substring range all give -1.
     */
    public final int parseTagInt(final String tagName, final String html) {
        final int i = html.indexOf(tagName);
        if (i == -1)
            return -1;

        try {
            final int j = i + tagName.length();
            final int k = html.indexOf(">", j);
            final String n = html.substring(k + 1, html.indexOf("</span>", j));
            return Integer.parseInt(n);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Pv values 6097 and 6055 get the lbl_TicketUngueltig_DB_MDV text, and every other Pv gets
     * lbl_TicketUngueltig. The result fills ##UNGUELTIG##.
     */
    @NonNull
    public final String getInvalidTicketMessage() {
        if (berechtigung.getPv() != 6097 && berechtigung.getPv() != 6055)
            return getString(R.string.lbl_TicketUngueltig);
        else
            return getString(R.string.lbl_TicketUngueltig_DB_MDV);
    }

    /**
     * Uses the same extraction as parseTagInt but returns the raw text. It gives "" when the tag
     * is absent or the range fails.
     */
    public final String parseTagText(final String tagName, final String html) {
        final int i = html.indexOf(tagName);
        if (i == -1)
            return "";

        try {
            final int j = i + tagName.length();
            final int k = html.indexOf(">", j);
            return html.substring(k + 1, html.indexOf("</span>", j));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Inserts an empty hidden attribute right after each of the three ids. For example,
     * id="FELD_KM_NR" becomes id="FELD_KM_NR"  hidden="" . An id written without the closing quote
     * directly after the name is not matched.
     */
    public final String hideKmFields(final String html) {
        return html
                .replace("FELD_KM_TYP\"", "FELD_KM_TYP\"  hidden=\"\" ")
                .replace("FELD_KM_NR\"", "FELD_KM_NR\"  hidden=\"\" ")
                .replace("FELD_KM_AGENTUR\"", "FELD_KM_AGENTUR\"  hidden=\"\" ");
    }

    /**
     * A missing or negative minute value falls back to 2, while 0 is kept. The behaviour marker
     * ANIMATE is checked before HIDE, so a template containing both uses ANIMATE. Neither marker
     * gives SHOW.
     */
    public final void applyUptimeSettings(@NonNull final String html) {
        uptimeMinutes = parseTagInt("CTRL_UPTIME_MINUTES", html);
        if (this.uptimeMinutes <= -1)
            this.uptimeMinutes = 2;

        if (html.contains("CTRL_UPTIME_AFTER_ANIMATE")) {
            uptimeBehaviour = COUNTER_BEHAVIOUR_AFTER_ANIMATE;
        } else if (html.contains("CTRL_UPTIME_AFTER_HIDE")) {
            uptimeBehaviour = COUNTER_BEHAVIOUR_AFTER_HIDE;
        } else {
            uptimeBehaviour = COUNTER_BEHAVIOUR_AFTER_SHOW;
        }
    }

    /**
     * Pipeline: parse the description into key/value attributes, prune the DOM, map external
     * fields, fill placeholders, set up the counter, then load the result into the WebView. Any
     * exception in this method is caught at the end, and then no page is loaded.
     */
    public final void renderTicketHtml(@NonNull String html) {
        try {
            // The description has the form "#01=Adult#02=Zone A". Splitting on "#" gives "",
            // "01=Adult" and "02=Zone A". The empty part is skipped, leaving the keys 01 and 02.
            final String[] partsOfDescription = berechtigung.getBeschreibung().split("#");
            final HashMap<String, String> attributes = new HashMap<>();

            barcodeExtensionMinutes = parseTagInt("CTRL_BARCODE_VALIDITY_EXTENSION_MINUTES", html);
            // Only a positive extension re-evaluates validity with the extended window. It also
            // needs a non-empty barcode.
            if (barcodeExtensionMinutes > 0) {
                barcodeValid = TextUtil.isFull(berechtigung.getBarcode()) && berechtigung.isTicketStillValid(barcodeExtensionMinutes);
            }

            // A description without "#" is stored whole under key "99", so the FELD_TICKET_99 span
            // survives pruning and ##TICKET_99## or ##FELD_TICKET_99## is filled with it.
            if (partsOfDescription.length == 1) {
                attributes.put("99", partsOfDescription[0]);
            } else {
                for (int i = 0; i < partsOfDescription.length; i++) {

                    if (partsOfDescription[i].length() == 0) {
                        continue;
                    }

                    // A part without "=" gets the value "". With "a=b=c" only "b" is kept, because
                    // the value is the second split segment.
                    final String[] part = partsOfDescription[i].split("=");
                    attributes.put(part[0], part.length == 1 ? "" : part[1]);
                    Logger.d(getTAG(), "put key = " + part[0] + ", value = '" + attributes.get(part[0]) + "'");
                }
            }

            // The template must be well-formed XML for this step. On a parse or IO error the stack
            // trace is printed and the unpruned html continues through the rest of the method.
            try {
                final DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                final InputSource is = new InputSource(new StringReader(html));
                final Element rootElement = docBuilder.parse(is).getDocumentElement();
                final Element e = removeEmptyNodes(rootElement, attributes, barcodeValid);
                final String html2 = XMLHelper.getStringFromNode(e);
                // Serialising the DOM writes empty br elements as <br></br>, so they are turned
                // back into <br /> for the WebView.
                html = html2.replaceAll("<br></br>", "<br />");
                Logger.d(getTAG(), "" + html.indexOf("FELD_TICKET_99"));
            } catch (IOException | ParserConfigurationException | SAXException e1) {
                e1.printStackTrace();
            }

            final Set<String> keys = attributes.keySet();
            String html3;
            String templatePlaceholder;
            // External tickets first get their dedicated fields mapped and use the prefix
            // ##FELD_TICKET_. Others use ##TICKET_. For example, key "01" replaces
            // ##FELD_TICKET_01## or ##TICKET_01## respectively.
            if (berechtigung.isExternal()) {
                html3 = mapIpsiFields(html);
                templatePlaceholder = "##FELD_TICKET_";
            } else {
                templatePlaceholder = "##TICKET_";
                html3 = html;
            }
            final String newHtml = fillTicketPlaceholders(html3, attributes, keys, templatePlaceholder);

            // uptimeShown follows the CTRL_UPTIME_SHOW marker even when the barcode is invalid.
            // However, the counter layout is only set up, and onResume only pings, when the
            // barcode is valid.
            this.uptimeShown = newHtml.contains("CTRL_UPTIME_SHOW");
            if (this.uptimeShown && barcodeValid) {
                if (newHtml.contains("CTRL_PLACEHOLDER_HEIGHT")) {
                    // The height is given in template units and converted by
                    // UiUtil.getRealDisplayPixels. Values of zero or below, including -1 for a
                    // missing number, leave the height unchanged.
                    final int i1 = parseTagInt("CTRL_PLACEHOLDER_HEIGHT", newHtml);
                    if (i1 > 0) {
                        final ViewGroup.LayoutParams params = counterContainer.getLayoutParams();
                        params.height = UiUtil.getRealDisplayPixels(getActivity(), i1);
                    }
                }
                if (newHtml.contains("CTRL_PLACEHOLDER_PADDING")) {
                    final int i1 = parseTagInt("CTRL_PLACEHOLDER_PADDING", newHtml);
                    // This cast requires the counter container to sit in a RelativeLayout. Only
                    // the top margin is set from the template value.
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) counterContainer.getLayoutParams();
                    layoutParams.setMargins(0, UiUtil.getRealDisplayPixels(getActivity(), i1), 0, 0);
                }
                countdownView.setVisibility(View.VISIBLE);
                // The initial text matches the format onPing later writes: plain seconds for
                // external tickets, mm:ss otherwise.
                if (berechtigung.isExternal()) {
                    setCounterText("0");
                } else {
                    setCounterText("00:00");
                }
                if (!timeSynced) {
                    countdownView.setTextColor(Color.RED);
                }
                // This is the only call site, so uptimeMinutes and uptimeBehaviour keep their
                // defaults (2, SHOW) whenever the counter is not set up here.
                applyUptimeSettings(newHtml);
            }

            showTicketHtml(newHtml);

        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Automatic time means airplane mode is off and the auto-time setting is 1. A missing setting
     * counts as not automatic. In that case an SntpClientTask is started with this fragment as
     * listener, and its outcome is delivered to onTimeSynchroAvailable. The returned value only
     * reflects the device settings.
     */
    public final boolean checkAutoTimeSettings() {
        boolean automatic = false;

        try {
            automatic = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON) != 1 && Settings.System.getInt(getActivity().getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            automatic = false;
        }

        if (!automatic) {
            try {
                new SntpClientTask(this).execute();
                Logger.i("TicketDetail", "response: " + automatic);
            } catch (final Exception e) {
                Logger.e("TicketDetail", "Unexpected error: ", e);
            }
        }

        return automatic;
    }

    /**
     * The order matters. Description values go in first, then the fields from the security
     * feature, then the barcode, then the common fields, and finally stripPlaceholders removes
     * every ##…## token still left.
     */
    @NonNull
    public final String fillTicketPlaceholders(@NonNull String html, @NonNull final HashMap<String, String> attributes, @NonNull final Set<String> keys,
                                          final String templatePlaceholder) {
        for (final String key: keys) {
            html = html.replace(templatePlaceholder + key + "##", TextUtil.removeSozei(attributes.get(key)));
        }

        // The value is read from the partly filled html, so a TEMPLATE_STANDART span must exist in
        // the template itself.
        final String standart = parseTagText("TEMPLATE_STANDART", html);
        // The security feature is handled as four lines: control code, the KM value, a line whose
        // first space-separated word is the code word, and the signature. The first block runs
        // only when there are exactly four lines.
        final String[] secMerkmaleRaw = berechtigung.getSicherheitsMerkmal().split("\n");
        if (secMerkmaleRaw.length == 4) {
            final String[] ticketData = secMerkmaleRaw[2].split(" ");
            html = html.replace("##KM##", secMerkmaleRaw[1]);

            // For the VDV standard, KM_TYP comes from the media field and ##KM_AGENTUR## stays
            // unreplaced until stripPlaceholders removes it.
            if (TextUtil.isFull(standart) && standart.equals("VDV")) {
                html = html.replace("##KM_TYP##", berechtigung.getMedia());
            } else {
                // For the KM value "A12345Z", KM_TYP is "A" and KM_AGENTUR is "Z". In the next
                // block KM_NR becomes "12345"; a single-character value such as "A" is used
                // unchanged for KM_NR.
                html = html.replace("##KM_TYP##", secMerkmaleRaw[1].substring(0, 1))
                        .replace("##KM_AGENTUR##", secMerkmaleRaw[1].substring(secMerkmaleRaw[1].length() - 1));
            }

            if (secMerkmaleRaw[1].length() > 1) {
                html = html.replace("##KM_NR##", secMerkmaleRaw[1].substring(1, secMerkmaleRaw[1].length() - 1));
            } else {
                html = html.replace("##KM_NR##", secMerkmaleRaw[1]);
            }

            html = html.replace("##CODEWORT##", TextUtil.removeSozei(ticketData[0]));
            html = html.replace("##TICKET_ID##", String.valueOf(berechtigung.getTicketID()));
        }

        if (barcodeValid) {
            // The barcode and secure image are Base64 PNG data that is embedded as data URIs, so
            // the WebView needs no base URL.
            html = html.replace("##BARCODE##", "data:image/png;base64," + berechtigung.getBarcode());

            if (TextUtil.isFull(berechtigung.getSecureImage())) {
                html = html.replace("##SECURE_IMAGE##", "data:image/png;base64," + berechtigung.getSecureImage());
                // The hidden="SECURE_IMAGE" marker is removed only when an image exists, so
                // otherwise the element stays hidden.
                html = html.replace("hidden=\"SECURE_IMAGE\"", "");
            }

            html = html
                    .replace("##SIGNATUR##", secMerkmaleRaw[3])
                    .replace("##KONTROLL_CODE##", secMerkmaleRaw[0]);
        } else {
            // Without a valid barcode, the signature and control code are blanked, matching the
            // DOM blocks removed in removeEmptyNodes.
            html = html
                    .replace("##SIGNATUR##", "")
                    .replace("##KONTROLL_CODE##", "");
        }

        //---------- Placeholders for all fields
        html = html
                .replace("##PREIS##", berechtigung.getFormattedPreis())
                .replace("##UNGUELTIG##", TextUtil.removeSozei(getInvalidTicketMessage()))
                .replace("##GUELTIG_AB##", berechtigung.getGueltigkeitsBeginn())
                .replace("##GUELTIG_BIS##", berechtigung.getGueltigkeitsEnde());

        // The purchase date is revealed only when a purchase time exists. Otherwise
        // hidden="KAUF_DATE" stays, and the placeholder is stripped later.
        if (TextUtil.isFull(berechtigung.getKaufzeitpunkt())) {
            html = html.replace("##KAUF_DATE##", berechtigung.getFormattedPurchaseDate());
            html = html.replace("hidden=\"KAUF_DATE\"", "");
        }

        if (berechtigung.getTarifHinweis() != null) {
            html = html.replace("##TARIF_HINWEIS##", TextUtil.removeSozei(berechtigung.getTarifHinweis()));
        } else {
            html = html.replace("##TARIF_HINWEIS##", "");
        }

        // For photo identification, the KM hints are revealed, the KM fields are hidden, and the
        // name and birthdate are filled. Otherwise only the KM_HINT marker is removed.
        if (berechtigung.isPhotoIdentification()) {
            html = removeKmHints(html);
            html = hideKmFields(html);

            html = html
                    .replace("##NAME##", TextUtil.isEmpty(berechtigung.getName()) ? "" : berechtigung.getName())
                    .replace("##BIRTHDATE##", TextUtil.isEmpty(berechtigung.getBirthdate()) ? "" : berechtigung.getBirthdate());

            if (TextUtil.isFull(berechtigung.getMedia())) {
                html = html.replace("##MEDIA##", berechtigung.getMedia());
            }

        } else {
            html = html.replace("hidden=\"KM_HINT\"", "");
        }

        return stripPlaceholders(html);
    }

    @NonNull
    public final String mapIpsiFields(@NonNull String html) {
        Logger.d("TicketDetail", "Mapping fields to IPSI ticket started");
        Logger.i("TicketDetail", html);

        html = html
                .replace("##LOGO##", "data:image/png;base64," + berechtigung.getLogo())
                .replace("##BERECHTIGUNG_ID##", String.valueOf(berechtigung.getId()))
                .replace("##FELD_CRED_01##", emptyIfNull(formatCredential(berechtigung.getCredentials01())))
                .replace("##FELD_CRED_02##", emptyIfNull(formatCredential(berechtigung.getCredentials02())))
                .replace("##FELD_CRED_03##", emptyIfNull(formatCredential(berechtigung.getCredentials03())))
                .replace("##FELD_ANIMATED_LOGO##", "data:image/png;base64," + berechtigung.getLogo())
                .replace("##FELD_CONTROL_GRAPHIC##", "data:image/png;base64," + berechtigung.getKontrolGrafik());

        return html;
    }

    @NonNull
    private static String emptyIfNull(@Nullable final String value) {
        return value == null ? "" : value;
    }

    @Nullable
    public final String formatCredential(@Nullable String credential) {
        if (credential != null) {
            return credential.replace("#NOCR", "&nbsp;").replace("#CR", "<br>");
        }

        return null;
    }

    @Nullable
    public final String loadTemplateFile() {
        String html;
        String file = "template_" + EjcGlobal.leadingZeroString(berechtigung.getKvp(), 5) + "_" + EjcGlobal.leadingZeroString(berechtigung.getPv(), 5) + ".html";
        html = FileUtil.readFile(getActivity(), file);

        if (TextUtils.isEmpty(html)) {
            file = "template_" + EjcGlobal.leadingZeroString(berechtigung.getKvp(), 5) + "_00000.html";
            html = FileUtil.readFile(getActivity(), file);
        }

        return html;
    }

    @NonNull
    public final Element removeEmptyNodes(@NonNull final Element rootElement, @NonNull final HashMap<String, String> attributes, final boolean barcodeValid) {
        for (int i = 0; i < 100; i++) {
            final String strKey = NumberUtil.insertLeadingZero(i, 2);
            final String strId = "FELD_TICKET_" + strKey;
            final NodeList list2 = rootElement.getElementsByTagName("span");
            for (int j = 0; j < list2.getLength(); j++) {
                final Node n = list2.item(j);
                try {
                    if (n.getAttributes().getNamedItem("id").getNodeValue().compareTo(strId) == 0
                            && (!attributes.containsKey(strKey) || attributes.get(strKey).equals(""))) {
                        // Field found, but no value in description -> hide
                        n.getParentNode().removeChild(n);
                        break;
                    }
                } catch (final NullPointerException e) {
                }
            }
        }

        // An invalid barcode removes the first DIV_KONTROLLE div and the first IMG_BARCODE image.
        // A valid one removes the first FELD_UNGUELTIG span instead.
        if (!barcodeValid) {
            final NodeList list2 = rootElement.getElementsByTagName("div");
            for (int j = 0; j < list2.getLength(); j++) {
                final Node n = list2.item(j);
                try {
                    if (n.getAttributes().getNamedItem("id").getNodeValue().compareTo("DIV_KONTROLLE") == 0) {
                        n.getParentNode().removeChild(n);
                        break;
                    }
                } catch (final NullPointerException e) {
                }
            }

            final NodeList list = rootElement.getElementsByTagName("img");
            for (int j = 0; j < list.getLength(); j++) {
                Node n = list.item(j);
                try {
                    if (n.getAttributes().getNamedItem("id").getNodeValue().compareTo("IMG_BARCODE") == 0) {
                        n.getParentNode().removeChild(n);
                        break;
                    }
                } catch (final NullPointerException e) {
                }
            }

        } else {
            final NodeList list = rootElement.getElementsByTagName("span");
            for (int j = 0; j < list.getLength(); j++) {
                Node n = list.item(j);
                try {
                    if (n.getAttributes().getNamedItem("id").getNodeValue().compareTo("FELD_UNGUELTIG") == 0) {
                        n.getParentNode().removeChild(n);
                        break;
                    }
                } catch (final NullPointerException e) {
                }
            }
        }

        return rootElement;
    }

    @NonNull
    public final String removeKmHints(@NonNull final String html) {
        return html.replace("hidden=\"KM_HINT_P\"", "")
                .replace(
                        "KontrolMediaInfo\"  style=\"text-align: center\"  hidden=\"\"",
                        "KontrolMediaInfo\"  style=\"text-align: center\""
                );
    }

    @NonNull
    public final String stripPlaceholders(@NonNull final String html) {
        return html.replaceAll("##[A-Za-z0-9_]+##", "");
    }

    /**
     * Loads the html with no base URL. JavaScript is enabled so template scripts can run, and
     * long-click is turned off.
     */
    public final void showTicketHtml(@NonNull final String html) {
        final WebView webView = (WebView) findViewById(R.id.webView1);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        webView.setPadding(0, 0, 0, 0);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.setLongClickable(false);

        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
    }

    /**
     * Can be called when no timer exists. Clearing countdownTask means a new task is created for
     * every scheduled tick.
     */
    public final void stopCountdownTimer() {
        Logger.i("TicketDetail", "stopTimer");
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = null;
    }

    @Override
    public String getTAG() {
        return "TicketDetail";
    }

    @Override
    public FragmentBase reset() {
        return this;
    }

    /**
     * Runs a PingTask with this fragment as its PingThreadListener.
     */
    public void doPingRequest() {
        new PingTask(this).execute();
    }

    /**
     * Attaches the tap handler first, so it is active even when no record was loaded. The host
     * activity must implement HeaderHandler, because it is cast directly.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final WebView webView = (WebView) findViewById(R.id.webView1);
        webView.setOnTouchListener(new TouchHandler());

        // Without a record, the fragment leaves the back-button subscription and navigates to the
        // purchased-tickets function.
        if (berechtigung != null) {
            countdownView = (TextView) findViewById(R.id.tv_count_down);
            counterContainer = (FrameLayout) findViewById(R.id.counter_container);
            // Validity and time sync are set before rendering, because renderTicketHtml and
            // removeEmptyNodes read barcodeValid and timeSynced.
            barcodeValid = TextUtil.isFull(berechtigung.getBarcode()) && berechtigung.isTicketStillValid();
            timeSynced = checkAutoTimeSettings();

            final Activity activity = getActivity();
            if (activity != null) {
                ((HeaderHandler) activity).hideHeader();

                final String html = loadTemplateFile();

                // With no local template, the page and counter are hidden and a downloadTemplate
                // request carrying the display size and Kvp is sent. The response arrives in
                // onDataAvailable, which shows both views again.
                if (TextUtils.isEmpty(html)) {
                    findViewById(R.id.webView1).setVisibility(View.GONE);
                    findViewById(R.id.tv_count_down).setVisibility(View.GONE);

                    final Display display = activity.getWindowManager().getDefaultDisplay();
                    final String url = "<downloadTemplate width=\"" + display.getWidth() + "\" height=\"" + display.getHeight() + "\" color=\"32\" kvpId=\"" + berechtigung.getKvp() + "\"/>";

                    DownloadProcess.getDataFromServer(
                            new DownloadProcessData.Builder()
                                    .listener(this)
                                    .processName("generic.DownloadProzess")
                                    .body(url)
                                    .build()
                    );
                } else {
                    renderTicketHtml(html);
                }
            }
        } else {
            final BackButtonHandler backButtonHandler = getBackButtonHandler();
            if (backButtonHandler != null) {
                backButtonHandler.unsubscribeForBackButton();
            }

            final NavigationHandler navigationHandler = getNavigationHandler();
            if (navigationHandler != null) {
                navigationHandler.selectFunction(R.id.btn_GekaufteTickets);
            }
        }
    }


    /**
     * A record already set through setBerechtitung is kept. Otherwise it is loaded from the
     * database using the ticket ID from the arguments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            if (berechtigung == null) {
                berechtigung = DBHandler.getInstance(getActivity()).loadBerechtigungByTicketID(getTicketIdArgument(args));
            }
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.frag_ticket_w_template, container, false);
    }


    /**
     * A server error is shown only when the network is available. If there is no error, or there
     * is no network, the template is read again from local storage, and a tariff-update dialog
     * appears if it is still missing.
     */
    @Override
    public void onDataAvailable(final String processname) {
        Logger.i("TicketDetail", "onDataAvailable(" + processname + ")");
        final String error = ProcessDataHandler.getErrorMsg();
        if (error.length() != 0 && ConnectionUtils.isNetworkAvailable(getContext())) {

            HtdDialog.Error.show(
                    new ErrorData.Builder()
                            .context(getActivity())
                            .processName(processname)
                            .msg(error)
                            .msgIfNoErrAvailable(getString(R.string.msg_Timeout))
                            .build()
            );
        } else {

            final String html = loadTemplateFile();

            if (TextUtils.isEmpty(html)) {
                HtdDialog.Error.showNeedUpdateTarriffData(getActivity());
            } else {
                findViewById(R.id.webView1).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_count_down).setVisibility(View.VISIBLE);
                renderTicketHtml(html);
            }
        }
    }


    /**
     * Mirrors onStart. It restores the header, stops the counter timer and resets brightness.
     */
    @Override
    public void onPause() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((HeaderHandler) activity).showHeader();
            stopCountdownTimer();

            final BrightnessHandler brighthandler = getBrightHandler();
            if (brighthandler != null) {
                brighthandler.changeBrightness(false);
            }
        }
        super.onPause();
    }

    /**
     * Computes the seconds since purchase and writes them as mm:ss, or as plain seconds for
     * external tickets. With uptimeMinutes 2, a purchase 95 s ago gives 1 min 35 s, shown as
     * "01:35" or "95", and the next tick is scheduled one second later. At 200 s (over 120), SHOW
     * and ANIMATE freeze the text at "02:00" or "120", while HIDE only stops the timer and leaves
     * the text as it is.
     */
    @Override
    public void onPing() {
        if (!timeSynced) {
            stopCountdownTimer();
            return;
        }
        final Calendar cal = Calendar.getInstance();
        Calendar caldiy;
        boolean showCounter = uptimeShown;
        boolean uptimeOver = false;
        long seconds = 0;
        if (showCounter) {
            try {
                // If the purchase time cannot be parsed, the exception is ignored. seconds then
                // stays 0 and uptimeOver stays false, so "00:00" is shown and ticks keep being
                // scheduled.
                caldiy = DateUtil.parseXMLDateFormats(berechtigung.getKaufzeitpunkt());
                seconds = (cal.getTimeInMillis() - caldiy.getTimeInMillis()) / 1000;
                uptimeOver = seconds > uptimeMinutes * 60;

                if (uptimeOver) {
                    if (!(uptimeBehaviour == COUNTER_BEHAVIOUR_AFTER_SHOW || uptimeBehaviour == COUNTER_BEHAVIOUR_AFTER_ANIMATE)) {
                        showCounter = false;
                    }
                }
            } catch (final Exception ignored) {
            }
        }

        if (showCounter) {
            // The previous timer is cancelled before a new one is created, so at most one tick is
            // pending.
            stopCountdownTimer();
            int min = (int) (seconds / 60);
            int sec = (int) (seconds - min * 60);
            if (uptimeOver) {
                min = uptimeMinutes;
                sec = 0;
            }
            // A purchase time in the future gives negative seconds. For -90 s, min is -1 and sec
            // is -30, and both clamp to 0.
            if (min < 0) {
                min = 0;
            }
            if (sec < 0) {
                sec = 0;
            }
            if (berechtigung.isExternal()) {
                setCounterText("" + (min * 60 + sec));
            } else {
                setCounterText(NumberUtil.insertLeadingZero(min, 2) + ":" + NumberUtil.insertLeadingZero(sec, 2));
            }
            if (!uptimeOver) {
                Logger.i(getTAG(), "startTimer");
                // A one-shot task is scheduled one second from now with this fragment as its
                // parent.
                countdownTimer = new Timer("TicketCountDown");
                caldiy = Calendar.getInstance();
                caldiy.setTimeInMillis(caldiy.getTimeInMillis() + 1000);
                countdownTask = new TicketCountUpdateTimerTask();
                countdownTask.setParent(this);
                countdownTimer.schedule(countdownTask, caldiy.getTime());
            } else {
                if ((uptimeBehaviour == COUNTER_BEHAVIOUR_AFTER_ANIMATE) && countdownView != null && getActivity() != null) {
                    final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_animation);
                    countdownView.startAnimation(animation);
                }
            }
        } else {
            stopCountdownTimer();
        }
    }

    /**
     * The counter starts only when the barcode is valid and time is synced. Otherwise
     * onTimeSynchroAvailable can start it later.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (barcodeValid && timeSynced) {
            doPingRequest();
        }
    }


    /**
     * Hides the header, clears any leftover timer and raises brightness while the ticket is
     * visible.
     */
    @Override
    public void onStart() {

        super.onStart();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((HeaderHandler) activity).hideHeader();
            stopCountdownTimer();

            final BrightnessHandler brighthandler = getBrightHandler();
            if (brighthandler != null) {
                brighthandler.changeBrightness(true);
            }
        }
    }

    /**
     * A failed sync turns the counter red. On success, if no timer is running, the counter turns
     * black and the ping flow starts, even when the barcode is invalid.
     */
    @Override
    public void onTimeSynchroAvailable(boolean status) {
        timeSynced = status;
        if (!timeSynced) {
            countdownView.setTextColor(Color.RED);
        } else if (countdownTimer == null) {
            countdownView.setTextColor(Color.BLACK);
            doPingRequest();
        }
    }

    public final String getTicketIdArgument(@NonNull final Bundle args) {
        return args.getString("ticketID");
    }
    public void setBerechtitung(final Berechtigung berechtigung) {
        this.berechtigung = berechtigung;
    }
    public void setCounterText(final String text) {
        countdownView.setText(text);
    }

    /**
     * Tells a tap from a swipe on the WebView. A release that was not a movement beyond the
     * threshold shows the inspection hint. touchState uses 0 for idle, 1 for down, 2 for moving
     * after a down, and 3 for any other sequence.
     */
    public class TouchHandler implements View.OnTouchListener {

        public int touchState = 0;
        public boolean moved = false;
        public int touchStartPos = 0;

        @Override
        public boolean onTouch(final View arg0, final MotionEvent event) {
            final int actn = event.getAction();
            switch (actn) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    // The position is tracked as the sum x + y. A down at (100,200) gives 300, and
                    // a move to (120,260) gives 380, a difference of 80. That is above 50, so the
                    // gesture counts as moved.
                    touchStartPos = (int) event.getX() + (int) event.getY();

                    if (touchState == 0) {
                        touchState = 1;
                    } else {
                        touchState = 3;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    final int nowTouchPos = (int) event.getX() + (int) event.getY();

                    if (Math.abs(touchStartPos - nowTouchPos) > 50) {
                        moved = true;
                    }

                    if (touchState == 1 || touchState == 2) {
                        touchState = 2;
                    } else {
                        touchState = 3;
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // The hint appears unless the state is 2 and movement passed the threshold. A
                    // state of 3, for example after a second pointer, still shows it.
                    if (touchState != 2 || !moved) {
                        touchState = 0;

                        HtdDialog.Info.InspectionHint.show(
                                getContext(),
                                berechtigung
                        );
                    } else {
                        touchState = 0;
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    touchState = 0;
                    break;

                default:
                    touchState = 3;
            }
            // Returning false lets the WebView handle the same events, so scrolling keeps working.
            return false;
        }

    }

}
