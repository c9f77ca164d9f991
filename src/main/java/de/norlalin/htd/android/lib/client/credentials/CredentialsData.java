/*
 * Mutable holder for the personal details entered in ProvideCredentialsDialog, plus the flag
 * saying whether to keep them. CredentialsManager reads it through the getters.
 */
package de.norlalin.htd.android.lib.client.credentials;

public class CredentialsData {
    public String name;
    public String surname;
    /**
     * Kept as text; ProvideCredentialsDialog passes the field text it validated against the
     * pattern dd.MM.yyyy.
     */
    public String birthday;
    /**
     * "F", "M", or an empty string when no gender was chosen.
     */
    public String gender;
    
    /**
     * When true, CredentialsManager writes the details to the database before notifying its
     * listener.
     */
    public boolean storeData;

    public CredentialsData(String name, String surname, String birthday, String gender, boolean storeData) {
        this.name = name;
        this.surname = surname;
        this.birthday = birthday;
        this.gender = gender;
        this.storeData = storeData;
    }
    
    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }
    
    public boolean isStoreData() {
        return storeData;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreData(boolean storeData) {
        this.storeData = storeData;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
