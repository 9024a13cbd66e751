/*
 * Read-only record of one helpline office: id, name, address, two contact strings, email and
 * website, stored as given and exposed only through getters.
 */
package com.zenlavan.kasmadeupdate.DataModels;

public class HelplineItem {
    String helpline_id, office_name, office_address, office_contact1, office_contact2, office_email, office_website;

    /**
     * Takes seven strings in the same order as the field declaration; because all share one type,
     * a swapped argument still compiles, so keep this order when adding or moving fields.
     */
    public HelplineItem(String helpline_id, String office_name, String office_address, String office_contact1, String office_contact2, String office_email, String office_website) {
        this.helpline_id = helpline_id;
        this.office_name = office_name;
        this.office_address = office_address;
        this.office_contact1 = office_contact1;
        this.office_contact2 = office_contact2;
        this.office_email = office_email;
        this.office_website = office_website;
    }

    public String getHelpline_id() {
        return helpline_id;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getOffice_address() {
        return office_address;
    }

    /**
     * The two contact values are separate fields rather than a list, and either may hold whatever
     * the caller passed, including null.
     */
    public String getOffice_contact1() {
        return office_contact1;
    }

    public String getOffice_contact2() {
        return office_contact2;
    }

    public String getOffice_email() {
        return office_email;
    }

    public String getOffice_website() {
        return office_website;
    }
}
