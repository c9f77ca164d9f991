/*
 * Postal address value with six string fields that all start empty. equals and hashCode cover all
 * six fields and accept nulls. XML output wraps five of the fields in an adresse tag. The copy
 * constructor turns null or empty fields into "".
 */
package de.norlalin.htd.android.lib.util;

import java.io.Serializable;

import org.w3c.dom.Node;

public class Adr implements IXMLSerializer, Serializable, Cloneable {

  public String Ort = "";

  public String PLZ = "";

  public String Strasse = "";

  public String HausNr = "";

  public String Land = "";

  public String Zusatz = "";

  public Adr() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Adr adr = (Adr) o;

    if (Ort != null ? !Ort.equals(adr.Ort) : adr.Ort != null) return false;
    if (PLZ != null ? !PLZ.equals(adr.PLZ) : adr.PLZ != null) return false;
    if (Strasse != null ? !Strasse.equals(adr.Strasse) : adr.Strasse != null) return false;
    if (HausNr != null ? !HausNr.equals(adr.HausNr) : adr.HausNr != null) return false;
    if (Land != null ? !Land.equals(adr.Land) : adr.Land != null) return false;
    return Zusatz != null ? Zusatz.equals(adr.Zusatz) : adr.Zusatz == null;
  }

  @Override
  public String getAsXML(boolean pretty) {

    return XMLSerializer.getTag("adresse", XMLSerializer.getTag("plz", PLZ)
        + XMLSerializer.getTag("ort", Ort) + XMLSerializer.getTag("strasse", Strasse)
        + XMLSerializer.getTag("hausNr", HausNr) + XMLSerializer.getTag("land", Land));

  }

  @Override
  public int hashCode() {
    // Uses the usual 31-multiplier combination over the same six fields as equals, with null
    // counting as 0, so equal addresses get equal hashes.
    int result = Ort != null ? Ort.hashCode() : 0;
    result = 31 * result + (PLZ != null ? PLZ.hashCode() : 0);
    result = 31 * result + (Strasse != null ? Strasse.hashCode() : 0);
    result = 31 * result + (HausNr != null ? HausNr.hashCode() : 0);
    result = 31 * result + (Land != null ? Land.hashCode() : 0);
    result = 31 * result + (Zusatz != null ? Zusatz.hashCode() : 0);
    return result;
  }

  public boolean isDataValuesEmpty() {
    // Land is not checked, so an address holding only a country still counts as empty.
    return TextUtil.isEmpty(PLZ)
        && TextUtil.isEmpty(Ort)
        && TextUtil.isEmpty(Strasse)
        && TextUtil.isEmpty(HausNr)
        && TextUtil.isEmpty(Zusatz);
  }

  @Override
  public void createFromNode(Node node) {

  }

  // copy constructor
  public Adr(Adr source) {

    // The source must be non-null. Each empty or null field becomes "", and every other field is
    // copied through its characters into a new String.
    this.Ort = TextUtil.isEmpty(source.Ort) ? "" : String.copyValueOf(source.Ort.toCharArray());
    this.PLZ = TextUtil.isEmpty(source.PLZ) ? "" : String.copyValueOf(source.PLZ.toCharArray());
    this.Strasse = TextUtil.isEmpty(source.Strasse) ? "" : String.copyValueOf(source.Strasse.toCharArray());
    this.HausNr = TextUtil.isEmpty(source.HausNr) ? "" : String.copyValueOf(source.HausNr.toCharArray());
    this.Land = TextUtil.isEmpty(source.Land) ? "" : String.copyValueOf(source.Land.toCharArray());
    this.Zusatz = TextUtil.isEmpty(source.Zusatz) ? "" : String.copyValueOf(source.Zusatz.toCharArray());

  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // This is a shallow copy, so both objects share the same String instances.
    return super.clone();
  }
}
