/*
 * Holds a customer's personal data (address, user details, payment method and control medium) and
 * converts it to and from XML through the IXMLSerializer methods. createFromNode walks the
 * children of a node, or of a nested userData element, and hands adress and bez to parseAddress
 * and parsePayment. The other elements go straight into user or the control-medium fields.
 * getAsXML builds the reverse string from the same Adr, User and Bezahlverf objects and picks the
 * payment block by payment.Typ, which parsePayment sets from the element it finds. The getters and
 * setters read and write through those three shared objects, so replacing one with setAdrObj or
 * setUser changes what every delegating accessor sees.
 */
package de.norlalin.htd.android.lib.util;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChangePersonalDataObject implements IXMLSerializer {

    /**
     * Created eagerly so that parseAddress and the address setters can write into it without a
     * null check; setAdrObj may replace it, and a null here makes those writes throw
     * NullPointerException.
     */
    public Adr adr = new Adr();
    /**
     * Receives the salutation, name, first name, birth date, email and phone number elements;
     * equals, hashCode and getAsXML call its getters without checking it for null.
     */
    public User user = new User();
    /**
     * Payment data whose Typ selects the block getAsXML writes; parsePayment sets Typ to
     * BEZ_CREDITCARD, BEZ_LEV or BEZ_PREPAID depending on the element it meets.
     */
    public Bezahlverf payment = new Bezahlverf();
    /**
     * Empty by default; getAsXML compares it with the two card type values to choose how cmDate is
     * formatted.
     */
    public String mediumType = "";
    /**
     * Stays null unless a non-empty cmDate is parsed or set, and while null getAsXML leaves out
     * the cmDate element entirely.
     */
    public Date mediumDate = null;
    public String controlMediumNumber = "";

    public ChangePersonalDataObject() {
    }

    /**
     * Copies each known child element of an adress node into the matching Adr field. Elements may
     * come in any order, a repeated element overwrites the earlier value, and missing ones keep
     * whatever Adr held. Text and comment nodes are skipped by the ELEMENT_NODE check, and unknown
     * names are only logged, so parsing goes on past them.
     */
    public final void parseAddress(Node itmTmp3) {
        for (Node itmTmp4 = itmTmp3.getFirstChild(); itmTmp4 != null; itmTmp4 = itmTmp4.getNextSibling()) {
            if (itmTmp4.getNodeType() == Node.ELEMENT_NODE) {
                switch (itmTmp4.getNodeName()) {
                    case "addInfo":
                        this.adr.Zusatz = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    case "city":
                        this.adr.Ort = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    case "country":
                        this.adr.Land = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    case "houseNr":
                        this.adr.HausNr = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    case "postalCode":
                        this.adr.PLZ = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    case "street":
                        this.adr.Strasse = XMLSerializer.getValueFromElementNode(itmTmp4);
                        break;
                    default:
                        Logger.e("ChangePersData", "Unexpected element in <adress>.");
                        break;
                }
            }
        }
    }

    public final void parsePayment(Node itmTmp3) {
        // Walks every child of bez. Each payment element sets Typ, so if several are present the
        // last one decides the type, while fields filled by an earlier block stay in payment. A
        // child that is none of cc, lev or prepaid leaves Typ as it was.
        for (int j = 0; j < itmTmp3.getChildNodes().getLength(); ++j) {
            Node itmTmp4 = itmTmp3.getChildNodes().item(j);
            if (itmTmp4.getNodeType() == Node.ELEMENT_NODE) {
                switch (itmTmp4.getNodeName()) {
                    case "cc":
                        this.payment.Typ = "BEZ_CREDITCARD";
                        for (Node itmTmp5 = itmTmp4.getFirstChild(); itmTmp5 != null; itmTmp5 = itmTmp5.getNextSibling()) {
                            if (itmTmp5.getNodeType() == Node.ELEMENT_NODE) {
                                switch (itmTmp5.getNodeName()) {
                                    case "cvc":
                                        this.payment.Kartenpruefziffer = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "ccIssuer":
                                        this.payment.Kartentyp = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "ccNumber":
                                        this.payment.Kartennummer = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "expireDate":
                                        // The expiry text goes through
                                        // DateUtil.transformExpireDateFromStringToDate so
                                        // KartenBis holds a Date; getAsXML turns it back with
                                        // transformExpireDateFromShowToSend.
                                        this.payment.KartenBis = DateUtil.transformExpireDateFromStringToDate(XMLSerializer.getValueFromElementNode(itmTmp5));
                                        break;
                                    case "ccOwner":
                                        this.payment.Inhaber = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    default:
                                        Logger.e("ChangePersData", "Unexpected element in <cc>.");
                                        break;
                                }
                            }
                        }
                        break;
                    case "lev":
                        this.payment.Typ = "BEZ_LEV";
                        for (Node itmTmp5 = itmTmp4.getFirstChild(); itmTmp5 != null; itmTmp5 = itmTmp5.getNextSibling()) {
                            if (itmTmp5.getNodeType() == Node.ELEMENT_NODE) {
                                switch (itmTmp5.getNodeName()) {
                                    case "BIC":
                                        this.payment.Bic = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "IBAN":
                                        this.payment.Iban = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "accountOwner":
                                        this.payment.DirectDebitInhaber = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "noEmail":
                                        this.payment.NoMail = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    case "sepaMandat":
                                        this.payment.Sepa = XMLSerializer.getValueFromElementNode(itmTmp5);
                                        break;
                                    default:
                                        Logger.e("ChangePersData", "Unexpected element in <lev>.");
                                        break;
                                }
                            }
                        }
                        break;
                    // Prepaid has no child fields, so only the type is recorded and any card or
                    // debit values already in payment stay as they were.
                    case "prepaid":
                        this.payment.Typ = "BEZ_PREPAID";
                        break;
                    default:
                        Logger.v("ChangePersData", "Unexpected type of payment type (element in <bez>).");
                        break;
                }
            }
        }
        // Logs the resulting type once, after all children have been read.
        Logger.i("ChangePersData", this.payment.Typ);
    }

    @Override
    public void createFromNode(Node itmNode) {
        // Use the children of <userData> if present, otherwise the node's own children
        NodeList childNodes = itmNode.getChildNodes();
        // Only the first child named userData is used; once it is found, elements beside it at the
        // outer level are not read.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node bz = childNodes.item(i);
            if (bz.getNodeName().equals("userData")) {
                childNodes = bz.getChildNodes();
                break;
            }
        }
        // Each element child is dispatched by name. Repeated elements overwrite earlier values and
        // missing ones leave the current values, so a node without bez keeps payment as it was.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node itmTmp3 = childNodes.item(i);
            if (itmTmp3.getNodeType() == Node.ELEMENT_NODE) {
                switch (itmTmp3.getNodeName()) {
                    case "adress":
                        this.parseAddress(itmTmp3);
                        break;
                    case "anrede":
                        this.user.setAnrede(XMLSerializer.getValueFromElementNode(itmTmp3));
                        break;
                    case "bez":
                        this.parsePayment(itmTmp3);
                        break;
                    // An empty birthDate is skipped, so the previous birthdate stays; a non-empty
                    // one is parsed by DateUtil.parseXMLDateFormats and stored as a Date.
                    case "birthDate":
                        String stTmpBirth = XMLSerializer.getValueFromElementNode(itmTmp3);
                        if (TextUtil.isFull(stTmpBirth)) {
                            Calendar calTmp = DateUtil.parseXMLDateFormats(stTmpBirth);
                            this.user.setBirthdate(calTmp.getTime());
                        }
                        break;
                    case "email":
                        this.user.setEmail(XMLSerializer.getValueFromElementNode(itmTmp3));
                        break;
                    case "phoneNumber":
                        this.user.setPhoneNumber(XMLSerializer.getValueFromElementNode(itmTmp3));
                        break;
                    // controlMedia children fill the three medium fields; cmDate uses the same
                    // empty check as birthDate, so mediumDate stays unchanged when its text is
                    // empty.
                    case "controlMedia":
                        for (Node itmTmp4 = itmTmp3.getFirstChild(); itmTmp4 != null; itmTmp4 = itmTmp4.getNextSibling()) {
                            if (itmTmp4.getNodeType() == Node.ELEMENT_NODE) {
                                switch (itmTmp4.getNodeName()) {
                                    case "cmDate":
                                        String stTmpCmDate = XMLSerializer.getValueFromElementNode(itmTmp4);
                                        if (TextUtil.isFull(stTmpCmDate)) {
                                            Calendar calTmpCmDate = DateUtil.parseXMLDateFormats(stTmpCmDate);
                                            this.mediumDate = calTmpCmDate.getTime();
                                        }
                                        break;
                                    case "cmNumber":
                                        this.controlMediumNumber = XMLSerializer.getValueFromElementNode(itmTmp4);
                                        break;
                                    case "cmType":
                                        this.mediumType = XMLSerializer.getValueFromElementNode(itmTmp4);
                                        break;
                                    default:
                                        Logger.v("ChangePersData", "Unexpected element in <controlMedia>.");
                                        break;
                                }
                            }
                        }

                        break;
                    case "name":
                        this.user.setName(XMLSerializer.getValueFromElementNode(itmTmp3));
                        break;
                    case "vorname":
                        this.user.setVorname(XMLSerializer.getValueFromElementNode(itmTmp3));
                        break;
                    default:
                        Logger.v("ChangePersData", "Unexpected element in <userDataType>.");
                        break;
                }
            }
        }
    }

    /**
     * Compares field by field with null-safe checks, and the getClass test means a subclass
     * instance never equals a ChangePersonalDataObject. Of the user, only name, first name, birth
     * date, email and salutation are compared. user must be non-null on both sides because its
     * getters are called directly. Equality of Adr and Bezahlverf comes from their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChangePersonalDataObject changePersDataObject = (ChangePersonalDataObject) o;

        if (adr != null ? !adr.equals(changePersDataObject.adr) : changePersDataObject.adr != null) {
            return false;
        }
        if (payment != null ? !payment.equals(changePersDataObject.payment) : changePersDataObject.payment != null) {
            return false;
        }
        if (user.getName() != null ? !user.getName().equals(changePersDataObject.user.getName()) : changePersDataObject.user.getName() != null) {
            return false;
        }
        if (user.getVorname() != null ? !user.getVorname().equals(changePersDataObject.user.getVorname()) : changePersDataObject.user.getVorname() != null) {
            return false;
        }
        if (user.getBirthdate() != null ? !user.getBirthdate().equals(changePersDataObject.user.getBirthdate()) : changePersDataObject.user.getBirthdate() != null) {
            return false;
        }
        if (user.getEmail() != null ? !user.getEmail().equals(changePersDataObject.user.getEmail()) : changePersDataObject.user.getEmail() != null) {
            return false;
        }
        if (mediumDate != null ? !mediumDate.equals(changePersDataObject.mediumDate) : changePersDataObject.mediumDate != null) {
            return false;
        }
        if (mediumType != null ? !mediumType.equals(changePersDataObject.mediumType) : changePersDataObject.mediumType != null) {
            return false;
        }
        if (controlMediumNumber != null ? !controlMediumNumber.equals(changePersDataObject.controlMediumNumber) : changePersDataObject.controlMediumNumber != null) {
            return false;
        }
        return user.getAnrede() != null ? user.getAnrede().equals(changePersDataObject.user.getAnrede()) : changePersDataObject.user.getAnrede() == null;

    }

    /**
     * Returns the concatenation of top-level elements with no element around them, in this order:
     * salutation, name, first name, birth date, bez, adress, email, controlMedia. Every fragment
     * comes from XMLSerializer.getTag. Optional parts default to an empty string so they drop out
     * of the concatenation.
     */
    @Override
    public String getAsXML(boolean withStart) {
        String stMain = "";
        String stBez = "";
        String stCity = "";
        String stPostCode = "";
        String stStreet = "";
        String stNumber = "";
        String stAdditional = "";
        String stCountry = "";
        String stPayment = "";
        String stEmail_ = "";
        String stCardNumber = "";
        String stCardType = "";
        String stCardOwner = "";
        String stCardCVC = "";
        String stCardExpiry = "";
        String stBIC = "";
        String stIBAN = "";
        String stDirectDebitInhaber = "";
        String stNoMail_ = "";
        String stSepaMandat = "";
        String stControlMedia = "";
        String stCmNumber = "";
        String stCmType = "";
        String stCmDate = "";
        String stAnrede = "";
        String stName = "";
        String stVorname = "";
        String stBirth = "";

        // payment.Typ must not be null, because a switch on a null String throws
        // NullPointerException. An unknown type only logs and leaves stPayment empty, so bez is
        // built around an empty string.
        switch (this.payment.Typ) {
            case "BEZ_CREDITCARD":
                stCardOwner = XMLSerializer.getTag("ccOwner", this.payment.Inhaber);
                stCardNumber = XMLSerializer.getTag("ccNumber", this.payment.Kartennummer);
                stCardType = XMLSerializer.getTag("ccIssuer", this.payment.Kartentyp);
                stCardCVC = XMLSerializer.getTag("cvc", this.payment.Kartenpruefziffer);
                // KartenBis is converted before it is wrapped, the reverse of the conversion
                // parsePayment applies on input.
                stCardExpiry = DateUtil.transformExpireDateFromShowToSend(this.payment.KartenBis);
                stCardExpiry = XMLSerializer.getTag("expireDate", stCardExpiry);
                // The cc children are written as owner, number, issuer, cvc, expiry; parsePayment
                // reads the same names in any order.
                stPayment = XMLSerializer.getTag("cc", stCardOwner + stCardNumber + stCardType + stCardCVC + stCardExpiry);
                break;
            case "BEZ_LEV":
                stIBAN = XMLSerializer.getTag("IBAN", this.payment.Iban);
                stBIC = XMLSerializer.getTag("BIC", this.payment.Bic);
                stDirectDebitInhaber = XMLSerializer.getTag("accountOwner", this.payment.DirectDebitInhaber);
                stNoMail_ = XMLSerializer.getTag("noEmail", this.payment.NoMail);
                stSepaMandat = XMLSerializer.getTag("sepaMandat", this.payment.Sepa);
                stPayment = XMLSerializer.getTag("lev", stIBAN + stBIC + stDirectDebitInhaber + stNoMail_ + stSepaMandat);
                break;
            case "BEZ_PREPAID":
                stPayment = XMLSerializer.getTag("prepaid", "");
                break;

            default:
                Logger.v("ChangePersData", "- getAsXML - Unexpected payment type.");
                break;
        }
        stBez = XMLSerializer.getTag("bez", stPayment);

        stCity = XMLSerializer.getTag("city", this.adr.Ort);
        stPostCode = XMLSerializer.getTag("postalCode", this.adr.PLZ);
        stStreet = XMLSerializer.getTag("street", this.adr.Strasse);
        stNumber = XMLSerializer.getTag("houseNr", this.adr.HausNr);
        stAdditional = XMLSerializer.getTag("addInfo", this.adr.Zusatz);
        stCountry = XMLSerializer.getTag("country", this.adr.Land);
        // Address children are written as city, postalCode, street, houseNr, addInfo, country,
        // matching the names parseAddress reads.
        String stAdressen = XMLSerializer.getTag("adress", stCity + stPostCode + stStreet + stNumber + stAdditional + stCountry);
        stEmail_ = XMLSerializer.getTag("email", this.user.getEmail());

        // getTag is called for cmNumber and cmType whatever their value, and controlMedia is built
        // in every call; only cmDate depends on mediumDate being set.
        stCmNumber = XMLSerializer.getTag("cmNumber", this.controlMediumNumber);
        stCmType = XMLSerializer.getTag("cmType", this.mediumType);
        if (mediumDate != null) {
            // Only cards carry month and year alone, sent as the month's last day; other media keep
            // the day picked.
            stCmDate = "KM_KREDITKARTE".equals(mediumType) || "KM_EC".equals(mediumType)
                    ? DateUtil.transformExpireDateFromShowToSend(this.mediumDate)
                    : new java.text.SimpleDateFormat(DateUtil.YEAR_MONTH_DAY).format(this.mediumDate);
            stCmDate = XMLSerializer.getTag("cmDate", stCmDate);
        }
        stControlMedia = XMLSerializer.getTag("controlMedia", stCmNumber + stCmType + stCmDate);

        stAnrede = XMLSerializer.getTag("anrede", user.getAnrede());
        stName = XMLSerializer.getTag("name", user.getName());
        stVorname = XMLSerializer.getTag("vorname", user.getVorname());

        // The birth date is sent only when set; it is copied into a Calendar because
        // DateUtil.getSendDate takes a Calendar.
        if (user.getBirthdate() != null) {
            Calendar calTmpBirth = Calendar.getInstance();
            calTmpBirth.setTime(user.getBirthdate());
            stBirth = DateUtil.getSendDate(calTmpBirth, false);
            stBirth = XMLSerializer.getTag("birthDate", stBirth);
        }

        stMain = stAnrede + stName + stVorname + stBirth + stBez + stAdressen + stEmail_ + stControlMedia;

        return stMain;
    }

    /**
     * Combines the same ten values that equals compares, in the same order, each step computing 31
     * * result + hash with null counting as 0, so equal objects hash alike. For example, if adr
     * hashes to 1, payment to 2 and everything else is null, the result after the second step is
     * 31 * 1 + 2 = 33. Each of the eight later steps then multiplies by 31, with int overflow
     * wrapping.
     */
    @Override
    public int hashCode() {
        int result = adr != null ? adr.hashCode() : 0;
        result = 31 * result + (payment != null ? payment.hashCode() : 0);
        result = 31 * result + (user.getName() != null ? user.getName().hashCode() : 0);
        result = 31 * result + (user.getVorname() != null ? user.getVorname().hashCode() : 0);
        result = 31 * result + (user.getBirthdate() != null ? user.getBirthdate().hashCode() : 0);
        result = 31 * result + (user.getEmail() != null ? user.getEmail().hashCode() : 0);
        result = 31 * result + (mediumDate != null ? mediumDate.hashCode() : 0);
        result = 31 * result + (mediumType != null ? mediumType.hashCode() : 0);
        result = 31 * result + (controlMediumNumber != null ? controlMediumNumber.hashCode() : 0);
        result = 31 * result + (user.getAnrede() != null ? user.getAnrede().hashCode() : 0);
        return result;
    }

    @Override
    public ChangePersonalDataObject clone() {
        // Address, user and payment are copied through their copy constructors. Strings that
        // TextUtil.isEmpty treats as empty come back as "".
        ChangePersonalDataObject result = new ChangePersonalDataObject();
        result.setAdrObj(new Adr(this.getAdrObj()));
        result.setUser(new User(this.getUser()));
        result.payment = new Bezahlverf(this.payment);
        result.mediumType = (TextUtil.isEmpty(this.mediumType) ? "" : String.copyValueOf(this.mediumType.toCharArray()));
        // A new Date keeps later setTime calls on either object from reaching the other.
        result.mediumDate = this.mediumDate != null ? new Date(this.mediumDate.getTime()) : null;
        result.controlMediumNumber = (TextUtil.isEmpty(this.controlMediumNumber) ? "" : String.copyValueOf(this.controlMediumNumber.toCharArray()));
        return result;
    }

    /**
     * Field initialisers run before this body, so elements missing from n leave the defaults: new
     * Adr, User and Bezahlverf, empty medium type and number, and a null mediumDate.
     */
    public ChangePersonalDataObject(Node n) {
        createFromNode(n);
    }

    public String getAddInfo() {
        return this.adr.Zusatz;
    }

    /**
     * Returns the live Adr, not a copy, so changes made through it show up in getAsXML and equals.
     */
    public Adr getAdrObj() {
        return adr;
    }

    public String getAnrede() {
        return this.user.getAnrede();
    }

    public Date getBirthdate() {
        return this.user.getBirthdate();
    }

    public String getCity() {
        return adr.Ort;
    }

    public String getControlMediumNumber() {
        return controlMediumNumber;
    }

    public String getCountry() {
        return adr.Land;
    }

    public String getEmail() {
        return this.user.getEmail();
    }

    public Date getMediumDate() {
        return mediumDate;
    }

    public String getMediumType() {
        return mediumType;
    }

    public String getName() {
        return this.user.getName();
    }

    public String getNumber() {
        return adr.HausNr;
    }

    /**
     * The card getters read whatever payment holds regardless of Typ, so they can return values
     * left over from another payment block.
     */
    public String getPaymentCreditCard_cardNumber() {
        return payment.Kartennummer;
    }

    public String getPaymentCreditCard_cardOwner() {
        return payment.Inhaber;
    }

    public String getPaymentCreditCard_cardType() {
        return payment.Kartentyp;
    }

    public String getPaymentCreditCard_cvc() {
        return payment.Kartenpruefziffer;
    }

    public Date getPaymentCreditCard_expiryDate() {
        return payment.KartenBis;
    }

    public String getPaymentDirectDebit_bic() {
        return payment.Bic;
    }

    public String getPaymentDirectDebit_check_mail() {
        return payment.NoMail;
    }

    public String getPaymentDirectDebit_check_sepa() {
        return payment.Sepa;
    }

    /**
     * Signature is not parsed by createFromNode or written by getAsXML; it is reachable only
     * through this getter and its setter.
     */
    public String getPaymentDirectDebit_check_signature() {
        return payment.Signature;
    }

    public String getPaymentDirectDebit_iban() {
        return payment.Iban;
    }

    public String getPaymentDirectDebit_owner() {
        return payment.DirectDebitInhaber;
    }

    /**
     * Returns the value getAsXML switches on; parsePayment stores BEZ_CREDITCARD, BEZ_LEV or
     * BEZ_PREPAID here.
     */
    public String getPaymentType() {
        return payment.Typ;
    }

    public String getPhoneNumber() {
        return this.user.getPhoneNumber();
    }

    public String getStreet() {
        return adr.Strasse;
    }

    public User getUser() {
        return user;
    }

    public String getVorname() {
        return this.user.getVorname();
    }

    public String getZipcode() {
        return adr.PLZ;
    }

    public void setAddInfo(String addInfo) {
        this.adr.Zusatz = addInfo;
    }

    /**
     * Replaces the shared Adr; every address getter and setter works on the new object afterwards,
     * and null makes them throw NullPointerException.
     */
    public void setAdrObj(Adr value) {
        adr = value;
    }

    public void setAnrede(String anrede) {
        this.user.setAnrede(anrede);
    }

    public void setBirthdate(Date birthdate) {
        this.user.setBirthdate(birthdate);
    }

    public void setCity(String city) {
        this.adr.Ort = city;
    }

    public void setControlMediumNumber(String controlMediumNumber) {
        this.controlMediumNumber = controlMediumNumber;
    }

    public void setCountry(String country) {
        this.adr.Land = country;
    }

    public void setEmail(String email) {
        this.user.setEmail(email);
    }

    /**
     * A null date removes cmDate from the getAsXML output.
     */
    public void setMediumDate(Date mediumDate) {
        this.mediumDate = mediumDate;
    }

    /**
     * KM_KREDITKARTE or KM_EC here switches cmDate to the expiry-date conversion in getAsXML.
     */
    public void setMediumType(String mediumType) {
        this.mediumType = mediumType;
    }

    public void setName(String name) {
        this.user.setName(name);
    }

    public void setNumber(String number) {
        this.adr.HausNr = number;
    }

    public void setPaymentCreditCard_cardNumber(String paymentCreditCard_cardNumber) {
        this.payment.Kartennummer = paymentCreditCard_cardNumber;
    }

    public void setPaymentCreditCard_cardOwner(String paymentCreditCard_cardOwner) {
        this.payment.Inhaber = paymentCreditCard_cardOwner;
    }

    public void setPaymentCreditCard_cardType(String paymentCreditCard_cardType) {
        this.payment.Kartentyp = paymentCreditCard_cardType;
    }

    public void setPaymentCreditCard_cvs(String paymentCreditCard_cvc) {
        this.payment.Kartenpruefziffer = paymentCreditCard_cvc;
    }

    /**
     * The string passes through DateUtil.transformExpireDateFromStringToDate, the same conversion
     * parsePayment uses for expireDate; setPaymentCreditCard_expiryDateAsDate stores a Date
     * unchanged.
     */
    public void setPaymentCreditCard_expiryDate(String paymentCreditCard_expiryDate) {
        this.payment.KartenBis = DateUtil.transformExpireDateFromStringToDate(paymentCreditCard_expiryDate);
    }

    public void setPaymentCreditCard_expiryDateAsDate(Date paymentCreditCard_expiryDate) {
        this.payment.KartenBis = paymentCreditCard_expiryDate;
    }

    public void setPaymentDirectDebit_bic(String paymentDirectDebit_BIC) {
        this.payment.Bic = paymentDirectDebit_BIC;
    }

    public void setPaymentDirectDebit_check_mail(String paymentDirectDebit_check_mail) {
        this.payment.NoMail = paymentDirectDebit_check_mail;
    }

    public void setPaymentDirectDebit_check_sepa(String paymentDirectDebit_check_sepa) {
        this.payment.Sepa = paymentDirectDebit_check_sepa;
    }

    public void setPaymentDirectDebit_check_signature(String paymentDirectDebit_check_signature) {
        this.payment.Signature = paymentDirectDebit_check_signature;
    }

    public void setPaymentDirectDebit_iban(String paymentDirectDebit_iban) {
        this.payment.Iban = paymentDirectDebit_iban;
    }

    public void setPaymentDirectDebit_owner(String paymentDirectDebit_owner) {
        this.payment.DirectDebitInhaber = paymentDirectDebit_owner;
    }

    /**
     * getAsXML writes a payment block only for BEZ_CREDITCARD, BEZ_LEV or BEZ_PREPAID. Other
     * values leave bez empty, and null makes its switch throw.
     */
    public void setPaymentType(String paymentType) {
        this.payment.Typ = paymentType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.user.setPhoneNumber(phoneNumber);
    }

    public void setStreet(String street) {
        this.adr.Strasse = street;
    }

    /**
     * Replaces the shared User; getAsXML, equals and hashCode call its getters directly, so it
     * must not be null.
     */
    public void setUser(User value) {
        user = value;
    }

    public void setVorname(String vorname) {
        this.user.setVorname(vorname);
    }

    public void setZipcode(String zipcode) {
        this.adr.PLZ = zipcode;
    }


}
