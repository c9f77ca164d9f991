package de.norlalin.htd.android.lib.xml.util;

import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.XMLHelper;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.w3c.dom.Node;

/**
 * Maps the simple-xml annotated classes to and from XML text.
 */
public final class XmlUtil {

    public static final String TAG = "XmlUtil";

    /**
     * Reads the node into a new object of the class. Elements the class does not know are
     * skipped. Returns null when the node does not fit the class.
     */
    public static <T> T getObjectFromNode(Class<T> type, Node node) {
        if (node == null) {
            return null;
        }
        return getObjectFromString(type, XMLHelper.getStringFromNode(node));
    }

    /**
     * Reads the XML text into a new object of the class. Elements the class does not know are
     * skipped. Returns null when the text does not fit the class.
     */
    public static <T> T getObjectFromString(Class<T> type, String xml) {
        try {
            return new Persister().read(type, xml, false);
        } catch (Exception e) {
            Logger.e(TAG, "getObjectFromString(" + type.getSimpleName() + ") failed", e);
            return null;
        }
    }

    /**
     * Writes the object as compact XML text (no declaration, no indentation), or "" when it
     * cannot be written.
     */
    public static String getStringFromObject(Object object) {
        StringWriter writer = new StringWriter();
        try {
            new Persister(new Format(0)).write(object, writer);
        } catch (Exception e) {
            Logger.e(TAG, "getStringFromObject failed", e);
            return "";
        }
        return writer.toString();
    }

    /**
     * The XML text indented for reading in the log. Text that is no well-formed XML is returned
     * as it is.
     */
    public static String formatXml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            return xml;
        }
    }

    /**
     * Reads a date of the XML formats (see DateUtil.parseXMLDateFormats); null stays null.
     */
    public static Calendar getCalendarByString(String text) {
        if (text == null) {
            return null;
        }
        return DateUtil.parseXMLDateFormats(text);
    }
}
