/*
 * Builds the XML body of one server request and chooses how it is encoded. The constructor stores
 * the inputs, takes the stored uid as alias when none is given, and calls init. init turns the pin
 * into an scode and type and renders the mserviceRequest document into strData. getData returns
 * that document either as is, RC4-encrypted through EncryptionManager, or Base64 with a version
 * prefix. getEncodingCode reports the same choice so HttpsConnection can set the E-CODE header and
 * decode the reply, and setNewAlias swaps the alias and rebuilds the document.
 */
package de.norlalin.htd.android.lib.network;

import android.content.Context;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.api.oauth.TokenRepository;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import unnamed.BlobDecoder;
import unnamed.PinEncoder;
import unnamed.XmlNode;

public class HttpsRequestHandler {

    /**
     * These match the ordinals of EncodingMode.BASE64 and ENCRYPTED, so they can be compared with
     * getEncodingCode.
     */
    public static final int ECODE_BASE64 = 0;
    public static final int ECODE_ENCRYPTED = 1;

    private final String dataInput;
    private final String xmlTemplate;
    private final String processName;
    private final String pin;

    private Context context;

    private String strAlias;
    private String strData;

    /**
     * Used only by multipart uploads; it stays null until setFileList is called.
     */
    private List<File> fileList;

    private final boolean anonym;

    public enum EncodingMode {
        BASE64,
        ENCRYPTED,
        PLAIN;

        public static EncodingMode[] getAll() {
            return new EncodingMode[]{BASE64, ENCRYPTED, PLAIN};
        }
    }


