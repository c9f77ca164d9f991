package de.norlalin.htd.android.lib.pauswahl.obj;

/**
 * Nutzerinformationen-Objekt mit allen wichtiger Daten zum ermittelten Nutzer
 */
public final class Nutzer {
    /**
     * Name
     **/
    public String name;

    /**
     * Geburtsdatum
     **/
    public String birthDate;

    /**
     * Nutzerart
     **/
    public String kmTyp;

    /**
     * Leaves name, birthDate and kmTyp null.
     */
    public Nutzer() {
        super();
    }

    /**
     * Konstruktor
     * @param name              Name
     * @param birthDate         Geburtsdatum
     * @param kmTyp             Nutzerart
     */
    public Nutzer(String name, String birthDate, String kmTyp) {
        // Values are stored as given, and null is accepted for any of them.
        this.name = name;
        this.birthDate = birthDate;
        this.kmTyp = kmTyp;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getKmTyp() {
        return kmTyp;
    }

    public String getName() {
        return name;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setKmTyp(String kmTyp) {
        this.kmTyp = kmTyp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
