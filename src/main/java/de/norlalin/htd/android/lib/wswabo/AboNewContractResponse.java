/*
 * AboNewContractResponse maps the newAboContractProcessResponse XML into an optional status and
 * message; strict = false makes the parser skip any other elements.
 */
package de.norlalin.htd.android.lib.wswabo;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "newAboContractProcessResponse", strict = false)
public class AboNewContractResponse extends BaseObjectXml {
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "message", required = false)
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
