/*
 * Holds an optional text and link read from an XML "info" element. Code builds instances through
 * the nested builder, and the getters only read them afterwards.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "info", strict = false)
public final class Info extends BaseObjectXml {

    /**
     * Neither element is required, so either getter returns null when the XML omits it or the
     * builder never set it.
     */
    @Element(name = "infoText", required = false)
    private String infoText;

    @Element(name = "infoURL", required = false)
    private String infoURL;

    /**
     * Leaves both fields null; building with an empty builder gives the same result.
     */
    private Info(){
    }


    private Info(Builder builder) {
        infoText = builder.infoText;
        infoURL = builder.infoURL;
    }

    public static final class Builder
    {
        private String infoText;
        private String infoURL;

        public Builder infoText(String infoText){
            this.infoText = infoText;
            return this;
        }

        public Builder infoURL(String infoURL){
            this.infoURL = infoURL;
            return this;
        }

        public Info build() {
            return new Info(this);
        }

        public Builder() {
        }
    }

    public String getInfoText() {
        return infoText;
    }

    public String getInfoURL() {
        return infoURL;
    }
}
