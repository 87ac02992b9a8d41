/*
 * Exposes three string getters; the class declares no setters and no constructor, so nothing in it
 * assigns the fields, which start as null.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A row of the sortable table.
 */
public class ContactInfo {
    private String contactName;
    private String contactPhone;
    private String contactEmail;

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }
}
