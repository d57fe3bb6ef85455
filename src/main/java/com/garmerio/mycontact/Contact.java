package com.garmerio.mycontact;

/**
 * One saved contact. photo holds a file path or an android.resource URI string.
 */
public class Contact {
    public int id;
    public String firstName;
    public String surname;
    public String number;
    public String photo;

    public Contact() {
    }

    public Contact(String firstName, String surname, String number, String photo) {
        this.firstName = firstName;
        this.surname = surname;
        this.number = number;
        this.photo = photo;
    }
}
