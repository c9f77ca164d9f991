/*
 * Maps the XML response element transferAboContractProcessResponse onto its message and status
 * strings. Strict is off, so unknown elements are ignored. Either field is null when its element
 * is absent.
 */
package de.norlalin.htd.android.lib.wswabo;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "transferAboContractProcessResponse", strict = false)
public class AboTransferContractResponse extends BaseObjectXml {

    @Element(required = false, name = "message")
    private String message;

    @Element(required = false, name = "status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
