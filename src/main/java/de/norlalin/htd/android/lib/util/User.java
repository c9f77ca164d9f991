/*
 * Holds six mutable person values with getters and setters, a copy constructor and value equality;
 * any field may be set to null, and equals and hashCode treat null as a value of its own.
 */
package de.norlalin.htd.android.lib.util;

import java.util.Date;

/**
 * The person part of the personal data. Texts start as "", the birthdate as null; equals and
 * hashCode cover all six fields.
 */
public class User {

    private String anrede = "";
    private String name = "";
    private String vorname = "";
    private Date birthdate = null;
    private String email = "";
    private String phoneNumber = "";

    public User() {
    }

    /**
     * Copy constructor; the birthdate is copied too, not shared.
     */
    public User(User other) {
        this.anrede = other.anrede;
        this.name = other.name;
        this.vorname = other.vorname;
        // Strings need no copy because they are immutable, but a Date is mutable, so a shared one
        // would let a change on the copy show up in the original.
        this.birthdate = other.birthdate != null ? new Date(other.birthdate.getTime()) : null;
        this.email = other.email;
        this.phoneNumber = other.phoneNumber;
    }

    public String getAnrede() {
        return anrede;
    }

    public void setAnrede(String anrede) {
        this.anrede = anrede;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVorname() {
        return vorname;
    }

    public void setVorname(String vorname) {
        this.vorname = vorname;
    }

    /**
     * Returns the stored Date itself, and setBirthdate stores the given one; changing that Date
     * changes this object, including its hashCode.
     */
    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain User, even with the same six values.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // Null-safe on both sides because the setters accept null: two nulls are equal, but null
        // and "" are not.
        if (anrede != null ? !anrede.equals(user.anrede) : user.anrede != null) return false;
        if (name != null ? !name.equals(user.name) : user.name != null) return false;
        if (vorname != null ? !vorname.equals(user.vorname) : user.vorname != null) return false;
        if (birthdate != null ? !birthdate.equals(user.birthdate) : user.birthdate != null) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        return phoneNumber != null ? phoneNumber.equals(user.phoneNumber) : user.phoneNumber == null;
    }

    @Override
    public int hashCode() {
        // Folds the six hashes with factor 31, counting null as 0; a fresh User has all "" and a
        // null birthdate, so every step adds 0 and the result is 0.
        int result = anrede != null ? anrede.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (vorname != null ? vorname.hashCode() : 0);
        result = 31 * result + (birthdate != null ? birthdate.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        return result;
    }
}
