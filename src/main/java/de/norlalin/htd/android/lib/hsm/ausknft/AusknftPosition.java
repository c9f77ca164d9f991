/*
 * Holds one position value as XML text content plus an optional needFromTo attribute. The raw
 * value is kept as given and is passed through UrlUtils on every call to the decoded or encoded
 * getter, so neither form is cached.
 */
package de.norlalin.htd.android.lib.hsm.ausknft;

import de.norlalin.htd.android.lib.util.UrlUtils;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class AusknftPosition extends BaseObjectXml
{
    @Text(required = false)
    private String value;

    @Attribute(name = "needFromTo", required = false)
    private Integer needFromTo;

    private AusknftPosition()
    {

    }

    public AusknftPosition(String value)
    {
        this.value = value;
    }

    /**
     * This is the only constructor that sets needFromTo; the others leave it null.
     */
    public AusknftPosition(String value, Integer needFromTo)
    {
        this.value = value;
        this.needFromTo = needFromTo;
    }

    public Integer getNeedFromTo()
    {
        return this.needFromTo;
    }

    public String getValueDecoded()
    {
        return UrlUtils.decode(this.value);
    }

    public String getValueEncoded()
    {
        return UrlUtils.encode(this.value);
    }
}
