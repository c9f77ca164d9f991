/*
 * Parses a server response string into a DOM and returns its root element, or null after logging
 * when parsing fails. Before parsing, the factory is set not to load external general or parameter
 * entities or an external DTD, and not to expand entity references. Each feature is set through
 * disableFeature, so one feature the parser rejects does not stop the others. Text whose first
 * character is not '<' goes through BlobDecoder first.
 */
package de.norlalin.htd.android.lib.network;

import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.BlobDecoder;

public class HttpsResultHandler {


    /**
     * The response must not be null. An empty string skips decoding and reaches parse, which fails
     * because there is no root element, so null is returned.
     */
    public static Element getXMLElementFromResponse(String response) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        disableFeature(dbf, "http://xml.org/sax/features/external-general-entities");
        disableFeature(dbf, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db;
        Document doc;

        try {
            db = dbf.newDocumentBuilder();
            Element el;

            // a response that does not start with '<' is encoded and has to be decoded first
            if (!response.isEmpty() && response.charAt(0) != '<') {
                // The decoded bytes are turned into a String with the platform default charset.
                byte[] decoded = BlobDecoder.decode(response);

                // Ins String konvertieren
                response = new String(decoded);
            }

            // The parser reads a character stream, so it uses the decoded text as it is and
            // ignores any encoding named in the XML declaration.
            doc = db.parse(new InputSource(new StringReader(response)));
            el = doc.getDocumentElement();

            return el;

        } catch (ParserConfigurationException e) {
            Logger.e("HttpsResultHandler", "ParserConfigurationException");
        } catch (IOException e) {
            Logger.e("HttpsResultHandler", "IOException");
        } catch (SAXException e) {
            Logger.e("HttpsResultHandler", "SAXException");
        }

        return null;
    }

    /**
     * If the factory rejects a feature, the exception is logged and that feature keeps its
     * default.
     */
    private static void disableFeature(DocumentBuilderFactory dbf, String feature) {
        try {
            dbf.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            Logger.e("HttpsResultHandler", "ParserConfigurationException");
        }
    }

}