    public HttpsRequestHandler(String processName, String dataInput, String xmlTemplate, String strAlias, String pin, boolean
            anonym) {
        context = ObjServer.getAppContext();
        this.strData = null;

        this.processName = processName;
        this.dataInput = dataInput;
        this.xmlTemplate = xmlTemplate;
        this.pin = pin;

        if (TextUtil.isFull(strAlias))
            this.strAlias = strAlias;
        else
            this.strAlias = DBHandler.getInstance(context).getConfigItem("uid");

        this.anonym = anonym;

        init();
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getDataInput() {
        return this.dataInput;
    }

    public String getData() {

        // For these two process names the portal name written by buildRequestXml is swapped inside
        // strData itself, so the change stays for later getData calls.
        if (processName.equals("web.SachsenPriceInfoProzess")
                || processName.equals("generic.SachsenPurchaseProcess")) {

            strData = strData.replace("handyPortal", "snmobilPortal");

        }

        // Dev builds with request encoding switched off fall through and send the XML unencoded,
        // matching the PLAIN code from getEncodingCode.
        if (Api.isDevApp() && EjcGlobal.getStateTurnOffRequestsEncoding()) {

        } else {

            // An empty encryption result and an EncryptionException both end in
            // IllegalStateException, which HttpsConnection catches and answers with its timeout
            // error.
            if (selectEncoding() == EncodingMode.ENCRYPTED) {
                try {
                    String tempString = EncryptionManager.getInstance().encrypt(strData);
                    if (!TextUtils.isEmpty(tempString))
                        return tempString;
                } catch (EncryptionManager.EncryptionException e) {
                    e.printStackTrace();

                }
                throw new IllegalStateException("request encryption failed");
            } else if (selectEncoding() == EncodingMode.BASE64) {
                String temp = BlobDecoder.encode(strData.getBytes());
                // The Base64 body is prefixed with a string built from the app version name,
                // followed by '#'.
                return EjcGlobal.createBinString(ApplicationEnvironment.getInstance(context).getVersionName()) + "#" + temp;
            }
        }

        return strData;
    }

    /**
     * Returns "" for a null pin, and an empty pin is replaced by the STORED_PIN preference. A
     * 32-character value is kept as is, and any other length goes through PinEncoder; for example,
     * "1234" is encoded while a 32-character string passes through.
     */
    private String normalizePin(String scode) {
        String dscode = "";

        if (scode != null) {
            dscode = scode;
            if (dscode.length() == 0)
                dscode = EjcGlobal.getSharedPreferences().getString("STORED_PIN", "");

            if (dscode.length() == 32)
                // do nothing
                ;
            else {
                PinEncoder hscode = new PinEncoder(dscode);
                dscode = hscode.encode();
            }
        }

        return dscode;
    }

    // select XML encoding mode
    private EncodingMode selectEncoding() {
        // Encryption is chosen only when both pin and alias are non-empty and the process is
        // neither of the two named ones; every other case stays Base64. For example, an empty pin
        // gives BASE64 even when an alias is set.
        EncodingMode encoding = EncodingMode.BASE64;

        if (TextUtil.isFull(pin)) {

            if (TextUtil.isFull(strAlias)) {

                // Freischalt- und Logpay-Prozess bleiben Base64-codiert
                if (!getProcessName().equals("generic.FreischaltenProzess")
                        && !getProcessName().equals("logpay.LogpayTicketPurchaseProcess")) {
                    encoding = EncodingMode.ENCRYPTED;
                }
            }
        }

        return encoding;
    }

    public void init() {

        String scodeTaktTag = "0";
        String scode = "";

        // Pins longer than 50 characters are treated as tokens with scode type 1024; shorter pins
        // get type 2 and are normalized.
        if (TextUtil.isFull(pin)) {

            // MHP
            if (pin.length() > 50) {
                scodeTaktTag = "1024";

                Token token = EjcGlobal.getToken();
                // An unexpired global token keeps the pin itself. Otherwise a forced token refresh
                // supplies a new access token, falling back to the pin when the refresh returns no
                // body. The refresh runs during construction, which DownloadTask does on its
                // background thread.
                if (token != null && token.isNotExpired()) {
                    scode = pin;
                } else {
                    TokenRepository tokenRepository = new TokenRepository();
                    Response<Token> tokenResponse = tokenRepository.forceRefreshToken();
                    if (tokenResponse != null && tokenResponse.body() != null) {
                        scode = tokenResponse.body().getAccessToken();
                    } else {
                        scode = pin; //fall back to original token
                    }
                }

                // not MHP
            } else {
                scodeTaktTag = "2";
                scode = normalizePin(pin);
            }
        }

        String xml = "";
        // Anonymous requests send an empty alias and scode with type 0, whatever the pin is.
        if (anonym)
            xml = buildRequestXml(this.processName, this.dataInput, this.xmlTemplate, "", "", "0");
        else
            xml = buildRequestXml(this.processName, this.dataInput, this.xmlTemplate, this.strAlias, scode, scodeTaktTag);

        Logger.i("HttpsRequestHandler", XmlUtil.formatXml(xml));

        Logger.i("HttpsRequestHandler", "mservice-----------------------------------------------------");

        // getData reads strData, which is always set here because the constructor and setNewAlias
        // both call init.
        strData = xml;
    }

    private String buildRequestXml(String act, String data, String xmlTemplate, String alias, String scode, String scodeType) {

        // Fixed version attribute of the request root.
        String version = "2.0.2";

        // build document
        XmlNode doc = new XmlNode("mserviceRequest");

        // add directly to document
        doc.setAttribute("version", version);
        doc.setAttribute("responseEncoding", "UTF-8");

        // add ptr node to document
        XmlNode portal = new XmlNode("portal");
        portal.setAttribute("name", "handyPortal");
        // A TARIF_STRUKTUR_VERSION property overrides the app metadata value for the portal
        // version.
        String tsmVersion = ObjServer.getStringProp("TARIF_STRUKTUR_VERSION");

        if (TextUtil.isFull(tsmVersion)) {
            portal.setAttribute("version", tsmVersion);
        } else {
            portal.setAttribute("version", AppMetaData.getInstance(context).getTmsv());
        }

        Calendar now = Calendar.getInstance();

        portal.setAttribute("triggerTime", DateUtil.getDateString(now) + " "
                + DateUtil.getTimeString(now));

        // The portal gets an empty data child; the request payload goes into the process element's
        // own data node further down.
        XmlNode dataEmpty = new XmlNode("data");
        // add with content
        portal.addChild(dataEmpty);

        doc.addChild(portal);

        ApplicationEnvironment environment = ApplicationEnvironment.getInstance(context);
        // build device node
        XmlNode device = new XmlNode("device");
        device.setAttribute("deviceId", environment.getDeviceId());
        device.setAttribute("deviceName", environment.getDeviceName());
        device.setAttribute("deviceTyp", environment.getDeviceType());
        device.setAttribute("osVersion", environment.getSystemVersion());
        device.setAttribute("appVersion", environment.getVersionName());
        device.setAttribute("externalVersion", environment.getExternalVersionName());
        device.setAttribute("appName", environment.getAppName());

        doc.addChild(device);

        XmlNode processesElement = new XmlNode("processes");
        XmlNode processElement = new XmlNode("process");
        processElement.setAttribute("id", "proc01");
        processElement.setAttribute("lang", Locale.getDefault().getLanguage());
        processElement.setAttribute("act", act);
        processElement.setAttribute("appVersion", environment.getVersionName());
        processElement.setAttribute("externalVersion", environment.getExternalVersionName());

        XmlNode ident = new XmlNode("ident");

        ident.addChild(new XmlNode("alias", alias));

        XmlNode scodeNode = new XmlNode("scode", scode);
        scodeNode.setAttribute("type", scodeType);

        ident.addChild(scodeNode);

        processElement.addChild(ident);

        XmlNode dataNodeWithContent;
        // With a template, the payload is rendered through EjcGlobal.getXMLString and parsed as
        // the single child of data. Without one, the raw input is wrapped in data tags and must
        // then be well-formed XML content.
        if (xmlTemplate != null) {
            dataNodeWithContent = new XmlNode("data");
            dataNodeWithContent.addChild(XmlNode.parse(EjcGlobal.getXMLString(xmlTemplate, data, null, null)));
        } else {
            dataNodeWithContent = XmlNode.parse("<data>" + data + "</data>");
        }

        processElement.addChild(dataNodeWithContent);

        processesElement.addChild(processElement);
        doc.addChild(processesElement);

        return doc.toString();
    }

    /**
     * Must agree with getData. It returns PLAIN (2) in dev builds with encoding switched off, and
     * otherwise the selectEncoding ordinal: 0 for Base64 or 1 for encrypted.
     */
    public int getEncodingCode() {

        if (Api.isDevApp() && EjcGlobal.getStateTurnOffRequestsEncoding()) {
            return EncodingMode.PLAIN.ordinal();
        } else {
            // return encodingKey of selected encoding from array
            return selectEncoding().ordinal();
        }
    }

    // ################## MULTIPART start ########################
    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }

    public List<File> getFileList() {
        return this.fileList;
    }

    /**
     * Runs the pin through normalizePin only, so a token longer than 50 characters is also
     * PinEncoder-encoded unless it is exactly 32 characters long.
     */
    public String getScode() {
        return normalizePin(pin);
    }

    public String getPin() {
        return pin;
    }

    // ################## MULTIPART end ########################

    public String getStrAlias() {
        return strAlias;
    }

    /**
     * Rebuilds strData with the new alias; because selectEncoding checks the alias, an empty uid
     * here switches the request back to Base64.
     */
    public void setNewAlias(String uid) {
        this.strAlias = uid;
        this.init();
    }
}
